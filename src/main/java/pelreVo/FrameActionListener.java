package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameActionListener implements ActionListener {
    private LoginDialog frame;

    /**
     * Forwards clicks to the login dialog's onRegister handler.
     */
    FrameActionListener(LoginDialog frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        frame.onRegister(actionEvent);
    }
}
