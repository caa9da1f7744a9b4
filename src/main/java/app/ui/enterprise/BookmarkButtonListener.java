/*
 * Forwards each click of the button it is registered on to the detail dialog's
 * bookmarkSelectedUser, passing the event along.
 */
package app.ui.enterprise;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkButtonListener implements ActionListener {

	private EnterpriseDetailDialog dialog;

	BookmarkButtonListener(EnterpriseDetailDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.bookmarkSelectedUser(e);
	}
}
