/*
 * Action listener that passes each action event it receives to the onExit method of the
 * LoginDialog it holds.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginExitForwarder implements ActionListener {
	private LoginDialog target;
	LoginExitForwarder(LoginDialog target) { this.target = target; }
	public void actionPerformed(ActionEvent e) { target.onExit(e); }	
}
