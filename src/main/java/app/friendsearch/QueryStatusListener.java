/*
 * Calls onQueryStatus on the LanguageFriendSearchDialog stored at construction whenever an action
 * event arrives; the listener itself keeps no other state.
 */
package app.friendsearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QueryStatusListener implements ActionListener {
    private LanguageFriendSearchDialog handler;

    QueryStatusListener(LanguageFriendSearchDialog adaptee) {
        handler = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        handler.onQueryStatus(e);
    }
}
