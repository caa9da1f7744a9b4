/*
 * Adapts Swing's tree selection listener to a ChatFrame. The frame given at construction receives
 * each event object as it is, with nothing filtered or added.
 */
package chat;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Passes each tree selection change to ChatFrame.onTreeSelectionChanged.
 */
class TreeSelectionForwarder implements TreeSelectionListener {
	private ChatFrame adaptee = null;

	TreeSelectionForwarder(ChatFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void valueChanged(TreeSelectionEvent e) {
		adaptee.onTreeSelectionChanged(e);
	}
}
