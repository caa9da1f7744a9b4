/*
 * Routes an action event from a button or menu to IMInfoDialog.submit on the dialog it was built
 * with.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IMInfoSubmitForwarder implements ActionListener {
  private IMInfoDialog imInfoDialog;

  IMInfoSubmitForwarder(IMInfoDialog adaptee) {
    this.imInfoDialog = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    imInfoDialog.submit(e);
  }
}
