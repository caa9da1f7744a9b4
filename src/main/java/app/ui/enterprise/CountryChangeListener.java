/*
 * Hands each action event from the country combo box to the dialog's onCountryChanged, which
 * reloads the province and city lists.
 */
package app.ui.enterprise;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CountryChangeListener implements ActionListener {
  EnterpriseSearchDialog dialog = null;
  CountryChangeListener(EnterpriseSearchDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.onCountryChanged(e);
  }
}
