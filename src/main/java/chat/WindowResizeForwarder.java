package chat;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class WindowResizeForwarder extends ComponentAdapter {
	private ChatView adaptee;

	WindowResizeForwarder(ChatView adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Sends every resize of the watched component to ChatView.enforceMinimumSize.
		adaptee.enforceMinimumSize(e);
	}
}
