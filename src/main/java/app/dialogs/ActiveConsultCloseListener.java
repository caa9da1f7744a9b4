/*
 * Adapter binding one dialog to any ActionListener source.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event, unchanged, to ActiveConsultDialog.onClose.
 */
class ActiveConsultCloseListener implements ActionListener {
    /**
     * Fixed at construction; if null, each event throws NullPointerException.
     */
    private ActiveConsultDialog target = null;
    ActiveConsultCloseListener(ActiveConsultDialog target) {
        this.target = target;
    }
    public void actionPerformed(ActionEvent e) {
    	target.onClose(e);
    }
}
