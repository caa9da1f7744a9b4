/*
 * Forwards only window-closing to ReplayWindow.onWindowClosing; other window events keep
 * WindowAdapter's empty defaults.
 */
package app.replay;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {
	private ReplayWindow target;
	WindowCloseAdapter(ReplayWindow target) {
		this.target = target;
	}
	
	public void windowClosing(WindowEvent ev) {
		target.onWindowClosing(ev);
	}
}
