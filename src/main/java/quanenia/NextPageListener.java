/*
 * Passes every action event straight to onNextPage of the DoctorSearchDialog given to its
 * constructor.
 */
package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageListener implements ActionListener {
	private DoctorSearchDialog dialog;

	NextPageListener(DoctorSearchDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onNextPage(e);
	}
}
