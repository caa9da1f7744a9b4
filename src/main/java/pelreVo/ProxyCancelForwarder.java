/*
 * Action listener that passes each action event it receives to the onCancel method of the
 * ProxyConfigDialog it holds.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProxyCancelForwarder implements ActionListener {
	private ProxyConfigDialog target;
	ProxyCancelForwarder(ProxyConfigDialog target) { this.target = target; }
	public void actionPerformed(ActionEvent e) { target.onCancel(e); }
}
