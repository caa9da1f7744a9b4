/*
 * Relays each action event it receives to onSubmit on the ContactInfoDialog passed to its
 * constructor.
 */
package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class ContactSubmitListener implements ActionListener {
  private ContactInfoDialog adaptee;
  ContactSubmitListener(ContactInfoDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onSubmit(e);
  }
}
