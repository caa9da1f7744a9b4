/*
 * An ActionListener tied to one SupplyDemandDialog, set at construction and never replaced, so all
 * its events reach that same dialog.
 */
package selbetor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrevPageListener implements ActionListener
{
    private SupplyDemandDialog adaptee;

    PrevPageListener(SupplyDemandDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    /**
     * Forwards every action event to the dialog's previousPage.
     */
    public void actionPerformed(ActionEvent e)
    {
        adaptee.previousPage(e);
    }
}
