package chat;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class WindowMouseClickForwarder extends MouseAdapter {
	private ChatFrame adaptee;

	WindowMouseClickForwarder(ChatFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Only clicks reach ChatFrame.showContextMenu. Presses and releases are ignored.
		adaptee.showContextMenu(e);
	}
}
