package pelreVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;

import org.junit.Test;

import testing.Gui;
import testing.Peer;
import testing.TestEnv;

/**
 * At the next starts: a user who ticked auto-login is logged in by the next start without
 * the login dialog, and while the server can't be reached, against the logins saved at the last
 * online login.
 */
public class LoginRestartTest {

    @Test(timeout = 180000)
    public void theNextStartLogsInByItselfAndOfflineAgainstTheSavedLogin() throws Exception {
        String password = TestEnv.register("erin");
        quit(Peer.start("erin", password, "auto"));
        Set<PosixFilePermission> saved = Files.getPosixFilePermissions(new File(TestEnv.ROOT, "erin-home/.eeray/Data/eeray.UL").toPath());
        assertFalse("the saved logins are readable by others: " + saved,
                saved.contains(PosixFilePermission.GROUP_READ) || saved.contains(PosixFilePermission.OTHERS_READ));

        // a wrong password given to the peer would fail, if the login dialog were asked
        Peer peer = Peer.start("erin", "wrong");
        peer.send("login");
        assertEquals("LOGIN erin online", peer.expect("LOGIN"));
        quit(peer);

        String server = System.getProperty("eeray.server.dir");
        File blocked = new File(TestEnv.ROOT, "unreachable");
        blocked.createNewFile();
        System.setProperty("eeray.server.dir", blocked.getPath());
        try {
            peer = Peer.start("erin", "wrong");
        } finally {
            System.setProperty("eeray.server.dir", server);
        }
        peer.send("login");
        assertEquals("LOGIN erin offline", peer.expect("LOGIN"));
        quit(peer);
    }

    private static void quit(Peer peer) {
        peer.send("quit");
        Gui.waitUntil("the peer ended", () -> !peer.isAlive());
    }
}
