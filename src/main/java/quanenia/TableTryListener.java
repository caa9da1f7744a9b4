package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event to the dialog's onPrevPage handler.
 */
class TableTryListener implements ActionListener {
	private DoctorSearchDialog table;

	TableTryListener(DoctorSearchDialog table) {
		this.table= table;
	}

	public void actionPerformed(ActionEvent e) {
		table.onPrevPage(e);
	}
}
