/*
 * Forwards each close button click to close on the FriendDetailDialog given at construction, which
 * disposes that dialog.
 */
package friend;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {
  private FriendDetailDialog dialog;
  CloseButtonListener(FriendDetailDialog adaptee) {
    this.dialog = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    dialog.close(e);
  }
}
