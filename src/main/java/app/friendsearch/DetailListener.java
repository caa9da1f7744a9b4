/*
 * Passes each action event, unchanged, to the search dialog's onDetail, holding only a reference
 * to that dialog.
 */
package app.friendsearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailListener implements ActionListener {

    private LanguageFriendSearchDialog target;

    DetailListener(LanguageFriendSearchDialog adaptee) {
        this.target = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        target.onDetail(e);
    }
}
