/*
 * Routes every action event unchanged to FontChooserDialog.onPreviewRequest.
 */
package app.drawtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontPreviewListener implements ActionListener{
	/**
	 * Not final or private, so package code may retarget it.
	 */
	FontChooserDialog dialog;
	FontPreviewListener(FontChooserDialog chooser){
		this.dialog = chooser;
	}
	public void actionPerformed(ActionEvent e){
		dialog.onPreviewRequest(e);
	}
}
