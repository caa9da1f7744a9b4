package bookmark;

import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.junit.Test;

import chat.ChatFrame;
import pelreVo.QuanoTecManager;
import quanoTec.QuanoTec;
import testing.App;
import testing.Gui;
import testing.Peer;
import testing.Sessions;
import testing.TestEnv;

/**
 * "Send message" in a contact's right-click menu opens a group chat with him over the
 * platform, and what is typed there reaches his chat window. (A profile's "Send message", over
 * the IM, is in app.profile.ContactProfileTest.)
 */
public class SendMessageTest {

    @Test(timeout = 120000)
    public void messageFromTheContactMenuReachesTheContact() throws Exception {
        String alice = TestEnv.register("alice");
        String bob = TestEnv.register("bob");
        App.login("alice", alice);
        Sessions.addContacts("bob");
        try (Peer peer = Peer.start("bob", bob)) {
            Sessions.contactMenu("message", "bob");

            ChatFrame frame = Gui.window(ChatFrame.class);
            Gui.waitUntil("the group chat", () -> frame.getTree().getSelectionPath() != null);
            Gui.waitUntil("bob joined", () -> QuanoTecManager.getInstance().getBoards().values().stream()
                    .anyMatch(board -> ((QuanoTec) board).getSession().getSessionReady()));
            Gui.edt(() -> Gui.<JTextArea>field(frame, "inputArea").setText("hello bob"));
            Gui.click(Gui.<AbstractButton>field(frame, "sendButton"));

            String text = "";
            for (long end = System.currentTimeMillis() + Gui.WAIT; !text.contains("hello bob")
                    && System.currentTimeMillis() < end; Gui.pause(200)) {
                peer.send("shown");
                text = peer.expect("SHOWN");
            }
            assertTrue(text, text.contains("hello bob"));
        }
    }
}
