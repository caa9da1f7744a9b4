/*
 * Relays each action event it receives to the owning search dialog's nextPage method, unchanged.
 */
package app.trainer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageListener implements ActionListener {
  private TrainerSearchDialog owner;

  NextPageListener(TrainerSearchDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.nextPage(e);
  }
}
