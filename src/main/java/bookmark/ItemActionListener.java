package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to the history panel's openSelectedFolder.
 */
class ItemActionListener
    implements ActionListener {

  private HistoryPanel target;

  ItemActionListener(HistoryPanel target) {
    this.target = target;
  }

  public void actionPerformed(ActionEvent event) {
    target.openSelectedFolder(event);          
  }

}
