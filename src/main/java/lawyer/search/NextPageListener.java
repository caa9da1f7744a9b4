/*
 * Forwards each ActionEvent unchanged to LawyerSearchDialog.showNextPage; the listener holds only
 * the owning dialog given to its constructor.
 */
package lawyer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 监听<code>ActionEvent</code>事件，让查找对话框显示下一页. */
class NextPageListener implements ActionListener {
    private LawyerSearchDialog owner;

    NextPageListener(LawyerSearchDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        this.owner.showNextPage(ae);
    }
}
