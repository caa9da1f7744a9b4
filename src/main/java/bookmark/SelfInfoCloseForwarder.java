/*
 * Routes an action event from a button or menu to SelfInfoDialog.close on the dialog it was built
 * with.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelfInfoCloseForwarder implements ActionListener {
  private SelfInfoDialog selfInfoDialog;

  SelfInfoCloseForwarder(SelfInfoDialog adaptee) {
    this.selfInfoDialog = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    selfInfoDialog.close(e);
  }
}
