package app.friendsearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adapter that routes this button's action events to the FriendDetailDialog's addToBookmark
 * handler.
 */
class CallButtonListener implements ActionListener {
    private FriendDetailDialog handler;

    CallButtonListener(FriendDetailDialog friendDetailDialog) {
        handler = friendDetailDialog;
    }

    public void actionPerformed(ActionEvent e) {
        handler.addToBookmark(e);
    }
}
