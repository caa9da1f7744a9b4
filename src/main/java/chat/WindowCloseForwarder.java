/*
 * Reports windowClosed events, which come after a window is disposed, to the frame's
 * onWindowClosing. All other window events are ignored.
 */
package chat;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseForwarder extends WindowAdapter {
	private ChatFrame adaptee;

	WindowCloseForwarder(ChatFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		adaptee.onWindowClosing(e);
	}
}
