/*
 * Relays each action event unchanged to onClose on the TeacherSearchDialog passed to the
 * constructor, keeping no state beyond that reference.
 */
package app.teacher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchCloseListener implements ActionListener {
    private TeacherSearchDialog handler;

    SearchCloseListener(TeacherSearchDialog adaptee) {
        handler = adaptee;
    }

    public void actionPerformed(ActionEvent event) {
        handler.onClose(event);
    }
}
