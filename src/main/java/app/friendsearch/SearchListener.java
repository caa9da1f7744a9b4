/*
 * Passes each action event, unchanged, to the search dialog's onSearch; it keeps no state beyond
 * that dialog.
 */
package app.friendsearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchListener implements ActionListener {

    LanguageFriendSearchDialog target;

    SearchListener(LanguageFriendSearchDialog adaptee) {
        this.target = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        target.onSearch(e);
    }
}
