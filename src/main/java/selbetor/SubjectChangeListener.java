/*
 * Ties a component's actions to one SupplyDemandDialog given at construction; the event itself is
 * handed on, so the dialog sees its source.
 */
package selbetor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubjectChangeListener implements ActionListener
{
    private SupplyDemandDialog adaptee;

    SubjectChangeListener(SupplyDemandDialog adaptee)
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
