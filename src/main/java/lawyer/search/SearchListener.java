/*
 * Forwards each ActionEvent unchanged to LawyerSearchDialog.search, keeping only the owning dialog
 * as state.
 */
package lawyer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 开始查找. */
class SearchListener implements ActionListener {
    LawyerSearchDialog owner;

    SearchListener(LawyerSearchDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        this.owner.search(ae);
    }
}
