/*
 * Passes every tree selection change, unchanged, to onSelectionChanged of the ChatTreePanel given
 * at construction.
 */
package chat;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class PanelTreeSelectionForwarder implements TreeSelectionListener {
	private ChatTreePanel adaptee = null;

	PanelTreeSelectionForwarder(ChatTreePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void valueChanged(TreeSelectionEvent e) {
		adaptee.onSelectionChanged(e);
	}
}
