/*
 * Action listener that passes each action event it receives to the onConfigureProxy method of the
 * LoginDialog it holds.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginProxyForwarder implements ActionListener {
	private LoginDialog target;
	LoginProxyForwarder(LoginDialog target) { this.target = target; }
	public void actionPerformed(ActionEvent e) { target.onConfigureProxy(e); }
}
