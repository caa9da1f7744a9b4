/*
 * Relays each action event to onSubmit of the TrainerRegisterDialog given at construction, so
 * submit handling stays inside that dialog object.
 */
package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrainerSubmitListener implements ActionListener {
  private  TrainerRegisterDialog adaptee;
  TrainerSubmitListener(TrainerRegisterDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onSubmit(e);
  }

}
