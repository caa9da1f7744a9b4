/*
 * Action listener that passes every event it receives to the search dialog's onPrevPage method.
 */
package app.syrevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrevPageListener implements ActionListener {
  private SyreVelSearchDialog panel;

  PrevPageListener(SyreVelSearchDialog panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.onPrevPage(e);
  }
}
