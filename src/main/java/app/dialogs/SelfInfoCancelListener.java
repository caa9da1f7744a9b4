/*
 * Routes every action event to the onCancel method of the UpdateSelfInfoDialog given to its
 * constructor, passing the event object as is.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelfInfoCancelListener implements ActionListener
{
    private UpdateSelfInfoDialog target;
    SelfInfoCancelListener(UpdateSelfInfoDialog targetObject) {
        target = targetObject;
    }

    public void actionPerformed(ActionEvent e) {
        target.onCancel(e);
    }
}
