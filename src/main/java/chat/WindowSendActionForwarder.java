package chat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WindowSendActionForwarder implements ActionListener {
	private ChatFrame adaptee;

	WindowSendActionForwarder(ChatFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		// Every action it receives calls ChatFrame.onSendClicked, whatever its source.
		adaptee.onSendClicked(e);
	}
}
