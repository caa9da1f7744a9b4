package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event, unchanged, to ActiveConsultDialog.showNext.
 */
class UserUpdateListener implements ActionListener {
    private ActiveConsultDialog target = null;
    UserUpdateListener(ActiveConsultDialog target) {
        this.target = target;
    }
    public void actionPerformed(ActionEvent e) {
        target.showNext(e);
    }
}
