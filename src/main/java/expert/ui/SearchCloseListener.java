/*
 * Forwards each action event it receives, unchanged, to the search dialog's onClose handler and
 * keeps no other state.
 */
package expert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchCloseListener implements ActionListener {

    private ExpertSearchDialog panel;

    SearchCloseListener(ExpertSearchDialog panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
         panel.onClose(e);
    }
}
