package app.dialogs;

import java.awt.event.ActionEvent;

/**
 * Forwards every action event unchanged to the dialog's onSubmit method.
 */
class ResetDelegateListenerAlt
    implements java.awt.event.ActionListener {
  private PayAccountDialog target;
  ResetDelegateListenerAlt(PayAccountDialog adaptee) {
    target = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    target.onSubmit(e);
  }
}
