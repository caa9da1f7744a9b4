/*
 * Routes mouse events to the stored bookmark panel: a press goes to handleRowClick, a click to
 * handleRowDoubleClick, and entry to showFirstColumnTip. AWT delivers each press before the click
 * it belongs to.
 */
package bookmark;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BookmarkMouseHandler extends MouseAdapter
{

    BookmarkMouseHandler(BookmarkPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        adaptee.handleRowDoubleClick(e);
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
        adaptee.showFirstColumnTip(e);
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        adaptee.handleRowClick(e);
    }

    private BookmarkPanel adaptee;
}
