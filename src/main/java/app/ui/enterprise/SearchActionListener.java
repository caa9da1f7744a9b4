/*
 * Passes each action event from the search button, which is also the dialog's default button, to
 * the dialog's search, restarting at page one.
 */
package app.ui.enterprise;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchActionListener implements ActionListener{
  EnterpriseSearchDialog dialog = null;
  SearchActionListener(  EnterpriseSearchDialog dialog ){
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    dialog.search( actionEvent);
  }

}
