package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action event from its source on to LoginDialog.onForgotPassword.
 */
class MainActionForwarder implements ActionListener
{
    private LoginDialog adaptee;
    MainActionForwarder(LoginDialog adaptee)
    {
       this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
       adaptee.onForgotPassword(e);
    }
}
