/*
 * Relays every action event, unchanged, to onChooseImage of the UpdateSelfInfoDialog given at
 * construction; it keeps no other state.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseImageListener implements ActionListener {
	private UpdateSelfInfoDialog target;

	ChooseImageListener(UpdateSelfInfoDialog target) {
		this.target = target;
	}

	public void actionPerformed(ActionEvent e) {
		target.onChooseImage(e);
	}

}
