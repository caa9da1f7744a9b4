/*
 * Relays every action it receives to the cancel handler of the DoctorInfoDialog given when it is
 * created, without looking at the event.
 */
package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards parent dialog actions
 */
class PanelActionForwarder implements ActionListener
{
    private DoctorInfoDialog _parent;

    PanelActionForwarder(DoctorInfoDialog parent)
    {
        _parent = parent;
    }

    public void actionPerformed(ActionEvent e)
    {
        _parent.onCancel(e);
    }
}
