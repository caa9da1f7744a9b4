package app.drawtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener{
	FontChooserDialog dialog;
	PanelActionListener(FontChooserDialog dialog){
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent e){
		dialog.onCancel(e);
	}
}
