package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button clicks to TeacherRegisterDialog.onHelp on the stored dialog.
 */
class ConsultOpenListener implements ActionListener {
  private TeacherRegisterDialog adaptee;
  ConsultOpenListener(TeacherRegisterDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onHelp(e);
  }
}
