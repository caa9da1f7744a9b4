/*
 * Sends only window-closing events to the add-friend dialog's onWindowClosing; other window events
 * fall through to WindowAdapter's empty defaults.
 */
package bookmark;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter
{

    WindowCloseListener(AddFriendDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent event)
    {
        owner.onWindowClosing(event);
    }

    private AddFriendDialog owner;
}
