/*
 * Sends every action event it receives, whatever its source, on to onProvinceChanged of the
 * DoctorSearchDialog set by the constructor.
 */
package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProvinceChangedListener
    implements ActionListener {

  DoctorSearchDialog dialog = null;

  ProvinceChangedListener(DoctorSearchDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.onProvinceChanged(e);
  }

}
