/*
 * Sends every action event it receives, whatever its source, on to onPrevPage of the
 * ExpertSearchDialog it was built with.
 */
package expert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrevPageListener implements ActionListener {

    private ExpertSearchDialog panel;

    PrevPageListener(ExpertSearchDialog panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onPrevPage(e);
    }
}
