/*
 * Relays each action event it receives to onOk on the DoctorRegisterSuccessDialog given to its
 * constructor.
 */
package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultDialogListener implements ActionListener {
  private DoctorRegisterSuccessDialog adaptee;
  ResultDialogListener(DoctorRegisterSuccessDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onOk(e);
  }
}
