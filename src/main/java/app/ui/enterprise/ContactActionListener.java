/*
 * Passes each action event from the contact-info button to the dialog it was built with, by
 * calling showContactInfo.
 */
package app.ui.enterprise;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContactActionListener implements ActionListener {

  private  EnterpriseSearchDialog dialog;

  ContactActionListener( EnterpriseSearchDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    dialog.showContactInfo(actionEvent);
  }
}
