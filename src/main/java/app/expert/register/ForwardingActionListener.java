package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
	private DrawletPopupMenu target;
	
	ForwardingActionListener(DrawletPopupMenu t) {
		target = t;
	}
	
	public void actionPerformed(ActionEvent e){
		// Passes every action event unchanged to the popup menu's handleAction.
		target.handleAction(e);
	}
}
