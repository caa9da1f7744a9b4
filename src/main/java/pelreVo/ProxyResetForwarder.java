/*
 * Action listener that passes each action event it receives to the onReset method of the
 * ProxyConfigDialog it holds.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProxyResetForwarder implements ActionListener {
	private ProxyConfigDialog target;
	ProxyResetForwarder(ProxyConfigDialog target) { this.target = target; }
	public void actionPerformed(ActionEvent e) { target.onReset(e); }
}
