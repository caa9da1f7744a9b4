/*
 * Passes every Stop button press, with its event, to the ConnectionPanel's onStop.
 */
package ads;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopListener implements ActionListener {
  private ConnectionPanel panel;

  StopListener(ConnectionPanel panel){
    this.panel=panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.onStop(e);
  }
}
