/*
 * Relays each action event it receives to the owning detail dialog's onAddBookmark method,
 * unchanged.
 */
package app.trainer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddBookmarkListener implements ActionListener {
  private TrainerDetailDialog owner;

  AddBookmarkListener(TrainerDetailDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.onAddBookmark(e);
  }
}
