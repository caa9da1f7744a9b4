/*
 * Forwards each action event it receives, unchanged, to the onClose method of the
 * AgreementViewDialog it was constructed with.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComponentActionListener implements
ActionListener {
    private AgreementViewDialog target;

    ComponentActionListener(AgreementViewDialog target) {
        this.target = target;
    }

    public void actionPerformed(
            ActionEvent actionEvent) {
        target.onClose(actionEvent);
    }
}
