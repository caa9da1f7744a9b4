/*
 * Adapter binding one ActiveConsultDialog to an action source.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event, unchanged, to ActiveConsultDialog.showNext.
 */
class NextButtonListener implements ActionListener {
    /**
     * Assigned once by the constructor; null makes each event throw NullPointerException.
     */
    private ActiveConsultDialog target = null;
    NextButtonListener(ActiveConsultDialog target) {
        this.target = target;
    }
    public void actionPerformed(ActionEvent e) {
        target.showNext(e);
    }
}
