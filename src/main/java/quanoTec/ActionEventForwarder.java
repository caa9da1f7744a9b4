package quanoTec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionEventForwarder implements ActionListener {
  private ViewRefresher target;

  ActionEventForwarder(ViewRefresher target) {
    this.target = target;
  }

  /**
   * Every action event goes to the target's onPrimary handler.
   */
  public void actionPerformed(ActionEvent e) {
    target.onPrimary(e);
  }
}
