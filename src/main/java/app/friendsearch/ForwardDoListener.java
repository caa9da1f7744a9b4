package app.friendsearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the search dialog's onClose handler unchanged.
 */
class ForwardDoListener implements ActionListener {

    private LanguageFriendSearchDialog target;

    ForwardDoListener(LanguageFriendSearchDialog adaptee) {
        this.target = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        target.onClose(e);
    }
}
