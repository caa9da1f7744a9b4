/*
 * Passes every action event it receives, unchanged and on the same thread, to the info dialog's
 * moveDown method.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoDialogMoveDownListener
    implements ActionListener
{

    InfoDialogMoveDownListener(IMInfoDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.moveDown(e);
    }

    private IMInfoDialog adaptee;
}
