package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button actions to the dialog.
 */
class SyreVelSubmitListener implements ActionListener {
    private SyreVelRegisterDialog target;
    SyreVelSubmitListener(SyreVelRegisterDialog adaptee) {
        this.target = adaptee;
    }

    // Action event handler.
    public void actionPerformed(ActionEvent e) {
        // Every action goes to onSubmit of the SyreVelRegisterDialog given at construction.
        target.onSubmit(e);
    }
}
