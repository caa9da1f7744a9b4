/*
 * Routes each action event, unchanged, to onPlayClicked on the PlaybackControls supplied when this
 * listener is built.
 */
package app.replay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlayActionListener implements ActionListener {
	 PlaybackControls controller;
     PlayActionListener(PlaybackControls controller) {
       this.controller=controller;
     }

     public void actionPerformed(ActionEvent e) {
       controller.onPlayClicked(e);
     }
}
