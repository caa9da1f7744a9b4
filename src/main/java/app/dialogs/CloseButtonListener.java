/*
 * Forwards each action event unchanged to closeDialog on the SyreVelPanel given at construction.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener
{
    private SyreVelPanel target;
    CloseButtonListener(SyreVelPanel targetObject) {
        target = targetObject;
    }

    public void actionPerformed(ActionEvent e) {
        target.closeDialog(e);
    }
}
