/*
 * Forwards every action event it receives to saveChanges on the ExpertInfoPanel passed to its
 * constructor.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateInfoListener implements ActionListener {
	private ExpertInfoPanel target;

	UpdateInfoListener(ExpertInfoPanel target) {
		this.target = target;
	}

	public void actionPerformed(ActionEvent e) {
		target.saveChanges(e);
	}

}
