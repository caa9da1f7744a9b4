package app.drawtool;

import javax.swing.AbstractButton;

import org.jdesktop.jdic.tray.TrayIcon;
import org.junit.Test;

import i18n.I18nClient;
import quanoTec.QuanoTec;
import testing.App;
import testing.Gui;
import testing.ImAccount;
import testing.Logs;
import testing.Peer;
import testing.Sessions;
import testing.TestEnv;

/**
 * In a session between two clients whose contacts hold each other's IM ids, the
 * session window's IM call panel calls the other side, which answers; then it holds, resumes,
 * mutes and hangs up, and the other side is told each time.
 */
public class IMCallTest {

    @Test(timeout = 240000)
    public void theCallPanelCallsHoldsResumesMutesAndHangsUp() throws Exception {
        String alicePassword = TestEnv.register("alice");
        String bobPassword = TestEnv.register("bob");
        App.login("alice", alicePassword);
        ImAccount.create("Loopback", "alice-im", "a-secret");
        try (Peer bob = Peer.start("bob", bobPassword)) {
            bob.send("imaccount Loopback bob-im b-secret");
            bob.expect("IMACCOUNT");
            bob.send("contacts alice");
            bob.expect("CONTACTS");
            Sessions.addContacts("bob");
            QuanoTec board = Sessions.open(bob, "bob");
            CallControlPanel panel = Gui.find(board, CallControlPanel.class);
            AbstractButton call = Gui.field(panel, "callButton");
            Logs.listen(TrayIcon.class);

            bob.send("imanswer");
            Gui.click(call); // no call yet: calls the other member
            bob.expect("ANSWERED");
            Logs.waitFor(TrayIcon.class, "bob-im: " + I18nClient.getDM().getKey("Accept/Resume"));
            Gui.click(call); // picks up: the call is already in progress, the button now holds
            Gui.waitUntil("the hold button", () -> "holdon".equals(call.getActionCommand()));
            Gui.click(call);
            bob.send("tray HoldOn");
            bob.expect("TRAY HoldOn");
            Gui.click(call);
            bob.send("tray Accept/Resume");
            bob.expect("TRAY Accept/Resume");
            Gui.click(Gui.field(panel, "muteButton"));
            bob.send("tray Mute");
            bob.expect("TRAY Mute");
            Gui.click(Gui.field(panel, "hangUpButton"));
            bob.send("tray HangUp");
            bob.expect("TRAY HangUp");
            Gui.waitUntil("the call gone from the session window", () -> board.getCalls().isEmpty());
        }
    }
}
