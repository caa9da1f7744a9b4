/*
 * Relays windowClosed, which fires once the TipDialog is disposed, to onWindowClosed so the shared
 * tipShown flag can be cleared.
 */
package tip;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TipWindowListener extends WindowAdapter {
  private TipDialog tipDialog;
  TipWindowListener(TipDialog tipDialog) {
    this.tipDialog = tipDialog;
  }

  public void windowClosed(WindowEvent e) {
    tipDialog.onWindowClosed(e);
  }
}
