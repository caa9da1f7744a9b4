/*
 * Forwards every action event to showHelp on the ExpertRegisterDialog passed to the constructor,
 * handing over the event object unchanged.
 */
package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpertHelpListener implements ActionListener {
  private ExpertRegisterDialog adaptee;
  ExpertHelpListener(ExpertRegisterDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.showHelp(e);
  }
}
