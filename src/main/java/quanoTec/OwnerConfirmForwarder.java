package quanoTec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event it receives to the owner's removeAll.
 */
class OwnerConfirmForwarder implements ActionListener {
    private AddFriendsDialog owner;
    OwnerConfirmForwarder(AddFriendsDialog ownerPanel){
        super();
        this.owner = ownerPanel;
    }

    public void actionPerformed(ActionEvent e) {
        owner.removeAll(e);
    }

}
