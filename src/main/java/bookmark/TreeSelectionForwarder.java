/*
 * Passes every tree selection change it receives, unchanged and on the same thread, to the
 * resource panel's onSelectionChanged method.
 */
package bookmark;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionForwarder
    implements TreeSelectionListener
{

    TreeSelectionForwarder(ResourcePanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        adaptee.onSelectionChanged(e);
    }

    private ResourcePanel adaptee;
}
