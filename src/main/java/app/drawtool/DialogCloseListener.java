/*
 * An action listener that AddNodeDialog attaches to its Close button; each action calls the
 * dialog's close, which disposes it.
 */
package app.drawtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener{
	private AddNodeDialog dialog;
	DialogCloseListener(AddNodeDialog dialog){
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent event){
		dialog.close(event);
	}
}
