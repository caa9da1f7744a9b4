package app.dialogs;

import java.awt.event.ActionEvent;

/**
 * Forwards every action event unchanged to the dialog's moveSigDown method.
 */
class PrimaryActionListener
    implements java.awt.event.ActionListener {
  private UpdateSelfInfoDialog target;
  PrimaryActionListener(UpdateSelfInfoDialog adaptee) {
    target = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    target.moveSigDown(e);
  }
}
