package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event to the dialog's onNextPage handler.
 */
class TableDoListener implements ActionListener {
	private DoctorSearchDialog table;

	TableDoListener(DoctorSearchDialog table) {
		this.table = table;
	}

	public void actionPerformed(ActionEvent e) {
		table.onNextPage(e);
	}
}
