/*
 * Forwards each action event to the SyreVelPanel it was built with, through resetFields.
 */
package app.dialogs;

import java.awt.event.ActionEvent;

class ResetDelegateListener
    implements java.awt.event.ActionListener {
  private SyreVelPanel target;
  ResetDelegateListener(SyreVelPanel target) {
    this.target = target;
  }
  public void actionPerformed(ActionEvent e) {
    target.resetFields(e);
  }
}
