/*
 * Action listener that passes every event it receives to the search dialog's onSearch method.
 */
package app.syrevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchListener implements ActionListener {
  SyreVelSearchDialog panel;

  SearchListener(SyreVelSearchDialog panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.onSearch(e);
  }
}
