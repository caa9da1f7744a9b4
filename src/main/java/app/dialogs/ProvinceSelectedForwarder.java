/*
 * Relays each action event it receives to UpdateSelfInfoDialog.onProvinceSelected on the dialog
 * given at construction, passing the same event object.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProvinceSelectedForwarder implements ActionListener
{
    private UpdateSelfInfoDialog adaptee;
    ProvinceSelectedForwarder(UpdateSelfInfoDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.onProvinceSelected(e);
    }
}
