/*
 * Routes the cancel button's click to UrlDialog.onCancel, which disposes the dialog and so
 * triggers its window-closed handling.
 */
package tip;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UrlDialogCancelListener implements ActionListener {

  private UrlDialog urlDialog;

  UrlDialogCancelListener(UrlDialog urlDialog) {
    this.urlDialog = urlDialog;
  }

  public void actionPerformed(ActionEvent e) {
    urlDialog.onCancel(e);
  }
}
