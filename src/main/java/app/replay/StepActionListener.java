package app.replay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to PlaybackControls.onForwardClicked.
 */
class StepActionListener implements ActionListener {
	 PlaybackControls controller;
     StepActionListener(PlaybackControls controller) {
       this.controller=controller;
     }

     public void actionPerformed(ActionEvent e) {
       controller.onForwardClicked(e);
     }
	}
