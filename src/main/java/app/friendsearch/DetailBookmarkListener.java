/*
 * Calls addToBookmark on the FriendDetailDialog stored at construction for every action event it
 * receives, handing that event over without change.
 */
package app.friendsearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailBookmarkListener implements ActionListener {
    private FriendDetailDialog handler;

    DetailBookmarkListener(FriendDetailDialog friendDetailDialog) {
        handler = friendDetailDialog;
    }

    public void actionPerformed(ActionEvent e) {
        handler.addToBookmark(e);
    }
}
