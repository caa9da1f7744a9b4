/*
 * Forwards a configure click to BookmarkPanel.onConfigureClicked, passing the event along
 * unchanged.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigureClickRelay implements ActionListener {
	private BookmarkPanel owner;

	ConfigureClickRelay(BookmarkPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onConfigureClicked(e);
	}
}
