/*
 * Relays each action event it receives to the owning search dialog's showTrainerDetail method,
 * unchanged.
 */
package app.trainer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDetailListener implements ActionListener {
  private TrainerSearchDialog owner;

  ShowDetailListener(TrainerSearchDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.showTrainerDetail(e);
  }
}
