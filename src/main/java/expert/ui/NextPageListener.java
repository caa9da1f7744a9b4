/*
 * Sends every action event it receives, whatever its source, on to onNextPage of the
 * ExpertSearchDialog it was built with.
 */
package expert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageListener implements ActionListener {

    private ExpertSearchDialog panel;

    NextPageListener(ExpertSearchDialog panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onNextPage(e);
    }
}
