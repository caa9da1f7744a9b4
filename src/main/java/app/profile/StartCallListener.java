package app.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to VipDetailDialog.startCall; keeps no other state.
 */
class StartCallListener implements ActionListener {
    private VipDetailDialog dialog;
    StartCallListener(VipDetailDialog dialog) {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e) {
        dialog.startCall(e);
    }

}
