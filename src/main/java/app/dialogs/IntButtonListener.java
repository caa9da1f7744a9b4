package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards any action event to the target dialog's onReset handler.
 */
class IntButtonListener implements ActionListener
{
    private UpdateSelfInfoDialog target;
    IntButtonListener(UpdateSelfInfoDialog targetObject) {
        target = targetObject;
    }

    public void actionPerformed(ActionEvent e) {
        target.onReset(e);
    }
}
