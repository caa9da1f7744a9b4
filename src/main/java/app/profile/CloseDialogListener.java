/*
 * Forwards an action event unchanged to closeDialog on the VipDetailDialog given at construction.
 */
package app.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
    private VipDetailDialog dialog;
    CloseDialogListener(VipDetailDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.closeDialog(e);
    }

}
