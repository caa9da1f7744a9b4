/*
 * Forwards every action event to bookmarkAndCall on the owning TrainerSearchDialog supplied at
 * construction, with no checks in between.
 */
package app.trainer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkAndCallListener implements ActionListener {
  private TrainerSearchDialog owner;

  BookmarkAndCallListener(TrainerSearchDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.bookmarkAndCall(e);
  }
}
