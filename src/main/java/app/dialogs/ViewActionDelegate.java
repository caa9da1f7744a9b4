/*
 * Passes each action event to closeDialog on the ModifyLawyerInfoPanel supplied when the listener
 * is created.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewActionDelegate implements ActionListener {
  private ModifyLawyerInfoPanel delegate;
  ViewActionDelegate(ModifyLawyerInfoPanel delegate)
  {
    this.delegate = delegate;
  }

  public void actionPerformed(ActionEvent e) {
    delegate.closeDialog(e);
  }
}
