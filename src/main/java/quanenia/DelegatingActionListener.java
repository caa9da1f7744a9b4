package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events to the search dialog's province-change handler.
 */
class DelegatingActionListener
    implements ActionListener {

  DoctorSearchDialog dialog = null;

  DelegatingActionListener(DoctorSearchDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.onProvinceChanged(e);
  }

}
