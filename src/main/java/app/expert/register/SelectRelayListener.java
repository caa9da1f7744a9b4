package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button actions to the dialog.
 */
class SelectRelayListener implements ActionListener {
    private DoctorInfoDialog target;
    SelectRelayListener(DoctorInfoDialog adaptee) {
        this.target = adaptee;
    }

    // Action event handler.
    public void actionPerformed(ActionEvent e) {
        // Every action goes to onSubmit of the DoctorInfoDialog given at construction.
        target.onSubmit(e);
    }
}
