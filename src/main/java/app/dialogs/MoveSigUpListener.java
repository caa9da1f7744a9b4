/*
 * Adapter binding one UpdateSelfInfoDialog to an action source.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event, unchanged, to UpdateSelfInfoDialog.moveSigUp.
 */
class MoveSigUpListener implements ActionListener {
	/**
	 * Set only by the constructor; null fails on the first event.
	 */
	private UpdateSelfInfoDialog target = null;

	MoveSigUpListener(UpdateSelfInfoDialog target) {
		this.target = target;
	}

	public void actionPerformed(ActionEvent e) {
		target.moveSigUp(e);
	}
}
