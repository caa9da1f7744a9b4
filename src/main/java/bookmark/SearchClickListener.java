/*
 * Calls onSearchClicked on the AddFriendDialog supplied at construction for each action event; the
 * owner field is declared after the methods.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchClickListener
    implements ActionListener
{

    SearchClickListener(AddFriendDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event)
    {
        owner.onSearchClicked(event);
    }

    private AddFriendDialog owner;
}
