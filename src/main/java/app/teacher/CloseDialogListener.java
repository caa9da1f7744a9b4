/*
 * Relays each action event unchanged to closeDialog on the TeacherDetailDialog given at
 * construction; that dialog attaches it to its close button.
 */
package app.teacher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
    private TeacherDetailDialog dialog;

    CloseDialogListener(TeacherDetailDialog adaptee) {
        dialog = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.closeDialog(e);
    }
}
