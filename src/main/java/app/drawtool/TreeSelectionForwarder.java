/*
 * Relays each tree selection change to TreePanel.onSelectionChanged, which asks the controller to
 * select the node and refreshes open dialogs.
 */
package app.drawtool;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionForwarder implements TreeSelectionListener
{

	private TreePanel panel;

	TreeSelectionForwarder(TreePanel panel)
	{
	  this.panel = panel;
	}

	public void valueChanged(TreeSelectionEvent e)
	{
	  panel.onSelectionChanged(e);
	}
}
