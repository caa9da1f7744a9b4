package chat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WindowPopupActionForwarder implements ActionListener {
	private ChatView adaptee;

	WindowPopupActionForwarder(ChatView adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		// Every action it receives calls ChatView.onSendClicked, whatever its source.
		adaptee.onSendClicked(e);
	}
}
