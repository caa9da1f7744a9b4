package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button actions to the dialog.
 */
class FormRelayListener implements ActionListener {
    private ExpertRegisterDialog target;
    FormRelayListener(ExpertRegisterDialog adaptee) {
        this.target = adaptee;
    }

    // Action event handler.
    public void actionPerformed(ActionEvent e) {
        // Every action goes to submitRegistration of the ExpertRegisterDialog given at
        // construction.
        target.submitRegistration(e);
    }
}
