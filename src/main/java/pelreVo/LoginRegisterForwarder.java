/*
 * Passes each action event from the component it listens to straight on to LoginDialog.onRegister,
 * adding nothing of its own.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginRegisterForwarder implements ActionListener {
    /**
     * Set once by the constructor.
     */
    private LoginDialog frame;

    /**
     * Forwards clicks to the login dialog's onRegister handler.
     */
    LoginRegisterForwarder(LoginDialog frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        frame.onRegister(actionEvent);
    }
}
