/*
 * Routes each action event to onBackClicked on the PlaybackControls supplied at construction,
 * passing the event unchanged.
 */
package app.replay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RewindActionListener implements ActionListener {
	 PlaybackControls controller;
     RewindActionListener(PlaybackControls controller) {
       this.controller=controller;
     }

     public void actionPerformed(ActionEvent e) {
       controller.onBackClicked(e);
     }
	}
