package chat;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class WindowMouseClickForwarder extends MouseAdapter {
	private ChatView adaptee;

	WindowMouseClickForwarder(ChatView adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Only clicks reach ChatView.showContextMenu. Presses and releases are ignored.
		adaptee.showContextMenu(e);
	}
}
