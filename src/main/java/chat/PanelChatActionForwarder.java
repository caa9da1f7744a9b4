/*
 * Delegates each action event to onChatClicked of the ChatTreePanel passed to the constructor,
 * passing the event unchanged.
 */
package chat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelChatActionForwarder implements ActionListener {
	private ChatTreePanel adaptee;

	PanelChatActionForwarder(ChatTreePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.onChatClicked(e);
	}
}
