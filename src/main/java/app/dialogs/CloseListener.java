/*
 * Forwards every action event it receives, unchanged, to closeDialog on the ConsultHistoryDialog
 * passed to its constructor.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
	private ConsultHistoryDialog target;

	CloseListener(ConsultHistoryDialog target) {
		this.target = target;
	}

	public void actionPerformed(ActionEvent e) {
		target.closeDialog(e);
	}

}
