package chat;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class WindowResizeForwarder extends ComponentAdapter {
	private ChatFrame adaptee;

	WindowResizeForwarder(ChatFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Sends every resize of the watched component to ChatFrame.enforceMinimumSize.
		adaptee.enforceMinimumSize(e);
	}
}
