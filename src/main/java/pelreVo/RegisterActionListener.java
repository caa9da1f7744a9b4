/*
 * Sends each action event to RegisterDialog.submitRegistration; RegisterDialog attaches it to its
 * confirm button, which is also the default button.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterActionListener implements ActionListener {
    private RegisterDialog registerDialog;

    public void actionPerformed(ActionEvent e) {
        this.registerDialog.submitRegistration(e);
    }

    RegisterActionListener(RegisterDialog registerDialog) {
        this.registerDialog = registerDialog;
    }
}
