/*
 * Relays each action event it receives to the owning search dialog's close method, unchanged.
 */
package app.trainer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchCloseListener implements ActionListener {
  private TrainerSearchDialog owner;

  SearchCloseListener(TrainerSearchDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.close(e);
  }
}
