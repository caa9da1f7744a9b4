/*
 * Forwards every action event to onAddFriendClicked of the BookmarkPanel given at construction,
 * which the listener keeps in its list field.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddFriendClickListener
    implements ActionListener {
  private BookmarkPanel list;

  AddFriendClickListener(BookmarkPanel list) {
    this.list = list;
  }

  public void actionPerformed(ActionEvent ae) {
    list.onAddFriendClicked(ae);
  }
}
