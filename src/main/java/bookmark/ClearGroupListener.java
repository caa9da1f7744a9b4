/*
 * Passes every action event it receives, unchanged and on the same thread, to the group manager
 * dialog's onClearGroup handler.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearGroupListener
    implements ActionListener
{

    ClearGroupListener(GroupManagerDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.onClearGroup(e);
    }

    private GroupManagerDialog adaptee;
}
