/*
 * Forwards every action event, whatever its source, to the target dialog's onCancel.
 */
package app.drawtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
  private EditNodeDialog target;
  ForwardingActionListener(EditNodeDialog target) {
    this.target = target;
  }
  public void actionPerformed(ActionEvent ae) {
    target.onCancel(ae);
  }

}
