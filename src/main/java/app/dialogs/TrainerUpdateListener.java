/*
 * Hands every action event it receives to onUpdate on the TrainerInfoDialog supplied when it was
 * constructed.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrainerUpdateListener implements ActionListener {
    private TrainerInfoDialog target = null;
    TrainerUpdateListener(TrainerInfoDialog target) {
        this.target = target;
    }
    public void actionPerformed(ActionEvent e) {
        target.onUpdate(e);
    }
}
