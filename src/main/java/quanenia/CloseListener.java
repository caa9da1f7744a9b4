/*
 * Passes every action event straight to onClose of the DoctorSearchDialog given to its
 * constructor.
 */
package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
	private DoctorSearchDialog dialog;

	CloseListener(DoctorSearchDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onClose(e);
	}
}
