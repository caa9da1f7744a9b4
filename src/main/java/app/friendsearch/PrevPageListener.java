/*
 * Calls onPrevPage on the LanguageFriendSearchDialog stored at construction whenever an action
 * event arrives, passing the event through unchanged.
 */
package app.friendsearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrevPageListener implements ActionListener {
    private LanguageFriendSearchDialog handler;

    PrevPageListener(LanguageFriendSearchDialog adaptee) {
        handler = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        handler.onPrevPage(e);
    }
}
