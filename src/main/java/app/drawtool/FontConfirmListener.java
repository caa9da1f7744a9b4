/*
 * Passes each action event to onConfirm of the FontChooserDialog it was given; the target field is
 * package-visible.
 */
package app.drawtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontConfirmListener  implements ActionListener {
  FontChooserDialog target;
  FontConfirmListener(FontChooserDialog target) {
    this.target = target;
  }
  public void actionPerformed(ActionEvent ae) {
    target.onConfirm(ae);
  }

}
