/*
 * Routes the cancel button's click to the owning TipDialog's onCancel, which drops the tip and
 * closes the dialog.
 */
package tip;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TipCancelListener implements ActionListener {

  private TipDialog tipDialog;

  TipCancelListener(TipDialog tipDialog) {
    this.tipDialog = tipDialog;
  }

  public void actionPerformed(ActionEvent e) {
    tipDialog.onCancel(e);
  }
}
