/*
 * Delegates every action event to addNode on the AddNodeDialog supplied when the listener is
 * created, passing the event through unchanged.
 */
package app.drawtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddNodeListener implements ActionListener
{
    private AddNodeDialog adaptee;

    AddNodeListener(AddNodeDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.addNode(e);
    }
}
