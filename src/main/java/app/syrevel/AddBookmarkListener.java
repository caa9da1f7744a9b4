/*
 * Forwards each click on the detail dialog's bookmark button to that dialog's addBookmark method,
 * unchanged.
 */
package app.syrevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddBookmarkListener implements ActionListener {
  private TeacherDetailDialog dialog;

  AddBookmarkListener(TeacherDetailDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.addBookmark(e);
  }
}
