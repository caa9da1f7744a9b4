/*
 * Forwards each Swing document event, change, insert or remove, unchanged to the matching handler
 * of the Dtext given to the constructor.
 */
package whiteBoard.drawlet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DrawletTextListener implements DocumentListener
{
    Dtext text;

    DrawletTextListener(Dtext t)
    {
        text=t;
    }

    public void changedUpdate(DocumentEvent e)
    {
        text.onChange(e);
    }

    public void insertUpdate(DocumentEvent e)
    {
        text.onInsert(e);
    }

    public void removeUpdate(DocumentEvent e)
    {
        text.onRemove(e);
    }
}
