/*
 * Deletes carol from three contacts shown in descending nickname order and checks the table and
 * the server's bookmark string. Then alice's client is started twice as a peer, and each run must
 * report only bob and dave.
 */
package bookmark;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import eeray.generated.UserManagerSoapBindingStub;
import pelreVo.EerayDM;
import testing.App;
import testing.Gui;
import testing.Peer;
import testing.Sessions;
import testing.TestEnv;

/**
 * The selected contact is deleted from the list (which keeps its order) and from the
 * server's copy; the list stays so across a restart, first from the server's bookmark sync (a new home), then from the
 * bookmark cache of that home.
 */
public class DeleteContactsTest {

    @Test(timeout = 120000)
    public void deletedContactIsGoneAndTheRestSurviveARestart() throws Exception {
        String alice = TestEnv.register("alice");
        TestEnv.register("bob");
        TestEnv.register("carol");
        TestEnv.register("dave");
        App.login("alice", alice);
        BookmarkPanel panel = EerayDM.getDM().getMainFrame().getBookMarkPanel();
        Sessions.addContacts("bob", "carol", "dave");
        // Two header clicks give descending nickname order, so the check after the deletion also
        // shows the order is kept.
        ContactListTest.clickHeader(panel, BookmarkPanel.BookmarkTable.COLUMN_NICKNAME);
        ContactListTest.clickHeader(panel, BookmarkPanel.BookmarkTable.COLUMN_NICKNAME);
        assertEquals("dave carol bob", Gui.edt(() -> ContactListTest.names(panel)));
        Sessions.selectContacts("carol");
        Gui.click(panel.deleteButton);
        // Answers the message the Delete button brings up; its text is not checked.
        Gui.answerMessage();
        Gui.waitUntil("carol deleted, the rest still sorted", () -> "dave bob".equals(ContactListTest.names(panel)));
        String pushed = new UserManagerSoapBindingStub().fetchBookmarks("alice", 0);
        // Everything after the first '@' must be exactly bob's and dave's name,name; entries, in
        // that order.
        assertEquals("bob,bob;dave,dave;", pushed.substring(pushed.indexOf('@') + 1));

        for (int start = 0; start < 2; start++) {
            try (Peer restarted = Peer.start("alice", alice)) {
                String contacts = "";
                // Asks every 200 ms until the reply is exactly CONTACTLIST [bob, dave] or Gui.WAIT
                // runs out; assertEquals then reports the last reply and the start number.
                for (long end = System.currentTimeMillis() + Gui.WAIT; !contacts.equals("CONTACTLIST [bob, dave]")
                        && System.currentTimeMillis() < end; Gui.pause(200)) {
                    restarted.send("contactlist");
                    contacts = restarted.expect("CONTACTLIST");
                }
                assertEquals("start " + start, "CONTACTLIST [bob, dave]", contacts);
                // Each peer is stopped and waited for before the next start, so the two runs never
                // overlap on the same files.
                restarted.send("quit");
                Gui.waitUntil("the client stopped", () -> !restarted.isAlive());
            }
        }
    }
}
