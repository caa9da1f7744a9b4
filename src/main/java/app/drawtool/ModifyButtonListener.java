/*
 * Passes the Modify button's action event to EditNodeDialog.onModify, which validates and saves
 * the edit.
 */
package app.drawtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifyButtonListener implements ActionListener
{

	private EditNodeDialog dialog;

	ModifyButtonListener(EditNodeDialog dialog)
	{
	  this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.onModify(e);
	}
}
