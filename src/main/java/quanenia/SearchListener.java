/*
 * Hands each action event to onSearch of the DoctorSearchDialog held in its package-visible field.
 */
package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchListener implements ActionListener {
	DoctorSearchDialog dialog;
	SearchListener(DoctorSearchDialog dialog) {
		this.dialog= dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onSearch(e);
	}

}
