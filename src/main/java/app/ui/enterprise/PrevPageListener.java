/*
 * Passes each action event from the back-arrow button to the dialog's previousPage, which loads
 * the page before the current one.
 */
package app.ui.enterprise;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrevPageListener implements ActionListener{
  private EnterpriseSearchDialog dialog;
  PrevPageListener( EnterpriseSearchDialog dialog){
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    dialog.previousPage(actionEvent);
  }
}
