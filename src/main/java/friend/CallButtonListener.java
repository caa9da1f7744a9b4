/*
 * Forwards each call button click to callFriend on the FriendDetailDialog given at construction,
 * passing the event along.
 */
package friend;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CallButtonListener implements ActionListener {
  private FriendDetailDialog dialog;
  CallButtonListener(FriendDetailDialog adaptee) {
    this.dialog = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    dialog.callFriend(e);
  }
}
