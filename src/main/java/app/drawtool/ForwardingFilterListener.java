package app.drawtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands every action event to the dialog's onConfirm.
 */
class ForwardingFilterListener  implements ActionListener {
  FontChooserDialog target;
  ForwardingFilterListener(FontChooserDialog target) {
    this.target = target;
  }
  public void actionPerformed(ActionEvent ae) {
    target.onConfirm(ae);
  }

}
