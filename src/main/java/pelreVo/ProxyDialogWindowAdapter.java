/*
 * Passes the window-closing event of a ProxyConfigDialog to its onWindowClosing method, so closing
 * the window behaves like pressing Cancel.
 */
package pelreVo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Window Listener */
class ProxyDialogWindowAdapter extends WindowAdapter
{
    private ProxyConfigDialog adaptee;
    ProxyDialogWindowAdapter(ProxyConfigDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        adaptee.onWindowClosing(e);
    }
}
