/*
 * Routes the forever button's click to the owning TipDialog's onForever, which refuses that tip
 * type.
 */
package tip;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TipForeverListener implements ActionListener {

  private TipDialog dialog;

  TipForeverListener(TipDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.onForever(e);
  }
}
