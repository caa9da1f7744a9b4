package selbetor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitActionListener implements ActionListener
{
    private SupplyDemandDialog adaptee;

    SubmitActionListener(SupplyDemandDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    /**
     * Forwards every action event to the dialog's onSubjectChange.
     */
    public void actionPerformed(ActionEvent e)
    {
        adaptee.onSubjectChange(e);
    }
}
