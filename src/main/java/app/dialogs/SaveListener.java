/*
 * Sends every action event on to onUpdate of the TeacherInfoPanel passed to its constructor.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener {
	private TeacherInfoPanel target;

	SaveListener(TeacherInfoPanel target) {
		this.target = target;
	}

	public void actionPerformed(ActionEvent e) {
		target.onUpdate(e);
	}

}
