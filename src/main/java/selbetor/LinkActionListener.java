/*
 * Passes every action event it receives to onCancel on the PublishDemandDialog given to its
 * constructor, whatever its source.
 */
package selbetor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LinkActionListener implements ActionListener
{
    private PublishDemandDialog adaptee;

    LinkActionListener(PublishDemandDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.onCancel(e);
    }
}
