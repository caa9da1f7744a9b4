package app.syrevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards this action to the search dialog's onAddBookmark, event passed unchanged.
 */
class MainPanelActionListener implements ActionListener {
  private SyreVelSearchDialog panel;

  MainPanelActionListener(SyreVelSearchDialog panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.onAddBookmark(e);
  }
}
