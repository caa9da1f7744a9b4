/*
 * Relays the call button's action in LawyerDetailDialog to openCallSession, which builds and opens
 * a session naming this one lawyer.
 */
package lawyer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 监听律师详细信息对话框中的呼叫按钮的<code>ActionEvent</code>事件. */
class LawyerCallListener implements ActionListener {
    private LawyerDetailDialog owner;

    LawyerCallListener(LawyerDetailDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        this.owner.openCallSession(ae);
    }
}
