/*
 * Passes every action event it receives, unchanged and on the same thread, to the info dialog's
 * reload method.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoDialogReloadListener
    implements ActionListener
{

    InfoDialogReloadListener(IMInfoDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.reload(e);
    }

    private IMInfoDialog adaptee;
}
