/*
 * Forwards each ActionEvent unchanged to LawyerSearchDialog.addToBookmark; the listener holds only
 * the owning dialog given to its constructor.
 */
package lawyer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 监听<code>ActionEvent</code>事件，交给查找对话框收藏律师. */
class EventDelegateListener implements ActionListener {
    private LawyerSearchDialog owner;

    EventDelegateListener(LawyerSearchDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        this.owner.addToBookmark(ae);
    }
}
