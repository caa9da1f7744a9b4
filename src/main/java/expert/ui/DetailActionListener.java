/*
 * Forwards each action event it receives, unchanged, to the search dialog's onDetail handler and
 * keeps no other state.
 */
package expert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailActionListener implements ActionListener {

    private ExpertSearchDialog panel ;

    DetailActionListener(ExpertSearchDialog panel) {
         this.panel = panel ;
    }

   public void actionPerformed(ActionEvent e) {
        panel.onDetail(e);
    }
}
