/*
 * Routes every action event to onReset of the TeacherInfoPanel given to its constructor, so the
 * panel receives the original event object.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TeacherInfoResetListener implements ActionListener
{
    private TeacherInfoPanel target;
    TeacherInfoResetListener(TeacherInfoPanel targetObject) {
        target = targetObject;
    }

    public void actionPerformed(ActionEvent e) {
        target.onReset(e);
    }
}
