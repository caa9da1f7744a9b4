/*
 * Routes an action event from a button or menu to BookmarkPanel.onGroupClicked on the panel it was
 * built with.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupActionForwarder implements ActionListener {
  private BookmarkPanel bookmarkPanel;

  GroupActionForwarder(BookmarkPanel adaptee) {
    this.bookmarkPanel = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    bookmarkPanel.onGroupClicked(e);
  }
}
