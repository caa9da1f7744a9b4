package expert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action it receives to the search dialog's onPrevPage handler.
 */
class ExpertSearchListener implements ActionListener {

    private ExpertSearchDialog panel;

    ExpertSearchListener(ExpertSearchDialog panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onPrevPage(e);
    }
}
