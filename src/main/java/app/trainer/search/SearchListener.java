/*
 * Relays each action event it receives to the owning search dialog's search method, unchanged.
 */
package app.trainer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchListener implements ActionListener {
  TrainerSearchDialog owner;

  SearchListener(TrainerSearchDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.search(e);
  }
}
