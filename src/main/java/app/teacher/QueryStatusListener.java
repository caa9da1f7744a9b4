/*
 * Relays each action event unchanged to queryStatus on the TeacherSearchDialog passed to the
 * constructor, keeping no state beyond that reference.
 */
package app.teacher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QueryStatusListener implements ActionListener {
    private TeacherSearchDialog handler;

    QueryStatusListener(TeacherSearchDialog adaptee) {
        handler = adaptee;
    }

    public void actionPerformed(ActionEvent event) {
        handler.queryStatus(event);
    }
}
