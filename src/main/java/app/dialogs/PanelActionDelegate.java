/*
 * Forwards each action event it receives to submit on the UpdateSelfInfoDialog given at
 * construction.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionDelegate implements ActionListener {
  private UpdateSelfInfoDialog delegate;
  PanelActionDelegate(UpdateSelfInfoDialog delegate)
  {
    this.delegate = delegate;
  }
  public void actionPerformed(ActionEvent e) {
    delegate.submit(e);
  }

}
