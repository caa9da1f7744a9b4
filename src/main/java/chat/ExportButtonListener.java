/*
 * Forwards export button clicks to the owning ChatTreePanel's exportSelected, passing the event
 * along.
 */
package chat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportButtonListener implements ActionListener {
  private ChatTreePanel panel;

  ExportButtonListener(ChatTreePanel cp) {
    panel = cp;
  }

  public void actionPerformed(ActionEvent actionEvent)
  {
    panel.exportSelected(actionEvent);
  }
}
