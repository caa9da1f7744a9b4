package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Cancel button's action to the call dialog's cancel.
 */
class MagicCallCancelListener
    implements ActionListener
{

    MagicCallCancelListener(MagicCallDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.cancel(e);
    }

    private MagicCallDialog adaptee;
}
