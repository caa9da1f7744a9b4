/*
 * Action listener that passes every event it receives to the search dialog's onNextPage method.
 */
package app.syrevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageListener implements ActionListener {
  private SyreVelSearchDialog panel;

  NextPageListener(SyreVelSearchDialog panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.onNextPage(e);
  }
}
