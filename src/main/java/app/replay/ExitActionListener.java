/*
 * Adapter binding one PlaybackControls to an action source, event passed unchanged.
 */
package app.replay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to PlaybackControls.onExitRequested.
 */
class ExitActionListener implements ActionListener {
	  /**
	   * Set by the constructor; null makes each event throw NullPointerException.
	   */
	  PlaybackControls controller;
     ExitActionListener(PlaybackControls controller) {
       this.controller=controller;
     }

     public void actionPerformed(ActionEvent e) {
       controller.onExitRequested(e);
     }
	}
