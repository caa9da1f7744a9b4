package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
	private TeacherRegisterDialog target;
	
	ForwardingActionListener(TeacherRegisterDialog t) {
		target = t;
	}
	
	public void actionPerformed(ActionEvent e){
		// Passes every action event unchanged to the dialog's onCancel.
		target.onCancel(e);
	}
}
