/*
 * Walks one IM chat from opening to deletion. alice and bob both use the Loopback IM, and alice
 * opens a chat from bob's menu and exchanges messages with bob's peer client. After the peer ends,
 * the history tab must list the chat, reopen it in a new window, export it to an HTML file and
 * delete it. shown reads a chat window's whole document text.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.text.Document;

import org.junit.Test;

import pelreVo.EerayDM;
import testing.App;
import testing.Gui;
import testing.LoopbackIm;
import testing.Peer;
import testing.Sessions;
import testing.TestEnv;

/**
 * A chat with a contact over his IM, opened from the contact's menu; the message-history
 * tab lists it, opens it again, exports its stored messages to a file and deletes it.
 */
public class ChatTest {

    @Test(timeout = 120000)
    public void chatIsKeptExportedAndDeleted() throws Exception {
        String alice = TestEnv.register("alice");
        String bob = TestEnv.register("bob");
        LoopbackIm.register("alice");
        LoopbackIm.register("bob");
        App.login("alice", alice);
        LoopbackIm.login("alice");
        Sessions.addContacts("bob");
        try (Peer peer = Peer.start("bob", bob)) {
            // bob's peer is told to go online on the IM and acknowledges before alice opens the
            // chat.
            peer.send("im");
            peer.expect("IM");
            Sessions.contactMenu("chat", "bob");
            ChatFrame frame = Gui.window(ChatFrame.class);
            // The chat counts as open once MessageHistory's current chat is an IMfriends instance.
            Gui.waitUntil("the chat with bob", () -> MessageHistory.getInstance().currentChat instanceof IMfriends);
            Gui.edt(() -> frame.inputArea.setText("hi bob"));
            Gui.click(frame.sendButton);
            String text = "";
            // Polls bob's shown text every 200 ms for up to Gui.WAIT ms; the assertion afterwards
            // reports what he last showed.
            for (long end = System.currentTimeMillis() + Gui.WAIT; !text.contains("hi bob")
                    && System.currentTimeMillis() < end; Gui.pause(200)) {
                peer.send("shown");
                text = peer.expect("SHOWN");
            }
            assertTrue(text, text.contains("hi bob"));
            peer.send("send hello alice");
            peer.expect("SENT");
            Gui.waitUntil("bob's answer", () -> shown(frame).contains("hello alice"));
            // A line with a mail address between words must show whole and unbroken in alice's
            // window.
            peer.send("send write to bob@example.org today");
            peer.expect("SENT");
            Gui.waitUntil("a mail address kept between its words", () -> shown(frame).contains("write to bob@example.org today"));
        }

        ChatTreePanel history = EerayDM.getDM().getMainFrame().getChatPanel();
        // The history tree must hold exactly one chat, this one.
        Gui.waitUntil("the chat in the history tab", () -> history.getTree().getRowCount() == 1);
        ChatFrame closed = Gui.window(ChatFrame.class);
        // A WINDOW_CLOSING event runs the frame's closing handling, as the title-bar button would;
        // the reopened frame must then be a different object.
        Gui.edt(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        Gui.edt(() -> history.getTree().setSelectionRow(0));
        Gui.click(history.chatButton);
        ChatFrame reopened = Gui.window(ChatFrame.class);
        assertTrue(reopened != closed);
        Gui.waitUntil("the chat reopened", () -> shown(reopened).contains("hello alice"));

        Gui.edt(() -> history.getTree().setSelectionRow(0));
        Gui.click(history.exportButton);
        // The export's file chooser is looked up inside the JDialog that Gui.window returns, on
        // the event thread.
        JFileChooser chooser = Gui.edt(() -> Gui.find((Container) Gui.window(JDialog.class), JFileChooser.class));
        File exported = new File(TestEnv.ROOT, "bob.html");
        Gui.edt(() -> {
            // Selecting the file and approving it stands in for typing the name and confirming.
            chooser.setSelectedFile(exported);
            chooser.approveSelection();
        });
        // Waits for any content in the file; read as UTF-8, it must then hold both sides of the
        // chat.
        Gui.waitUntil("the export", () -> exported.length() > 0);
        String html = new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("hi bob") && html.contains("hello alice"));

        Gui.edt(() -> history.getTree().setSelectionRow(0));
        Gui.click(history.deleteButton);
        // Deletion must empty both the history tree and MessageHistory's stored records.
        Gui.waitUntil("the chat deleted", () -> history.getTree().getRowCount() == 0);
        assertEquals(0, MessageHistory.getInstance().getRecords().size());
    }

    /**
     * Document.getText declares the checked BadLocationException; rethrowing it as an
     * AssertionError lets callers inside waitUntil lambdas skip a try block.
     */
    static String shown(ChatFrame frame) {
        Document d = frame.messageArea.getDocument();
        try {
            return d.getText(0, d.getLength());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
