/*
 * Forwards each ActionEvent unchanged to LawyerSearchDialog.closeDialog; the only state it keeps
 * is the owning dialog passed to the constructor.
 */
package lawyer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 监听<code>ActionEvent</code>事件，关闭查找对话框. */
class CloseDialogListener implements ActionListener {
    private LawyerSearchDialog owner;

    CloseDialogListener(LawyerSearchDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        this.owner.closeDialog(ae);
    }
}
