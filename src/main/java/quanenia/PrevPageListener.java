/*
 * Passes every action event straight to onPrevPage of the DoctorSearchDialog given to its
 * constructor.
 */
package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrevPageListener implements ActionListener {
	private DoctorSearchDialog dialog;

	PrevPageListener(DoctorSearchDialog dialog) {
		this.dialog= dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onPrevPage(e);
	}
}
