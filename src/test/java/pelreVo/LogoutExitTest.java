/*
 * Logs in and waits for the after-login jobs, then logs out and checks that no user is current. It
 * stores a server notice and logs in again; the notice dialog shows that the after-login jobs ran
 * once more, and a new main frame is expected. Each way of ending the program then runs in its own
 * peer, under its own newly registered user.
 */
package pelreVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.junit.Test;

import testing.App;
import testing.Gui;
import testing.Peer;
import testing.TestEnv;

/**
 * File > Logout brings back the login dialog, and logging in again runs the after-login
 * jobs once more; File > Exit and the tray's Quit end the program.
 */
public class LogoutExitTest {

    @Test(timeout = 180000)
    public void logoutLeadsToTheLoginAgainAndExitAndQuitEndTheProgram() throws Exception {
        String password = TestEnv.register("ivan");
        MainFrame first = App.login("ivan", password);
        Gui.waitUntil("the after-login jobs done", () -> EerayDM.getDM().syncThread == null);
        Gui.click(Gui.<AbstractButton>field(first, "logoutItem"));
        LoginDialog login = Gui.window(LoginDialog.class);
        assertNull(EerayDM.getDM().getCurrentUser());

        // The notice is stored only after the first login, so its dialog can only come from the
        // second login's jobs.
        TestEnv.store("notices", "1", "eerayNotice", "Maintenance tonight");
        App.typeLogin(login, "ivan", password);
        NoticeDialog notice = Gui.window(NoticeDialog.class);
        assertEquals("Maintenance tonight", Gui.<JTextArea>field(notice, "noticeText").getText());
        Gui.click(Gui.<AbstractButton>field(notice, "okButton"));
        assertNotSame(first, App.mainFrame());

        // Each command name is sent to a peer as it stands, and the peer's process must end.
        for (String how : new String[] {"exit", "trayquit"}) {
            String user = "ivan" + how;
            Peer peer = Peer.start(user, TestEnv.register(user));
            peer.send(how);
            Gui.waitUntil("the program ended by " + how, () -> !peer.isAlive());
        }
    }
}
