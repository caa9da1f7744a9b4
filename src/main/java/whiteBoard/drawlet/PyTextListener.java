/*
 * Passes each Swing document event, change, insert or remove, straight to the matching refresh
 * method of the Dpytext given to the constructor.
 */
package whiteBoard.drawlet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PyTextListener implements DocumentListener
{
    Dpytext pytext;

    PyTextListener (Dpytext t)
    {
        pytext = t;
    }

    public void changedUpdate (DocumentEvent e)
    {
        pytext.refreshAfterChange (e);
    }

    public void insertUpdate (DocumentEvent e)
    {
        pytext.refreshAfterInsert (e);
    }

    public void removeUpdate (DocumentEvent e)
    {
        pytext.refreshAfterRemove (e);
    }
}
