package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action event from its source on to SyreVelPanel.updateTeacherInfo.
 */
class SyreVelUpdateForwarder implements ActionListener
{
    private SyreVelPanel adaptee;
    SyreVelUpdateForwarder(SyreVelPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.updateTeacherInfo(e);
    }
}
