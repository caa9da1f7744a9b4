/*
 * Hands each action event it receives to the supply-demand dialog's search method, passing the
 * event along unchanged.
 */
package selbetor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchListener implements ActionListener
{
    private SupplyDemandDialog adaptee;

    SearchListener(SupplyDemandDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.search(e);
    }
}
