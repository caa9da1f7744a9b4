/*
 * Forwards each click of the button it is registered on to the detail dialog's close, which
 * disposes that dialog.
 */
package app.ui.enterprise;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {

	private EnterpriseDetailDialog dialog;

	CloseButtonListener(EnterpriseDetailDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.close(e);
	}
}
