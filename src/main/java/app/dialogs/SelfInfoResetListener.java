/*
 * Passes every action event it receives straight to onReset of the UpdateSelfInfoDialog it was
 * constructed with.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelfInfoResetListener implements ActionListener
{
    private UpdateSelfInfoDialog target;
    SelfInfoResetListener(UpdateSelfInfoDialog targetObject) {
        target = targetObject;
    }

    public void actionPerformed(ActionEvent e) {
        target.onReset(e);
    }
}
