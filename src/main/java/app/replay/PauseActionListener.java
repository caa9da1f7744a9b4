/*
 * Forwards each action event to onPauseClicked on the PlaybackControls given at construction.
 */
package app.replay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PauseActionListener implements ActionListener {
	PlaybackControls panel;
	PauseActionListener(PlaybackControls panel) {
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent ev) {
		panel.onPauseClicked(ev);
	}
}
