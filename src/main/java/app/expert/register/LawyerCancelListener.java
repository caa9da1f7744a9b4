/*
 * Forwards every action event to onCancel on the LawyerRegisterDialog passed to the constructor;
 * the listener adds no logic of its own.
 */
package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LawyerCancelListener implements ActionListener {
  private LawyerRegisterDialog adaptee;
  LawyerCancelListener(LawyerRegisterDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onCancel(e);
  }
}
