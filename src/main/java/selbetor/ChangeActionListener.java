/*
 * Passes every action event it receives to onCenterChange on the SupplyDemandDialog given to its
 * constructor.
 */
package selbetor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeActionListener implements ActionListener
{
    private SupplyDemandDialog adaptee;

    ChangeActionListener(SupplyDemandDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.onCenterChange(e);
    }
}
