/*
 * Passes windowClosing events to QuanoTec's onWindowClose; other window events keep
 * WindowAdapter's empty defaults.
 */
package quanoTec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseForwarder extends WindowAdapter {
  private QuanoTec target;

  WindowCloseForwarder(QuanoTec target) {
    this.target = target;
  }

  public void windowClosing(WindowEvent e) {
    target.onWindowClose(e);
  }
}
