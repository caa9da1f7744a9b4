/*
 * Relays each action event it receives to AccountInfoDialog.onPlaceholderAction on the dialog
 * given at construction, passing the same event object.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AccountInfoActionForwarder implements ActionListener
{
    private AccountInfoDialog adaptee;
    AccountInfoActionForwarder(AccountInfoDialog adaptee)
    {
       this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
       adaptee.onPlaceholderAction(e);
    }
}
