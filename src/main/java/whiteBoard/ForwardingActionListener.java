/*
 * Passes each action event it receives straight to the given EditLinkDialog's onConfirm, holding
 * no other state.
 */
package whiteBoard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
    private EditLinkDialog handler;

    ForwardingActionListener(EditLinkDialog p) {
        handler = p;
    }

    public void actionPerformed(ActionEvent e) {
        handler.onConfirm(e);
    }
}
