/*
 * Forwards each action event it receives, unchanged, to the search dialog's onCountryChanged
 * handler and keeps no other state.
 */
package expert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CountryChangedListener implements ActionListener {

    ExpertSearchDialog panel;

    CountryChangedListener(ExpertSearchDialog panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onCountryChanged(e);
    }
}
