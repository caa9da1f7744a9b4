/*
 * Forwards each action event it receives to onAddBookmark of the DoctorSearchDialog supplied at
 * construction, unchanged.
 */
package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkButtonListener implements ActionListener {
	private DoctorSearchDialog dialog;
	BookmarkButtonListener(DoctorSearchDialog dialog) {
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent e) {
		dialog.onAddBookmark(e);
	}
}
