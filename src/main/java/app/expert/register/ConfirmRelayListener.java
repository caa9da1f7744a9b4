package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button actions to the dialog.
 */
class ConfirmRelayListener implements ActionListener {
    private TeacherRegisterDialog target;
    ConfirmRelayListener(TeacherRegisterDialog adaptee) {
        this.target = adaptee;
    }

    // Action event handler.
    public void actionPerformed(ActionEvent e) {
        // Every action goes to onSubmit of the TeacherRegisterDialog given at construction.
        target.onSubmit(e);
    }
}
