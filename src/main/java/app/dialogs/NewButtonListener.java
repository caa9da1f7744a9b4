package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards any action event to the target dialog's onCancel handler.
 */
class NewButtonListener implements ActionListener
{
    private UpdateSelfInfoDialog target;
    NewButtonListener(UpdateSelfInfoDialog targetObject) {
        target = targetObject;
    }

    public void actionPerformed(ActionEvent e) {
        target.onCancel(e);
    }
}
