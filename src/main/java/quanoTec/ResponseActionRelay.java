package quanoTec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResponseActionRelay implements ActionListener {
  private ViewRefresher target;

  ResponseActionRelay(ViewRefresher target) {
    this.target = target;
  }

  /**
   * Every action event goes to the target's onSecondary handler.
   */
  public void actionPerformed(ActionEvent e) {
    target.onSecondary(e);
  }
}
