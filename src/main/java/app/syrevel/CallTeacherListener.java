/*
 * Forwards each click on the detail dialog's call button to that dialog's startCall method,
 * unchanged.
 */
package app.syrevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CallTeacherListener implements ActionListener {
  private TeacherDetailDialog dialog;

  CallTeacherListener(TeacherDetailDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.startCall(e);
  }
}
