/*
 * Forwards each action event to the ExpertInfoPanel it was built with, through its resetFields
 * method.
 */
package app.dialogs;

import java.awt.event.ActionEvent;

class ReloadDelegateListener
    implements java.awt.event.ActionListener {
  private ExpertInfoPanel target;
  ReloadDelegateListener(ExpertInfoPanel target) {
    this.target = target;
  }
  public void actionPerformed(ActionEvent e) {
    target.resetFields(e);
  }
}
