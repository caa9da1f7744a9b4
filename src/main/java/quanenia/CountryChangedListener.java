/*
 * Sends every action event it receives on to onCountryChanged of the DoctorSearchDialog it was
 * built with.
 */
package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CountryChangedListener implements ActionListener {
	DoctorSearchDialog table;
	CountryChangedListener(DoctorSearchDialog table) {
		this.table= table;
	}

	public void actionPerformed(ActionEvent e) {
		table.onCountryChanged(e);
	}
}
