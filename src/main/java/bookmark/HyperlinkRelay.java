package bookmark;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Forwards hyperlink events to the help panel's hyperlinkUpdate.
 */
class HyperlinkRelay implements HyperlinkListener {
	private HelpBrowserPanel owner;

	HyperlinkRelay(HelpBrowserPanel owner) {
		this.owner = owner;
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		owner.hyperlinkUpdate(e);
	}
}
