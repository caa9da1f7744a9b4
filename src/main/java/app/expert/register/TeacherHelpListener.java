/*
 * Hands each action event to onHelp of the TeacherRegisterDialog given at construction, so that
 * dialog alone handles it.
 */
package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TeacherHelpListener implements ActionListener {
  private TeacherRegisterDialog adaptee;
  TeacherHelpListener(TeacherRegisterDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onHelp(e);
  }
}
