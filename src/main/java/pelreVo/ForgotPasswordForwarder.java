/*
 * Sends every action event it receives, whatever its source, on to onForgotPassword of the
 * LoginDialog it was built with.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForgotPasswordForwarder implements ActionListener
{
    private LoginDialog adaptee;
    ForgotPasswordForwarder(LoginDialog adaptee)
    {
       this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
       adaptee.onForgotPassword(e);
    }
}
