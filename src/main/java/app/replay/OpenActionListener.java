/*
 * Delegates every action event to onOpen of the ReplaySelectDialog it was built with, passing the
 * event along unchanged.
 */
package app.replay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenActionListener implements ActionListener {
	ReplaySelectDialog target;
	
	OpenActionListener(ReplaySelectDialog target) {
		this.target = target;
	}
	
	public void actionPerformed(ActionEvent ev) {
		target.onOpen(ev);
	}
}
