/*
 * Relays the close button's action in LawyerDetailDialog to its close method, which disposes the
 * dialog and ends its modal wait.
 */
package lawyer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 监听对话框上关闭按钮的<code>ActionEvent</code>事件. */
class CloseListener implements ActionListener {
    private LawyerDetailDialog owner;

    CloseListener(LawyerDetailDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        this.owner.close(ae);
    }
}
