/*
 * Follows one contact's IM state through alice's contact table. alice logs in to the Loopback IM,
 * bob's client sets up its own account, and bob is added as a contact. His Loopback cell must turn
 * online, offline when bob quits, and online again when his client starts anew. A double click on
 * that cell then opens a chat whose message must appear both locally and in bob's client.
 */
package bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.Test;

import chat.ChatFrame;
import im.IM;
import pelreVo.EerayDM;
import testing.App;
import testing.Gui;
import testing.ImAccount;
import testing.Peer;
import testing.TestEnv;

/**
 * With two clients: each sets up its IM account from the Guide tab (IMInfoDialog,
 * IMLoginDialog); the contact list's IM column follows the contact's IM going off and, after a
 * restart that logs in from the remembered record, on again; a message typed in the chat window
 * shows there and reaches the other client's chat window.
 */
public class IMAccountTest {

    @Test(timeout = 240000)
    public void anImAccountIsRememberedShowsTheContactsStateAndCarriesMessages() throws Exception {
        String alicePassword = TestEnv.register("alice");
        String bobPassword = TestEnv.register("bob");
        App.login("alice", alicePassword);
        ImAccount.create("Loopback", "alice-im", "a-secret");
        IM im = ImAccount.loggedIn("Loopback");
        assertEquals("alice-im", im.getUserName());
        // The IM's own status icons are kept so the table cells can be compared by identity.
        ImageIcon online = im.getStatusIcon("ONLINE");
        ImageIcon offline = im.getStatusIcon("OFFLINE");

        JTable table = Gui.field(BookmarkList.getBM().getPanel(), "table");
        // The IM column is found by its Loopback header name.
        int column = Gui.edt(() -> table.getColumnModel().getColumnIndex("Loopback"));
        try (Peer bob = Peer.start("bob", bobPassword)) {
            bob.send("imaccount Loopback bob-im b-secret");
            bob.expect("IMACCOUNT");
            // bob is added through the bookmark list on the event thread and is alice's only
            // contact, so row 0 is his.
            Gui.edt(() -> BookmarkList.getBM().addUser(EerayDM.getDM().getOrFetchUser("bob")));
            Gui.waitUntil("bob's IM shown online", () -> table.getValueAt(0, column) == online);
            bob.send("quit");
            Gui.waitUntil("bob's program ended", () -> !bob.isAlive());
        }
        // Outside the try, bob's client has ended; the offline icon shows the table followed his
        // IM going off.
        Gui.waitUntil("bob's IM shown offline", () -> table.getValueAt(0, column) == offline);

        try (Peer bobAgain = Peer.start("bob", bobPassword)) {
            // No command is sent to the new peer: its IM must come online by itself, from the
            // record kept in the first run.
            Gui.waitUntil("bob's IM back online by itself", () -> table.getValueAt(0, column) == online);

            Gui.edt(() -> {
                // Selects bob's IM cell, then dispatches a double click (click count 2) at point
                // 5,5 of the table.
                table.changeSelection(0, column, false, false);
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                        5, 5, 2, false, MouseEvent.BUTTON1));
            });
            ChatFrame chat = Gui.window(ChatFrame.class);
            JEditorPane pane = Gui.field(chat, "messageArea");
            Gui.edt(() -> Gui.<JTextArea>field(chat, "inputArea").setText("hello bob"));
            Gui.click(Gui.<AbstractButton>field(chat, "sendButton"));
            Gui.waitUntil("the message in this chat window",
                    () -> Gui.edt(() -> pane.getDocument().getText(0, pane.getDocument().getLength())).contains("hello bob"));
            bobAgain.send("message");
            // The peer's reply must name alice-im as the sender together with the text, so the
            // message came over the IM account.
            String shown = bobAgain.expect("MESSAGE ");
            assertTrue(shown, shown.contains("alice-im") && shown.contains("hello bob"));
        }
    }
}
