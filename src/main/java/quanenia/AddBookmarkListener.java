/*
 * Forwards each action event it receives to the DoctorDetailDialog it was built with, calling
 * addToBookmark.
 */
package quanenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddBookmarkListener
    implements ActionListener {

  private DoctorDetailDialog dialog;
  AddBookmarkListener(DoctorDetailDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.addToBookmark(e);
  }

}
