/*
 * Action listener that passes every event it receives to the search dialog's onCountryChanged
 * method, unchanged.
 */
package app.syrevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CountryChangedListener implements ActionListener {
  SyreVelSearchDialog panel;

  CountryChangedListener(SyreVelSearchDialog panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.onCountryChanged(e);
  }
}
