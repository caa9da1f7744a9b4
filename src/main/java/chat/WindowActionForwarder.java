package chat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WindowActionForwarder implements ActionListener {
	private ChatFrame adaptee;

	WindowActionForwarder(ChatFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		// Any action event it hears triggers ChatFrame.onCallClicked, whatever its command.
		adaptee.onCallClicked(e);
	}
}
