package app.replay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to PlaybackControls.onBackPlayClicked.
 */
class StopActionListener implements ActionListener {
	 PlaybackControls controller;
     StopActionListener(PlaybackControls controller) {
       this.controller=controller;
     }

     public void actionPerformed(ActionEvent e) {
       controller.onBackPlayClicked(e);
     }
	}
