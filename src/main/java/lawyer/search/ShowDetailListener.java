/*
 * Passes each ActionEvent unchanged to LawyerSearchDialog.showDetail; its only state is the owning
 * dialog given to the constructor.
 */
package lawyer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 监听<code>ActionEvent</code>事件，让查找对话框显示律师详细信息. */
class ShowDetailListener implements ActionListener {
    private LawyerSearchDialog owner;

    ShowDetailListener(LawyerSearchDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        this.owner.showDetail(ae);
    }
}
