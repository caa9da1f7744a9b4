/*
 * Passes every action event straight to onShowDetail of the DoctorSearchDialog given to its
 * constructor.
 */
package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDetailListener implements ActionListener {
	private DoctorSearchDialog dialog;

	ShowDetailListener(DoctorSearchDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onShowDetail(e);
	}
}
