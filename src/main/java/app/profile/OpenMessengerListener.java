package app.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to VipDetailDialog.openMessenger; keeps no other state.
 */
class OpenMessengerListener implements ActionListener {
    private VipDetailDialog dialog;
    OpenMessengerListener(VipDetailDialog dialog) {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e) {
        dialog.openMessenger(e);
    }

}
