/*
 * Passes each action event it receives to its SessionInfoDialog's onClose.
 */
package quanoTec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionRelay implements ActionListener {
  private SessionInfoDialog target;

  SecondaryActionRelay(SessionInfoDialog target) {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e) {
    target.onClose(e);
  }
}
