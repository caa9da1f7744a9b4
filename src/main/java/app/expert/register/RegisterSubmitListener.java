package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button clicks to ExpertRegisterDialog.showHelp on the stored dialog.
 */
class RegisterSubmitListener implements ActionListener {
  private ExpertRegisterDialog adaptee;
  RegisterSubmitListener(ExpertRegisterDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.showHelp(e);
  }
}
