/*
 * Routes each button action event to the detail dialog's callFriend, so the dialog's call logic
 * runs on every click.
 */
package app.friendsearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CallFriendListener implements ActionListener {

    private FriendDetailDialog dialog;

    CallFriendListener(FriendDetailDialog adaptee) {
        this.dialog = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.callFriend(e);
    }
}
