package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event to the dialog's onShowDetail handler.
 */
class TableForListener implements ActionListener {
	private DoctorSearchDialog table;

	TableForListener(DoctorSearchDialog table) {
		this.table = table;
	}

	public void actionPerformed(ActionEvent e) {
		table.onShowDetail(e);
	}
}
