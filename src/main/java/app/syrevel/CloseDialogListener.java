/*
 * Forwards each click on the detail dialog's close button to that dialog's close method,
 * unchanged.
 */
package app.syrevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
  private TeacherDetailDialog dialog;

  CloseDialogListener(TeacherDetailDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.close(e);
  }
}
