/*
 * Action listener that passes each action event it receives to the onLogin method of the
 * LoginDialog it holds.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginActionForwarder implements ActionListener {
	LoginDialog target;
	LoginActionForwarder(LoginDialog target) { this.target = target; }
	public void actionPerformed(ActionEvent e) { target.onLogin(e); }
}
