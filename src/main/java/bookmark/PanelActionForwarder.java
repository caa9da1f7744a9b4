/*
 * Routes an action event from a button or menu to MagicCallDialog.confirmSelection on the dialog
 * it was built with.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionForwarder implements ActionListener {
  private MagicCallDialog magicCallDialog;

  PanelActionForwarder(MagicCallDialog adaptee) {
    this.magicCallDialog = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    magicCallDialog.confirmSelection(e);
  }
}
