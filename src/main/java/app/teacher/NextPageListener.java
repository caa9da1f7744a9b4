/*
 * Relays each action event unchanged to onNextPage on the TeacherSearchDialog passed to the
 * constructor, keeping no other state.
 */
package app.teacher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageListener implements ActionListener {
    private TeacherSearchDialog dialog;

    NextPageListener(TeacherSearchDialog adaptee) {
        dialog = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onNextPage(e);
    }
}
