/*
 * Relays an action event to the owning AddFriendsDialog's closeDialog, passing the event through
 * unchanged.
 */
package quanoTec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionForwarder implements ActionListener{
    private AddFriendsDialog owner;
    OwnerActionForwarder(AddFriendsDialog ownerPanel){
        super();
        this.owner = ownerPanel;
    }
    public void actionPerformed(ActionEvent e) {
        owner.closeDialog(e);
    }

}
