/*
 * Passes each action event to the search dialog's onClose, holding only that dialog and no state
 * of its own.
 */
package app.friendsearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseSearchListener implements ActionListener {

    private LanguageFriendSearchDialog target;

    CloseSearchListener(LanguageFriendSearchDialog adaptee) {
        this.target = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        target.onClose(e);
    }
}
