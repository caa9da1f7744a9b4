package chat;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Passes each tree selection change to ChatView.onTreeSelectionChanged.
 */
class TreeSelectionForwarder implements TreeSelectionListener {
	private ChatView adaptee = null;

	TreeSelectionForwarder(ChatView adaptee) {
		this.adaptee = adaptee;
	}

	public void valueChanged(TreeSelectionEvent e) {
		adaptee.onTreeSelectionChanged(e);
	}
}
