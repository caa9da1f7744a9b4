/*
 * Registers a new user through the login dialog, accepts the agreement and confirms. The password
 * is read from the mail that registration sends, and the user then logs in with it.
 */
package pelreVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Test;

import testing.App;
import testing.Gui;
import testing.TestEnv;

/** A new user registers from the login dialog, gets the password by mail and logs in with it. */
public class RegisterTest {

    @Test(timeout = 120000)
    public void aNewUserRegistersAndLogsInWithTheMailedPassword() throws Exception {
        // Messages received before this point are counted, so the password is read from the mail
        // that arrives after the count.
        int mails = TestEnv.MAIL.getReceivedMessages().length;
        Gui.click(Gui.<AbstractButton>field(App.start(), "registerButton"));
        RegisterDialog register = Gui.window(RegisterDialog.class);
        Gui.edt(() -> {
            Gui.<JTextField>field(register, "userNameField").setText("frances");
            Gui.<JTextField>field(register, "emailField").setText("frances.m@example.org");
        });
        Gui.mouseClick(Gui.field(register, "licenseButton"));
        UserAgreementDialog eula = Gui.window(UserAgreementDialog.class);
        // The agree button is clicked only after the agreement's text has loaded into the pane.
        Gui.waitUntil("the agreement's text", () -> eula.agreementPane.getText().contains("licence agreement"));
        Gui.click(Gui.<AbstractButton>field(eula, "agreeButton"));
        Gui.waitUntil("the agreement closed", () -> !eula.isShowing());
        AbstractButton confirm = Gui.field(register, "confirmButton");
        Gui.mouseClick(Gui.field(register, "agreeCheckBox"));
        // Confirm is expected to be enabled only once the agreement checkbox has been clicked.
        Gui.waitUntil("Confirm enabled by the agreement box", confirm::isEnabled);
        Gui.click(confirm);
        // The message box shown after confirming is answered before the mailed password is read.
        Gui.answerMessage();
        String password = TestEnv.mailedPassword(mails);

        RegistrationSuccessDialog success = Gui.window(RegistrationSuccessDialog.class);
        // The success dialog tells the user that the password was mailed, and its OK button leads
        // back to the login dialog.
        assertTrue(success.agreementArea.getText().contains("password has been sent"));
        Gui.click(Gui.<AbstractButton>field(success, "okButton"));
        App.typeLogin(Gui.window(LoginDialog.class), "frances", password);
        App.mainFrame();
        assertEquals("frances", EerayDM.getDM().getLoginId());
    }
}
