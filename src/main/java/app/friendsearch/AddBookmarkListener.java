/*
 * Relays each action event unchanged to onAddBookmark on the LanguageFriendSearchDialog given to
 * the constructor, keeping no other state.
 */
package app.friendsearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddBookmarkListener implements ActionListener {
    private LanguageFriendSearchDialog handler;

    AddBookmarkListener(LanguageFriendSearchDialog adaptee) {
        handler = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        handler.onAddBookmark(e);
    }
}
