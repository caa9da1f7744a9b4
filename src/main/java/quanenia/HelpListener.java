/*
 * Sends every action event it receives on to onHelp of the DoctorSearchDialog it was built with.
 */
package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener implements ActionListener {
	private DoctorSearchDialog table;

	HelpListener(DoctorSearchDialog table) {
		this.table = table;
	}

	public void actionPerformed(ActionEvent e) {
		table.onHelp(e);
	}
}
