package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button actions to the dialog.
 */
class DoctorSubmitListener implements ActionListener {
    private DoctorInfoDialog target;
    DoctorSubmitListener(DoctorInfoDialog adaptee) {
        this.target = adaptee;
    }

    // Action event handler.
    public void actionPerformed(ActionEvent e) {
        // Every action goes to onSubmit of the DoctorInfoDialog given at construction.
        target.onSubmit(e);
    }
}
