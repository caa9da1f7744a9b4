/*
 * Change listener that passes each change event it receives to the onUseProxyToggled method of the
 * ProxyConfigDialog it holds.
 */
package pelreVo;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class UseProxyChangeForwarder implements ChangeListener {
	private ProxyConfigDialog target;
	UseProxyChangeForwarder(ProxyConfigDialog target) { this.target = target; }
	public void stateChanged(ChangeEvent e) { target.onUseProxyToggled(e); }
}
