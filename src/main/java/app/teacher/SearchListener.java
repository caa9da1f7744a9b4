/*
 * Relays each action event unchanged to searchTeachers on the TeacherSearchDialog passed to the
 * constructor, keeping no other state.
 */
package app.teacher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchListener implements ActionListener {
    TeacherSearchDialog handler;

    SearchListener(TeacherSearchDialog adaptee) {
        handler = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        handler.searchTeachers(e);
    }
}
