/*
 * Hands every action event it receives to the PlaybackControls given at construction, by calling
 * its onPlayingStopped method.
 */
package app.replay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlayerPanelActionListener
    implements ActionListener {
  PlaybackControls controls;

  PlayerPanelActionListener(PlaybackControls controls) {
    this.controls = controls;
  }

  public void actionPerformed(ActionEvent e) {
    controls.onPlayingStopped(e);
  }

}
