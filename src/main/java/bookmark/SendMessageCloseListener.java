/*
 * Passes every action event it receives, unchanged and on the same thread, to the send-message
 * dialog's closeDialog method.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendMessageCloseListener
    implements ActionListener
{

    SendMessageCloseListener(SendMessageDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.closeDialog(e);
    }

    private SendMessageDialog adaptee;
}
