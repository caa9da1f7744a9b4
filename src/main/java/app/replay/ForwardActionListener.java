/*
 * Bridges an AWT action source to the replay controller, passing each event object through
 * unchanged.
 */
package app.replay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to PlaybackControls.onForwardClicked.
 */
class ForwardActionListener implements ActionListener {
	 /**
	  * Assigned only in the constructor; if it is null, actionPerformed throws
	  * NullPointerException.
	  */
	 PlaybackControls controller;
     ForwardActionListener(PlaybackControls controller) {
       this.controller=controller;
     }

     public void actionPerformed(ActionEvent e) {
       controller.onForwardClicked(e);
     }
	}
