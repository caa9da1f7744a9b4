/*
 * Relays each action event unchanged to showHelp on the TeacherSearchDialog passed to the
 * constructor, keeping no other state.
 */
package app.teacher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener implements ActionListener {
    private TeacherSearchDialog handler;

    HelpListener(TeacherSearchDialog adaptee) {
        handler = adaptee;
    }

    public void actionPerformed(ActionEvent event) {
        handler.showHelp(event);
    }
}
