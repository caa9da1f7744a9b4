package app.replay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards pause clicks to onPauseClicked, which reads the toggle's selection state.
 */
class PauseActionListener2 implements ActionListener {
	PlaybackControls panel;
	PauseActionListener2(PlaybackControls panel) {
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent ev) {
		panel.onPauseClicked(ev);
	}
}
