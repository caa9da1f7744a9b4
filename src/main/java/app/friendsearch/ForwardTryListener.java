package app.friendsearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the search dialog's onProvinceChanged handler, event unchanged.
 */
class ForwardTryListener implements ActionListener {

    LanguageFriendSearchDialog target;

    ForwardTryListener(LanguageFriendSearchDialog adaptee) {
        this.target = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        target.onProvinceChanged(e);
    }
}
