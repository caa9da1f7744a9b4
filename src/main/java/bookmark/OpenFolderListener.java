/*
 * Passes every action event to openSelectedFolder on the HistoryPanel given at construction,
 * handing over the event unchanged.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenFolderListener
    implements ActionListener {

  private HistoryPanel target;

  OpenFolderListener(HistoryPanel target) {
    this.target = target;
  }

  public void actionPerformed(ActionEvent event) {
    target.openSelectedFolder(event);          
  }

}
