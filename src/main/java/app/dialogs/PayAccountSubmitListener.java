/*
 * Forwards each action event to onSubmit of the PayAccountDialog it was built with; the listener
 * does nothing else.
 */
package app.dialogs;

import java.awt.event.ActionEvent;

class PayAccountSubmitListener
    implements java.awt.event.ActionListener {
  private PayAccountDialog target;
  PayAccountSubmitListener(PayAccountDialog adaptee) {
    target = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    target.onSubmit(e);
  }
}
