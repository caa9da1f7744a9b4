/*
 * Passes each action event, unchanged, to onStopClicked on the PlaybackControls it was built with.
 */
package app.replay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopActionListener
    implements ActionListener {
  PlaybackControls controls;

  StopActionListener(PlaybackControls controls) {
    this.controls = controls;
  }

  public void actionPerformed(ActionEvent e) {
    controls.onStopClicked(e);
  }

}
