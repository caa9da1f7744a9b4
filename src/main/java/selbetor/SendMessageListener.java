/*
 * Bound to a single SupplyDemandDialog for life; whichever component registers it passes its
 * action events straight through to sendMessage.
 */
package selbetor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendMessageListener implements ActionListener
{
    private SupplyDemandDialog adaptee;

    SendMessageListener(SupplyDemandDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    /**
     * Forwards every action event to the dialog's sendMessage.
     */
    public void actionPerformed(ActionEvent e)
    {
        adaptee.sendMessage(e);
    }
}
