/*
 * Passes each action event, unchanged, to the search dialog's onNextPage, holding only a reference
 * to that dialog.
 */
package app.friendsearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageListener implements ActionListener {

    private LanguageFriendSearchDialog target;

    NextPageListener(LanguageFriendSearchDialog adaptee) {
        this.target = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        target.onNextPage(e);
    }
}
