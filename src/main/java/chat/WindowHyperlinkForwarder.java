package chat;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * All hyperlink events, including hover enter and exit, go to ChatView.openHyperlink.
 */
class WindowHyperlinkForwarder implements HyperlinkListener {
	private ChatView adaptee;

	WindowHyperlinkForwarder(ChatView adaptee) {
		this.adaptee = adaptee;
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		adaptee.openHyperlink(e);
	}
}
