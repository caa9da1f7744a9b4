/*
 * Hands every action event it receives to onReset on the ModifyLawyerInfoPanel supplied when it
 * was constructed.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LawyerResetListener implements ActionListener {
    private ModifyLawyerInfoPanel target = null;
    LawyerResetListener(ModifyLawyerInfoPanel target) {
        this.target = target;
    }
    public void actionPerformed(ActionEvent e) {
        target.onReset(e);
    }
}
