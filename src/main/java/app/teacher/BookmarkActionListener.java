/*
 * Relays each action event unchanged to addToBookmark on the TeacherDetailDialog given at
 * construction; that dialog attaches it to its bookmark button.
 */
package app.teacher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkActionListener implements ActionListener {
    private TeacherDetailDialog dialog;

    BookmarkActionListener(TeacherDetailDialog adaptee) {
        dialog = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.addToBookmark(e);
    }
}
