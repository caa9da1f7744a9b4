/*
 * Relays each action event it receives to the noOp method of the ExpertRegisterDialog given to its
 * constructor.
 */
package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterCancelListener implements ActionListener {
  private ExpertRegisterDialog adaptee;
  RegisterCancelListener(ExpertRegisterDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.noOp(e);
  }
}
