package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button actions to the dialog.
 */
class ExpertCloseListener implements ActionListener {
    private ExpertRegisterDialog target;
    ExpertCloseListener(ExpertRegisterDialog adaptee) {
        this.target = adaptee;
    }

    // Action event handler.
    public void actionPerformed(ActionEvent e) {
        // Every action goes to closeDialog of the ExpertRegisterDialog given at construction.
        target.closeDialog(e);
    }
}
