/*
 * Forwards every bookmark button click to addBookmark on the FriendDetailDialog given at
 * construction, passing the event through.
 */
package friend;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkButtonListener implements ActionListener {
  private FriendDetailDialog dialog;
  BookmarkButtonListener(FriendDetailDialog adaptee) {
    this.dialog = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    dialog.addBookmark(e);
  }
}
