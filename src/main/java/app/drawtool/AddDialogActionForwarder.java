/*
 * Passes each action event to addAndClose on the AddNodeDialog given at construction.
 */
package app.drawtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddDialogActionForwarder implements ActionListener
{

	private AddNodeDialog panel;

	AddDialogActionForwarder(AddNodeDialog panel)
	{
	  this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
	  panel.addAndClose(e);
	}
}
