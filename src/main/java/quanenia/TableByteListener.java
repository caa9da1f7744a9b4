package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event to the dialog's onSearch handler.
 */
class TableByteListener implements ActionListener {
	DoctorSearchDialog table;
	TableByteListener(DoctorSearchDialog table) {
		this.table= table;
	}

	public void actionPerformed(ActionEvent e) {
		table.onSearch(e);
	}

}
