package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Provide an action listener that forwards events to our registration dialog
 * box.
 */
class ActionForwarder implements ActionListener {

    private RegisterDialog adaptee;

    ActionForwarder(RegisterDialog adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * 关闭注册的窗口和打开登录窗口
     */
    public void actionPerformed(ActionEvent e) {
        // Every action from the attached component closes registration and opens login, whatever
        // its source.
        adaptee.closeAndOpenLogin(e);
    }
}
