/*
 * Passes the OK button's action to RegistrationSuccessDialog.onConfirm, which closes that dialog
 * and opens a new login dialog.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionForwarder implements ActionListener {
	private RegistrationSuccessDialog target;
	ConfirmActionForwarder(RegistrationSuccessDialog target) { this.target = target; }
	public void actionPerformed(ActionEvent e) { target.onConfirm(e); }
}
