/*
 * Change listener that passes each change event it receives to the onAuthToggled method of the
 * ProxyConfigDialog it holds.
 */
package pelreVo;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ProxyAuthChangeForwarder implements ChangeListener {
	private ProxyConfigDialog target;
	ProxyAuthChangeForwarder(ProxyConfigDialog target) { this.target = target; }
	public void stateChanged(ChangeEvent e) { target.onAuthToggled(e); }
}
