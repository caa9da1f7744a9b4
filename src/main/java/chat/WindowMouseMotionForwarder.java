package chat;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class WindowMouseMotionForwarder extends MouseMotionAdapter {
	private ChatFrame adaptee;

	WindowMouseMotionForwarder(ChatFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// Only plain moves reach ChatFrame.onTreeMouseMoved. Drags are ignored.
		adaptee.onTreeMouseMoved(e);
	}
}
