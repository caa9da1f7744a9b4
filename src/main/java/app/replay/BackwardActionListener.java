/*
 * Adapter binding one PlaybackControls to an action source, event passed unchanged.
 */
package app.replay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to PlaybackControls.onBackwardClicked.
 */
class BackwardActionListener implements ActionListener {
	 /**
	  * Package-visible, not final; events reach whatever controller it holds.
	  */
	 PlaybackControls controller;
     BackwardActionListener(PlaybackControls controller) {
       this.controller=controller;
     }

     public void actionPerformed(ActionEvent e) {
       controller.onBackwardClicked(e);
     }
	}
