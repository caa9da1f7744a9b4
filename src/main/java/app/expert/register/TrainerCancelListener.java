/*
 * Relays each action event to onCancel of the TrainerRegisterDialog given at construction; the
 * listener holds only that one dialog reference.
 */
package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrainerCancelListener implements ActionListener {
  private TrainerRegisterDialog adaptee;
  TrainerCancelListener(TrainerRegisterDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onCancel(e);
  }
}
