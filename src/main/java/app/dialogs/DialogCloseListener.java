/*
 * Hands every action event it receives to onClose on its ConsultListDialog, which disposes that
 * dialog.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener{
	private ConsultListDialog target=null;
	DialogCloseListener(ConsultListDialog target){
		this.target=target;
	}
	public void actionPerformed(ActionEvent e){
		target.onClose(e);
	}
}
