/*
 * Forwards every action event it receives to changePassword2 on the ChangePasswordDialog given at
 * construction, passing the event unchanged.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener
{
    private ChangePasswordDialog target;

    ActionForwarder(ChangePasswordDialog target)
    {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e)
    {
        target.changePassword2(e);
    }
}
