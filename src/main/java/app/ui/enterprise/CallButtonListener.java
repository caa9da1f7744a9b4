/*
 * Forwards each click of the button it is registered on to the detail dialog's callSelectedUser,
 * passing the event along.
 */
package app.ui.enterprise;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CallButtonListener implements ActionListener {

	private EnterpriseDetailDialog dialog;

	CallButtonListener(EnterpriseDetailDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.callSelectedUser(e);
	}
}
