/*
 * Forwards every action event to the dialog it was built with, calling that dialog's removeAll
 * with the same event.
 */
package quanoTec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveAllListener implements ActionListener {
    private AddFriendsDialog owner;
    RemoveAllListener(AddFriendsDialog ownerPanel){
        super();
        this.owner = ownerPanel;
    }

    public void actionPerformed(ActionEvent e) {
        owner.removeAll(e);
    }

}
