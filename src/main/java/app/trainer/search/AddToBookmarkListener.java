/*
 * Relays each action event it receives to the owning search dialog's addToBookmark method,
 * unchanged.
 */
package app.trainer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddToBookmarkListener implements ActionListener {
  private TrainerSearchDialog owner;

  AddToBookmarkListener(TrainerSearchDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.addToBookmark(e);
  }
}
