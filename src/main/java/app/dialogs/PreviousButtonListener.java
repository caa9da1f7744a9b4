/*
 * Routes each action event to showPrevious on the ActiveConsultDialog it was built with, stepping
 * back one session.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousButtonListener implements ActionListener {
  private ActiveConsultDialog dialog;
  PreviousButtonListener(ActiveConsultDialog dialog)
  {
      this.dialog=dialog;
  }
  public void actionPerformed(ActionEvent e) {
    dialog.showPrevious(e);
  }
}
