/*
 * Passes every action event it receives straight to onClose of the AccountInfoDialog it was
 * constructed with.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormButtonListener implements ActionListener
{
    private AccountInfoDialog target;
    FormButtonListener(AccountInfoDialog targetObject) {
        target = targetObject;
    }

    public void actionPerformed(ActionEvent e) {
        target.onClose(e);
    }
}
