/*
 * Forwards the confirm button's action events to ConsultTimeDialog.onConfirm, which rebuilds the
 * settings from the controls and disposes the dialog.
 */
package quanoTec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener{
    ConsultTimeDialog consultDialog;
    ConfirmListener(ConsultTimeDialog consultDialog){
        this.consultDialog = consultDialog;
    }
    public void actionPerformed(ActionEvent e) {
        consultDialog.onConfirm(e);
    }
}
