/*
 * Action listener that passes every event it receives to the search dialog's onProvinceChanged
 * method, unchanged.
 */
package app.syrevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProvinceChangedListener implements ActionListener {
  SyreVelSearchDialog panel;

  ProvinceChangedListener(SyreVelSearchDialog panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.onProvinceChanged(e);
  }
}
