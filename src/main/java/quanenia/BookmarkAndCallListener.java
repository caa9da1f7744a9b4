/*
 * Sends every action event it receives, whatever its source, on to onBookmarkAndCall of the
 * DoctorSearchDialog it holds.
 */
package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkAndCallListener implements ActionListener {
	private DoctorSearchDialog table;

	BookmarkAndCallListener(DoctorSearchDialog table) {
		this.table = table;
	}

	public void actionPerformed(ActionEvent e) {
		table.onBookmarkAndCall(e);
	}
}
