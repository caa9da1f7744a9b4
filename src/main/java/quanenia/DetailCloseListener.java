/*
 * Sends every action event it receives, whatever its source, on to onClose of the
 * DoctorDetailDialog it holds.
 */
package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailCloseListener implements ActionListener {
	private DoctorDetailDialog controller;
	DetailCloseListener(DoctorDetailDialog controller) {
		this.controller= controller;
	}

	public void actionPerformed(ActionEvent e) {
		controller.onClose(e);
	}
}
