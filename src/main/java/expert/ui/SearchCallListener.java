/*
 * Forwards each action event it receives, unchanged, to the search dialog's onCall handler and
 * keeps no other state.
 */
package expert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchCallListener implements ActionListener {

    private ExpertSearchDialog panel ;

    SearchCallListener(ExpertSearchDialog panel) {
        this.panel = panel ;
    }

    public void actionPerformed(ActionEvent e) {
         panel.onCall(e);
    }
}
