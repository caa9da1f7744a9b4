/*
 * Passes every action event it receives straight to onClose on the TrainerInfoDialog given to its
 * constructor.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingListener implements ActionListener {
  private TrainerInfoDialog target;

  ForwardingListener(TrainerInfoDialog target) {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e) {
    target.onClose(e);
  }

}
