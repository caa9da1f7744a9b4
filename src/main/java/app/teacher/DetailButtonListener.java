/*
 * Relays each action event unchanged to showDetail on the TeacherSearchDialog passed to the
 * constructor, keeping no state beyond that reference.
 */
package app.teacher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailButtonListener implements ActionListener {
    private TeacherSearchDialog handler;

    DetailButtonListener(TeacherSearchDialog adaptee) {
        handler = adaptee;
    }

    public void actionPerformed(ActionEvent event) {
        handler.showDetail(event);
    }
}
