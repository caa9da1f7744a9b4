/*
 * Routes an action event from a button or menu to HistoryPanel.replaySelected on the panel it was
 * built with.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HistoryReplayForwarder implements ActionListener {
  private HistoryPanel historyPanel;

  HistoryReplayForwarder(HistoryPanel adaptee) {
    this.historyPanel = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    historyPanel.replaySelected(e);
  }
}
