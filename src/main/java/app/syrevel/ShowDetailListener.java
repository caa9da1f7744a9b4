/*
 * Action listener that passes every event it receives to the search dialog's onShowDetail method,
 * unchanged.
 */
package app.syrevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDetailListener implements ActionListener {
  private SyreVelSearchDialog panel;

  ShowDetailListener(SyreVelSearchDialog panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.onShowDetail(e);
  }
}
