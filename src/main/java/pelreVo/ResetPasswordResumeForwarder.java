package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes each action event it receives to the onResume method of the
 * ResetPasswordDialog it holds.
 */
class ResetPasswordResumeForwarder implements ActionListener {
	private ResetPasswordDialog target;
	ResetPasswordResumeForwarder(ResetPasswordDialog target) { this.target = target; }
	public void actionPerformed(ActionEvent e) { target.onResume(e); }
}
