/*
 * Passes each action event to addToBookmark of the TeacherSearchDialog handed to its constructor;
 * nothing else happens in the listener itself.
 */
package app.teacher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddBookmarkListener implements ActionListener {
    private TeacherSearchDialog handler;

    AddBookmarkListener(TeacherSearchDialog adaptee) {
        handler = adaptee;
    }

    public void actionPerformed(ActionEvent event) {
        handler.addToBookmark(event);
    }
}
