/*
 * Forwards each action event unchanged to the PayAccountDialog it was built with, through
 * onCloseClicked.
 */
package app.dialogs;

import java.awt.event.ActionEvent;

class CloseDelegateListener
    implements java.awt.event.ActionListener {
  private PayAccountDialog target;
  CloseDelegateListener(PayAccountDialog adaptee) {
    target = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    target.onCloseClicked(e);
  }
}
