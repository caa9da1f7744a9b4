package selbetor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener
{
    private SupplyDemandDialog adaptee;

    ClearActionListener(SupplyDemandDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    /**
     * Forwards every action event to the dialog's search.
     */
    public void actionPerformed(ActionEvent e)
    {
        adaptee.search(e);
    }
}
