/*
 * Routes the Cancel button's action events to ReplaySelectDialog.onCancel, which clears the open
 * request and hides the dialog.
 */
package app.replay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectDialogCancelListener
    implements ActionListener {
  ReplaySelectDialog dialog;

  SelectDialogCancelListener(ReplaySelectDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.onCancel(e);
  }

}
