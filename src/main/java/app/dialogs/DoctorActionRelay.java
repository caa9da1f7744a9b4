/*
 * Hands every action event it receives to submitUpdate on the DoctorInfoPanel given at
 * construction.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DoctorActionRelay implements ActionListener {
	private DoctorInfoPanel target = null;
	DoctorActionRelay(DoctorInfoPanel target) {
		this.target = target;
	}
	public void actionPerformed(ActionEvent e) {
		target.submitUpdate(e);
	}
}
