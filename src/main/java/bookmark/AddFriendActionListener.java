/*
 * Forwards each action event to the stored search result dialog, which adds the friends currently
 * selected in its list.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddFriendActionListener
    implements ActionListener
{

    AddFriendActionListener(SearchResultDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.addSelectedFriends(e);
    }

    private SearchResultDialog adaptee;
}
