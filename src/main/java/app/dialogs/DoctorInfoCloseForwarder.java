/*
 * Relays each action event it receives to DoctorInfoPanel.closeDialog on the panel given at
 * construction, passing the same event object.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DoctorInfoCloseForwarder implements ActionListener
{
    private DoctorInfoPanel adaptee;
    DoctorInfoCloseForwarder(DoctorInfoPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.closeDialog(e);
    }
}
