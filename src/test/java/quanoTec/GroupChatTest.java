/*
 * Opens a message session with bob from the contact menu and checks the chat on both sides. bob's
 * peer is primed with a reply before the session opens. The test waits until MessageHistory's
 * current chat is a group chat whose board has an active session, and only then types into
 * ChatFrame. Both transcripts are then matched against one pattern that requires alice's line
 * before bob's reply, each tagged with its sender.
 */
package quanoTec;

import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import chat.ChatFrame;
import chat.IGGroupInfo;
import chat.MessageHistory;
import i18n.I18nClient;
import pelreVo.QuanoTecManager;
import testing.App;
import testing.Gui;
import testing.Peer;
import testing.Sessions;
import testing.TestEnv;

/**
 * A message session to a contact (the contact menu's "send message") opens the group chat
 * on both sides; what each side sends there reaches the other as the sender's.
 */
public class GroupChatTest {
    static Peer bob;

    @BeforeClass
    public static void login() throws Exception {
        String alice = TestEnv.register("alice");
        bob = Peer.start("bob", TestEnv.register("bob"));
        App.login("alice", alice);
        Sessions.addContacts("bob");
    }

    @AfterClass
    public static void quit() {
        bob.close();
    }

    @Test(timeout = 120000)
    public void eachSideShowsTheOthersMessageAsTheOthers() {
        // The reply text is set before the session opens.
        bob.send("reply hi alice");
        Sessions.contactMenu("message", "bob");
        // The chat must be a group chat, and its board's session must be active, before anything
        // is sent.
        Gui.waitUntil("the group chat with bob", () -> MessageHistory.getInstance().currentChat instanceof IGGroupInfo
                && QuanoTecManager.getInstance().findBoardByName(MessageHistory.getInstance().currentChat.getName()).isSessionActive());
        ChatFrame chat = ChatFrame.getInstance();
        Gui.edt(() -> Gui.<JTextArea>field(chat, "inputArea").setText("hello bob"));
        Gui.click(Gui.<AbstractButton>field(chat, "sendButton"));

        // "Say" is the text that follows the sender's name in each chat line.
        String say = I18nClient.getDM().getKey("Say");
        String atBob = bob.expect("CHAT ");
        // The pattern needs "]alice", then Say, then "hello bob", all before "]bob", Say and "hi
        // alice". This checks both the senders and the order of the lines.
        assertTrue(atBob, atBob.matches(".*\\]alice" + say + ".*hello bob.*\\]bob" + say + ".*hi alice.*"));
        Gui.waitUntil("the reply", () -> MessageHistory.getInstance().currentChat.getLabel().contains("hi alice"));
        // Newlines are replaced because "." in a Java regex does not match line terminators
        // without DOTALL, so a multi-line label would never match.
        String atAlice = MessageHistory.getInstance().currentChat.getLabel().replace('\n', ' ');
        assertTrue(atAlice, atAlice.matches(".*\\]alice" + say + ".*hello bob.*\\]bob" + say + ".*hi alice.*"));
    }
}
