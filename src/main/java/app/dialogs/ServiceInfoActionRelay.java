package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event, unchanged, to UpdateSelfInfoDialog.moveSigUp.
 */
class ServiceInfoActionRelay implements ActionListener {
	private UpdateSelfInfoDialog target = null;

	ServiceInfoActionRelay(UpdateSelfInfoDialog target) {
		this.target = target;
	}

	public void actionPerformed(ActionEvent e) {
		target.moveSigUp(e);
	}
}
