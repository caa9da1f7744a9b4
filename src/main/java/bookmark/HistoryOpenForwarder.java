/*
 * Routes an action event from a button or menu to HistoryPanel.openSelected on the panel it was
 * built with.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HistoryOpenForwarder implements ActionListener {
  private HistoryPanel historyPanel;

  HistoryOpenForwarder(HistoryPanel adaptee) {
    this.historyPanel = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    historyPanel.openSelected(e);
  }
}
