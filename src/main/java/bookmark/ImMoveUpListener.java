package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each button action to the dialog's moveUp handler, event included.
 */
class ImMoveUpListener
    implements ActionListener
{

    ImMoveUpListener(IMInfoDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.moveUp(e);
    }

    private IMInfoDialog adaptee;
}
