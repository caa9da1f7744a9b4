/*
 * Forwards each action event it receives, unchanged, to the search dialog's onSearch handler and
 * keeps no other state.
 */
package expert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchActionListener implements ActionListener {

    ExpertSearchDialog panel ;

    SearchActionListener(ExpertSearchDialog panel) {
         this.panel = panel ;
    }

 public void actionPerformed(ActionEvent e) {
        panel.onSearch(e);
    }
}
