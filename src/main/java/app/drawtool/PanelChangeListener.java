/*
 * Passes every ChangeEvent it receives to onSizeChanged of the FontChooserDialog given at
 * construction.
 */
package app.drawtool;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PanelChangeListener implements ChangeListener{
	FontChooserDialog dialog;
	PanelChangeListener(FontChooserDialog d){
		this.dialog = d;
	}
	public void stateChanged(ChangeEvent e){
		dialog.onSizeChanged(e);
	}
}
