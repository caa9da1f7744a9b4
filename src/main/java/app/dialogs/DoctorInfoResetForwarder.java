/*
 * Relays each action event it receives to DoctorInfoPanel.resetForm on the panel given at
 * construction, passing the same event object.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DoctorInfoResetForwarder implements ActionListener
{
    private DoctorInfoPanel adaptee ;
    DoctorInfoResetForwarder(DoctorInfoPanel adaptee )
    {
        this.adaptee  = adaptee ;
    }

    public void actionPerformed(ActionEvent e )
    {
        adaptee .resetForm(e);
    }
}
