/*
 * Adapter binding one PlaybackControls to an action source, event unchanged.
 */
package app.replay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to PlaybackControls.onBackPlayClicked.
 */
class BackPlayActionListener implements ActionListener {
	 /**
	  * Package-visible; a null here makes each event throw NullPointerException.
	  */
	 PlaybackControls controller;
     BackPlayActionListener(PlaybackControls controller) {
       this.controller=controller;
     }

     public void actionPerformed(ActionEvent e) {
       controller.onBackPlayClicked(e);
     }
	}
