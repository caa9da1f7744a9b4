/*
 * Routes each button action event to the detail dialog's close, which disposes of that dialog.
 */
package app.friendsearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {

    private FriendDetailDialog dialog;

    CloseListener(FriendDetailDialog adaptee) {
        this.dialog = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.close(e);
    }
}
