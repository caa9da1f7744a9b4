/*
 * Relays the bookmark button's action to LawyerDetailDialog: each ActionEvent goes unchanged to
 * the owner's addBookmark, which does all the checking and storing.
 */
package lawyer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 监听律师详细信息对话框中的收藏按钮的<code>ActionEvent</code>事件. */
class BookmarkListener implements ActionListener {
    private LawyerDetailDialog owner;

    BookmarkListener(LawyerDetailDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        this.owner.addBookmark(ae);
    }
}
