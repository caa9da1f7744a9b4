/*
 * Starts the program, refuses a wrong password at the login dialog, then logs in with the right
 * one and checks that the main window opens for that user.
 */
package pelreVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JPasswordField;

import org.junit.Test;

import testing.App;
import testing.Gui;
import testing.TestEnv;

/** A registered user logs in from the start and the main window opens; a wrong password is refused. */
public class LoginTest {

    @Test(timeout = 60000)
    public void registeredUserLogsInAndTheMainWindowOpens() throws Exception {
        String password = TestEnv.register("alice");
        LoginDialog dialog = App.start();
        // Appending x makes the password wrong. The refusal shows when the password field is
        // emptied.
        App.typeLogin(dialog, "alice", password + "x");
        Gui.waitUntil("the refused password cleared", () -> Gui.<JPasswordField>field(dialog, "passwordField").getPassword().length == 0);
        // After the refusal the dialog is still showing and no main frame exists yet.
        assertTrue(Gui.edt(dialog::isShowing));
        assertNull(EerayDM.getDM().getMainFrame());

        App.typeLogin(dialog, "alice", password);
        MainFrame frame = App.mainFrame();
        assertEquals("alice", EerayDM.getDM().getLoginId());
        // More than three menus in the bar show that the full main window has been built.
        assertTrue(Gui.edt(() -> frame.getJMenuBar().getMenuCount() > 3));
    }
}
