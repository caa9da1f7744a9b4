package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards list actions to the bookmark panel's onAddFriendClicked.
 */
class ListActionListener
    implements ActionListener {
  private BookmarkPanel list;

  ListActionListener(BookmarkPanel list) {
    this.list = list;
  }

  public void actionPerformed(ActionEvent ae) {
    list.onAddFriendClicked(ae);
  }
}
