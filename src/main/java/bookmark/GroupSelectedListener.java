/*
 * The GroupManagerDialog registers this on its group combo box; each action calls onGroupSelected,
 * which relists contacts and selects the chosen group's members.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupSelectedListener
    implements ActionListener
{

    GroupSelectedListener(GroupManagerDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.onGroupSelected(e);
    }

    private GroupManagerDialog adaptee;
}
