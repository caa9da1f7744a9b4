/*
 * Registers a user, changes the password from the main frame's change-password item, logs out,
 * then tries both passwords at the login dialog. Controls are found by field name through
 * Gui.field and set on the event dispatch thread.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;

import org.junit.Test;

import pelreVo.EerayDM;
import pelreVo.LoginDialog;
import testing.App;
import testing.Gui;
import testing.TestEnv;

/** User > Change password; after it the new password logs in and the old one no longer does. */
public class ChangePasswordTest {

    @Test(timeout = 120000)
    public void theNewPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        String old = TestEnv.register("jules");
        Gui.click(Gui.<AbstractButton>field(App.login("jules", old), "changePasswordItem"));
        ChangePasswordDialog change = Gui.window(ChangePasswordDialog.class);
        Gui.edt(() -> {
            Gui.<JPasswordField>field(change, "oldPasswordField").setText(old);
            Gui.<JPasswordField>field(change, "newPasswordField").setText("secret42");
            Gui.<JPasswordField>field(change, "repeatPasswordField").setText("secret42");
        });
        Gui.click(Gui.<AbstractButton>field(change, "okButton"));
        // The result message is answered without checking its text; only the dialog closing is
        // asserted.
        Gui.answerMessage();
        Gui.waitUntil("the dialog closed", () -> !change.isShowing());

        Gui.click(Gui.<AbstractButton>field(EerayDM.getDM().getMainFrame(), "logoutItem"));
        LoginDialog login = Gui.window(LoginDialog.class);
        App.typeLogin(login, "jules", old);
        // A refused login is seen as the password field being emptied, and no main frame may exist
        // at that point.
        Gui.waitUntil("the refused password cleared", () -> Gui.<JPasswordField>field(login, "passwordField").getPassword().length == 0);
        assertNull(EerayDM.getDM().getMainFrame());
        App.typeLogin(login, "jules", "secret42");
        App.mainFrame();
        assertEquals("jules", EerayDM.getDM().getLoginId());
    }
}
