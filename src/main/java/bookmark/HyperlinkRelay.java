package bookmark;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Forwards hyperlink events to the owning BookmarkPanel2's onHyperlink.
 */
class HyperlinkRelay implements HyperlinkListener {
	private BookmarkPanel2 owner;

	HyperlinkRelay(BookmarkPanel2 owner) {
		this.owner = owner;
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		owner.onHyperlink(e);
	}
}
