/*
 * Relays windowClosed to UrlDialog.onWindowClosed, which resets the shared tipShown and verified
 * flags once the page dialog is disposed.
 */
package tip;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class UrlDialogWindowListener extends WindowAdapter {

  private UrlDialog urlDialog;

  UrlDialogWindowListener(UrlDialog urlDialog) {
    this.urlDialog = urlDialog;
  }
  public void windowClosed(WindowEvent e) {
    urlDialog.onWindowClosed(e);
  }
}
