/*
 * Hands every action event it receives to closeDialog on the ChangePasswordDialog supplied when it
 * was constructed.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangePasswordCloseRelay implements ActionListener {
	private ChangePasswordDialog target = null;

	ChangePasswordCloseRelay(ChangePasswordDialog target) {
		this.target = target;
	}
	
	public void actionPerformed(ActionEvent e) {
		target.closeDialog(e);
	}

}
