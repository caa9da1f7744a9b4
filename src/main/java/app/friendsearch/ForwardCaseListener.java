package app.friendsearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the search dialog's onSearch handler unchanged.
 */
class ForwardCaseListener implements ActionListener {

    LanguageFriendSearchDialog target;

    ForwardCaseListener(LanguageFriendSearchDialog adaptee) {
        this.target = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        target.onSearch(e);
    }
}
