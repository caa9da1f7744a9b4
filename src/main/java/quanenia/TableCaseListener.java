package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event to the dialog's onAddBookmark handler.
 */
class TableCaseListener implements ActionListener {
	private DoctorSearchDialog table;
	TableCaseListener(DoctorSearchDialog table) {
		this.table = table;
	}
	public void actionPerformed(ActionEvent e) {
		table.onAddBookmark(e);
	}
}
