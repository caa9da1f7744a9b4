/*
 * Relays each action event it receives to the owning search dialog's previousPage method,
 * unchanged.
 */
package app.trainer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousPageListener implements ActionListener {
  private TrainerSearchDialog owner;

  PreviousPageListener(TrainerSearchDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.previousPage(e);
  }
}
