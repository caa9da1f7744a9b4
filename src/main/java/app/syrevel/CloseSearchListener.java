/*
 * Action listener that passes every event it receives to the search dialog's onClose method.
 */
package app.syrevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseSearchListener implements ActionListener {
  private SyreVelSearchDialog panel;

  CloseSearchListener(SyreVelSearchDialog panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.onClose(e);
  }
}
