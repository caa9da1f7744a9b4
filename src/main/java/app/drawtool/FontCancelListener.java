/*
 * Routes every action event unchanged to FontChooserDialog.onCancel.
 */
package app.drawtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontCancelListener implements ActionListener{
	/**
	 * Package-visible; events reach whichever dialog it holds when fired.
	 */
	FontChooserDialog dialog;
	FontCancelListener(FontChooserDialog dialog){
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent e){
		dialog.onCancel(e);
	}
}
