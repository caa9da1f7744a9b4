/*
 * Passes each action event straight to the UpdateSelfInfoDialog's onCountrySelected; the dialog
 * reference is set once, in the constructor.
 */
package app.dialogs;

import java.awt.event.ActionEvent;

class CountrySelectedForwarder
    implements java.awt.event.ActionListener {
  private UpdateSelfInfoDialog target;
  CountrySelectedForwarder(UpdateSelfInfoDialog adaptee) {
    target = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    target.onCountrySelected(e);
  }
}
