/*
 * Checks how the caller's side ends a one-to-one call that never becomes a session. One login in
 * the setup serves all four tests: alice's program and bob's scripted peer are shared. Each test
 * first sends bob's peer the answer he is to give, then calls him from the contact list, and then
 * waits on two things: the line the peer reports, and the tray notice or window state on alice's
 * side. JUnit fixes no order for these tests, so each one waits for the caller's window to close
 * before it ends.
 */
package quanoTec;

import static org.junit.Assert.assertEquals;

import javax.swing.AbstractButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import org.jdesktop.jdic.tray.TrayIcon;

import ads.ConnectionPanel;
import i18n.I18nClient;
import pelreVo.EerayDM;
import pelreVo.QuanoTecManager;
import testing.App;
import testing.Gui;
import testing.Logs;
import testing.Peer;
import testing.Sessions;
import testing.TestEnv;

/**
 * The called side rejects (the caller is told), the caller stops or lets its call time
 * out (the other side stops ringing and keeps a missed-call record), and a call to a contact who
 * is offline fails with a message.
 */
public class CallAnswerTest {
    static Peer bob;

    @BeforeClass
    public static void login() throws Exception {
        String alice = TestEnv.register("alice");
        // dave is registered but no peer is started for him, so he stays offline; the last test
        // relies on this.
        TestEnv.register("dave");
        bob = Peer.start("bob", TestEnv.register("bob"));
        App.login("alice", alice);
        Sessions.addContacts("bob", "dave");
    }

    @AfterClass
    public static void quit() {
        bob.close();
    }

    /**
     * Resolves an i18n key to the text the program shows, so the log waits match whichever
     * language is loaded.
     */
    static String key(String key) {
        return I18nClient.getDM().getKey(key);
    }

    @Test(timeout = 120000)
    public void aRejectedCallIsToldToTheCallerAndItsWindowCloses() {
        // Listening starts before the call is placed, ahead of the tray notice that the rejection
        // brings.
        Logs.listen(TrayIcon.class);
        // bob's answer is set before the call reaches him.
        bob.send("reject");
        Sessions.callFromContacts("bob");
        bob.expect("REJECTED");
        Logs.waitFor(TrayIcon.class, key("RefuseCall"));
        Gui.waitUntil("the caller's window to close", () -> QuanoTecManager.getInstance().getBoards().isEmpty());
    }

    @Test(timeout = 120000)
    public void theCallerStopsTheCallAndTheOtherSideStopsRinging() {
        bob.send("ring");
        Sessions.callFromContacts("bob");
        // The board is kept so that the final wait can check that this window in particular is
        // gone.
        QuanoTec board = Gui.window(QuanoTec.class);
        bob.expect("RINGING");
        // The wait tab sits in the main frame, not in the board; its stopButton cancels the
        // ringing call.
        ConnectionPanel wait = Gui.find(EerayDM.getDM().getMainFrame(), ConnectionPanel.class);
        Gui.click(Gui.<AbstractButton>field(wait, "stopButton"));
        bob.expect("STOPPED");
        Gui.waitUntil("the caller's window to close", () -> !board.isShowing() && wait.getParent() == null);
    }

    @Test(timeout = 120000)
    public void anUnansweredCallTimesOut() {
        Logs.listen(TrayIcon.class);
        bob.send("ring");
        Sessions.callFromContacts("bob");
        QuanoTec board = Gui.window(QuanoTec.class);
        bob.expect("RINGING");
        // This is set only after bob reports ringing, while the wait tab exists. The 6000 ms
        // timeout ends well within the 40 s that Gui.waitUntil allows the log wait below.
        board.getWaitTab().timeoutMillis = 6000; // instead of 30 s
        Logs.waitFor(TrayIcon.class, key("Connection timeout!"));
        bob.expect("STOPPED");
        Gui.waitUntil("the caller's window to close", () -> !board.isShowing());
    }

    @Test(timeout = 120000)
    public void aCallToAnOfflineContactFailsWithAMessage() {
        Logs.listen(TrayIcon.class);
        // No peer command is sent here, because dave has no running peer to answer.
        Sessions.callFromContacts("dave");
        Logs.waitFor(TrayIcon.class, key("ConnectionFailed"));
        Gui.waitUntil("no session window", () -> QuanoTecManager.getInstance().getBoards().isEmpty());
    }
}
