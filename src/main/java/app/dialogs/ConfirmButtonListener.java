package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards any action event to the target panel's onReset handler.
 */
class ConfirmButtonListener implements ActionListener
{
    private TeacherInfoPanel target;
    ConfirmButtonListener(TeacherInfoPanel targetObject) {
        target = targetObject;
    }

    public void actionPerformed(ActionEvent e) {
        target.onReset(e);
    }
}
