package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event to the dialog's onClose handler.
 */
class TableCharListener implements ActionListener {
	private DoctorSearchDialog table;

	TableCharListener(DoctorSearchDialog table) {
		this.table = table;
	}

	public void actionPerformed(ActionEvent e) {
		table.onClose(e);
	}
}
