package chat;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * All hyperlink events, including hover enter and exit, go to ChatFrame.openHyperlink.
 */
class WindowHyperlinkForwarder implements HyperlinkListener {
	private ChatFrame adaptee;

	WindowHyperlinkForwarder(ChatFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		adaptee.openHyperlink(e);
	}
}
