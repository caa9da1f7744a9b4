/*
 * Relays each action event it receives to the owning detail dialog's onClose method, which
 * disposes it.
 */
package app.trainer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
  private TrainerDetailDialog owner;

  CloseListener(TrainerDetailDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.onClose(e);
  }
}
