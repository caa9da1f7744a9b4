/*
 * Routes an action event from a button or menu to BookmarkPanel.onDeleteClicked on the panel it
 * was built with.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteActionForwarder implements ActionListener {
  private BookmarkPanel bookmarkPanel;

  DeleteActionForwarder(BookmarkPanel adaptee) {
    this.bookmarkPanel = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    bookmarkPanel.onDeleteClicked(e);
  }
}
