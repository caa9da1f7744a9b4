package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button actions to the dialog.
 */
class LawyerSubmitListener implements ActionListener {
    private LawyerRegisterDialog target;
    LawyerSubmitListener(LawyerRegisterDialog adaptee) {
        this.target = adaptee;
    }

    // Action event handler.
    public void actionPerformed(ActionEvent e) {
        // Every action goes to submitApplication of the LawyerRegisterDialog given at
        // construction.
        target.submitApplication(e);
    }
}
