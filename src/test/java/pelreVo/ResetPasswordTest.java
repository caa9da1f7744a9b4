/*
 * Asks for the forgotten password from the login dialog with the user name and mail address. The
 * mailed password must equal the one given at registration, and logging in with it must open the
 * main window.
 */
package pelreVo;

import static org.junit.Assert.assertEquals;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Test;

import testing.App;
import testing.Gui;
import testing.TestEnv;

/** A user who forgot the password has it mailed from the login dialog and logs in with it. */
public class ResetPasswordTest {

    @Test(timeout = 120000)
    public void theForgottenPasswordIsMailedAndLogsIn() throws Exception {
        String password = TestEnv.register("gina");
        // Messages are counted first, so the mail read below is the reset mail and not an earlier
        // one.
        int mails = TestEnv.MAIL.getReceivedMessages().length;
        Gui.click(Gui.<AbstractButton>field(App.start(), "forgotPasswordButton"));
        ResetPasswordDialog reset = Gui.window(ResetPasswordDialog.class);
        Gui.edt(() -> {
            Gui.<JTextField>field(reset, "userNameField").setText("gina");
            Gui.<JTextField>field(reset, "emailField").setText("gina@example.org");
        });
        Gui.click(Gui.<AbstractButton>field(reset, "resumeButton"));
        Gui.answerMessage();
        // The mailed password is the registered one, so the reset sends the existing password
        // rather than a new one.
        assertEquals(password, TestEnv.mailedPassword(mails));

        App.typeLogin(Gui.window(LoginDialog.class), "gina", TestEnv.mailedPassword(mails));
        App.mainFrame();
        assertEquals("gina", EerayDM.getDM().getLoginId());
    }
}
