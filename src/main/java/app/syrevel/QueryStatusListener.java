/*
 * Action listener that passes every event it receives to the search dialog's onQueryStatus method,
 * unchanged.
 */
package app.syrevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QueryStatusListener implements ActionListener {
  private SyreVelSearchDialog panel;

  QueryStatusListener(SyreVelSearchDialog panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.onQueryStatus(e);
  }
}
