package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event, unchanged, to ActiveConsultDialog.onClose.
 */
class UserResetListener implements ActionListener {
    private ActiveConsultDialog target = null;
    UserResetListener(ActiveConsultDialog target) {
        this.target = target;
    }
    public void actionPerformed(ActionEvent e) {
    	target.onClose(e);
    }
}
