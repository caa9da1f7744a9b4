/*
 * Forwards each action event it receives, unchanged, to the search dialog's onProvinceChanged
 * handler and keeps no other state at all.
 */
package expert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProvinceChangedListener implements ActionListener {

    ExpertSearchDialog panel;

    ProvinceChangedListener(ExpertSearchDialog panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onProvinceChanged(e);
    }
}
