package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button actions to the dialog.
 */
class LawyerHelpListener implements ActionListener {
    private LawyerRegisterDialog target;
    LawyerHelpListener(LawyerRegisterDialog adaptee) {
        this.target = adaptee;
    }

    // Action event handler.
    public void actionPerformed(ActionEvent e) {
        // Every action goes to onHelp of the LawyerRegisterDialog given at construction.
        target.onHelp(e);
    }
}
