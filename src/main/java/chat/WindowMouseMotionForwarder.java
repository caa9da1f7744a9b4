package chat;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class WindowMouseMotionForwarder extends MouseMotionAdapter {
	private ChatView adaptee;

	WindowMouseMotionForwarder(ChatView adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// Only plain moves reach ChatView.onTreeMouseMoved. Drags are ignored.
		adaptee.onTreeMouseMoved(e);
	}
}
