package chat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WindowActionForwarder implements ActionListener {
	private ChatView adaptee;

	WindowActionForwarder(ChatView adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		// Any action event it hears triggers ChatView.onCallClicked, whatever its command.
		adaptee.onCallClicked(e);
	}
}
