/*
 * Relays each action event unchanged to onPrevPage on the TeacherSearchDialog passed to the
 * constructor, keeping no state beyond that reference.
 */
package app.teacher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrevPageListener implements ActionListener {
    private TeacherSearchDialog handler;

    PrevPageListener(TeacherSearchDialog adaptee) {
        handler = adaptee;
    }

    public void actionPerformed(ActionEvent event) {
        handler.onPrevPage(event);
    }
}
