/*
 * Relays each action event it receives to showAgreement on the DoctorInfoDialog it was constructed
 * with.
 */
package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AgreementOpenListener implements ActionListener {
  private DoctorInfoDialog adaptee;
  AgreementOpenListener(DoctorInfoDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.showAgreement(e);
  }
}
