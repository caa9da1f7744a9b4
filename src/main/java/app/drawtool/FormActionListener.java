package app.drawtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormActionListener implements ActionListener{
	FontChooserDialog dialog;
	FormActionListener(FontChooserDialog chooser){
		this.dialog = chooser;
	}
	public void actionPerformed(ActionEvent e){
		dialog.onPreviewRequest(e);
	}
}
