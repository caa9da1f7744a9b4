/*
 * Relays each action event it receives to the owning detail dialog's onCall method, which tries to
 * open a session.
 */
package app.trainer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CallDialogListener implements ActionListener {
  private TrainerDetailDialog owner;

  CallDialogListener(TrainerDetailDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.onCall(e);
  }
}
