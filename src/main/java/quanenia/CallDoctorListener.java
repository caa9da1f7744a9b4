/*
 * Sends every action event it receives, whatever its source, on to callDoctor of the
 * DoctorDetailDialog it holds.
 */
package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CallDoctorListener implements ActionListener {
	private DoctorDetailDialog controller;

	CallDoctorListener(DoctorDetailDialog controller) {
		this.controller= controller;
	}

	public void actionPerformed(ActionEvent e) {
		controller.callDoctor(e);
	}

}
