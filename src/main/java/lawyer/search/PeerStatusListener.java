/*
 * Passes each ActionEvent unchanged to LawyerSearchDialog.checkPeerStatus; its only state is the
 * owning dialog given to the constructor.
 */
package lawyer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 监听<code>ActionEvent</code>事件，交给查找对话框检查对方状态. */
class PeerStatusListener implements ActionListener {
    private LawyerSearchDialog owner;

    PeerStatusListener(LawyerSearchDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        this.owner.checkPeerStatus(ae);
    }
}
