/*
 * Forwards each action event it receives, unchanged, to the onRemindLater method of the
 * NewVersionDialog given at construction.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements
        ActionListener {
    private NewVersionDialog target;

    ForwardingActionListener(NewVersionDialog target) {
        this.target = target;
    }

    public void actionPerformed(
            ActionEvent actionEvent) {
        target.onRemindLater(actionEvent);
    }
}
