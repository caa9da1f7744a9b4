/*
 * Passes each action event to callTeacher of the TeacherDetailDialog handed to its constructor,
 * giving that dialog the original event object.
 */
package app.teacher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CallTeacherListener implements ActionListener {
    private TeacherDetailDialog handler;

    CallTeacherListener(TeacherDetailDialog adaptee) {
        handler = adaptee;
    }

    public void actionPerformed(ActionEvent event) {
        handler.callTeacher(event);
    }
}
