package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action to the add-friend dialog's search handler.
 */
class OwnerActionListener
    implements ActionListener
{

    OwnerActionListener(AddFriendDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event)
    {
        owner.onSearchClicked(event);
    }

    private AddFriendDialog owner;
}
