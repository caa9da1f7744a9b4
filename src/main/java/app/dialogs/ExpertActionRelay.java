/*
 * Hands every action event it receives to closeDialog on the ExpertInfoPanel given at
 * construction.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpertActionRelay implements ActionListener {
	private ExpertInfoPanel target=null;
	ExpertActionRelay(ExpertInfoPanel target) {
		this.target=target;
	}
	public void actionPerformed(ActionEvent e) {
		target.closeDialog(e);
	}
}
