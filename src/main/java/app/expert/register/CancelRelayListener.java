package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button actions to the dialog.
 */
class CancelRelayListener implements ActionListener {
    private SyreVelRegisterDialog target;
    CancelRelayListener(SyreVelRegisterDialog adaptee) {
        this.target = adaptee;
    }

    // Action event handler.
    public void actionPerformed(ActionEvent e) {
        // Every action goes to close of the SyreVelRegisterDialog given at construction.
        target.close(e);
    }
}
