/*
 * Routes the OK button's click to the owning TipDialog's onOk, which opens the tip's page.
 */
package tip;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TipOkListener implements ActionListener {

  private TipDialog dialog;

  TipOkListener(TipDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.onOk(e);
  }
}
