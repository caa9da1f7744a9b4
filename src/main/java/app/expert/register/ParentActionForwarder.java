/*
 * Relays every action it receives to the cancel handler of the ContactInfoDialog given when it is
 * created, without looking at the event.
 */
package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards parent dialog actions
 */
class ParentActionForwarder implements ActionListener
{
    private ContactInfoDialog _parent;

    ParentActionForwarder(ContactInfoDialog parent)
    {
        _parent = parent;
    }

    public void actionPerformed(ActionEvent e)
    {
        _parent.onCancel(e);
    }
}
