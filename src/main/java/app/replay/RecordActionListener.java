package app.replay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to PlaybackControls.onExitRequested.
 */
class RecordActionListener implements ActionListener {
	  PlaybackControls controller;
     RecordActionListener(PlaybackControls controller) {
       this.controller=controller;
     }

     public void actionPerformed(ActionEvent e) {
       controller.onExitRequested(e);
     }
	}
