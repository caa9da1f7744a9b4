/*
 * Passes the agree button's action event to UserAgreementDialog.returnToParent, which disposes
 * that dialog and shows its parent again.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AgreeActionForwarder implements ActionListener {
	private UserAgreementDialog target;
	AgreeActionForwarder(UserAgreementDialog target) { this.target = target; }
	public void actionPerformed(ActionEvent e) { target.returnToParent(e); }
}
