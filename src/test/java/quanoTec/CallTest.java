/*
 * Calls contacts in three ways and checks that each call opens a shared session window: from the
 * contact list, for two contacts at once through MagicCallDialog, and by a command string handed
 * to EerayDM. Before each call the peers are told to accept. Each peer reports the session it
 * joined as a line starting with "SESSION ", and the test uses that id to find the matching board
 * on alice's side. Every test hangs up its board, so the next test starts with no session open.
 */
package quanoTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ads.ConnectionPanel;
import bookmark.MagicCallDialog;
import pelreVo.EerayDM;
import testing.App;
import testing.Gui;
import testing.Peer;
import testing.Sessions;
import testing.TestEnv;

/**
 * Contacts called from the contact list, through MagicCallDialog for several, and by the
 * second-start command ring; once they accept, every side shows the session's window.
 */
public class CallTest {
    static Peer bob;
    static Peer carol;

    @BeforeClass
    public static void login() throws Exception {
        String alice = TestEnv.register("alice");
        bob = Peer.start("bob", TestEnv.register("bob"));
        carol = Peer.start("carol", TestEnv.register("carol"));
        App.login("alice", alice);
        Sessions.addContacts("bob", "carol");
    }

    @AfterClass
    public static void quit() {
        bob.close();
        carol.close();
    }

    @Test(timeout = 120000)
    public void aContactCalledFromTheListAcceptsAndBothSidesShowTheSession() {
        QuanoTec board = Sessions.open(bob, "bob");
        // The caller is the session's host.
        assertEquals("alice", board.getSession().getHostName());
        // Once the call is accepted, the ConnectionPanel wait tab must be gone from the main
        // frame.
        Gui.waitUntil("the wait tab to go", () -> Gui.find(EerayDM.getDM().getMainFrame(), ConnectionPanel.class) == null);
        Sessions.hangUp(board);
    }

    @Test(timeout = 120000)
    public void severalContactsAreCalledTogetherThroughMagicCallDialog() {
        // Both peers are primed before the call, because MagicCallDialog sends to both at once.
        bob.send("accept");
        carol.send("accept");
        // Choosing two contacts opens MagicCallDialog instead of calling straight away.
        Sessions.callFromContacts("bob", "carol");
        MagicCallDialog dialog = Gui.window(MagicCallDialog.class);
        // The description typed here becomes the session window's title, as checked below.
        Gui.edt(() -> Gui.<JTextArea>field(dialog, "descriptionArea").setText("weekly lesson"));
        Gui.click(Gui.<AbstractButton>field(dialog, "confirmButton"));
        // substring(8) strips the 8-character prefix "SESSION ", so "SESSION 42" gives "42". Both
        // peers must report the same id, which proves they joined one session.
        String id = bob.expect("SESSION ").substring(8);
        assertEquals(id, carol.expect("SESSION ").substring(8));
        QuanoTec board = Sessions.window(id);
        assertEquals("weekly lesson", board.getTitle());
        // 3 members means alice plus bob and carol.
        Gui.waitUntil("both members", () -> board.getSession().getRoster().getMembers().size() == 3);
        Sessions.hangUp(board);
    }

    @Test(timeout = 120000)
    public void theSecondStartCommandIgtoCallsTheContact() {
        bob.send("accept");
        // The command runs on its own thread, so the test thread can go on to wait for bob's
        // SESSION line while the command is handled.
        new Thread(() -> EerayDM.getDM().processCommand("eeray:bob?igto")).start();
        QuanoTec board = Sessions.window(bob.expect("SESSION ").substring(8));
        // A call started this way shows no wait tab on the board.
        assertNull(board.getWaitTab());
        Sessions.hangUp(board);
    }
}
