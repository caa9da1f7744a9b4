/*
 * Checks alice's contact list against the platform's online state. bob and carol start offline;
 * carol's client is started as a peer and later stopped, and each change is picked up by forcing
 * one status poll instead of waiting for the timer. The static helpers poll, row, names and
 * clickHeader are also used by the other bookmark tests.
 */
package bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

import org.junit.Test;

import pelreVo.EerayDM;
import testing.App;
import testing.Gui;
import testing.Peer;
import testing.Sessions;
import testing.TestEnv;

/**
 * The contact list shows each contact's online state from the platform and follows the
 * other client starting and stopping; a click on a column header sorts by that column.
 */
public class ContactListTest {

    @Test(timeout = 120000)
    public void contactsShowTheirOnlineStateAndSortByColumn() throws Exception {
        String alice = TestEnv.register("alice");
        TestEnv.register("bob");
        String carol = TestEnv.register("carol");
        App.login("alice", alice);
        BookmarkPanel panel = EerayDM.getDM().getMainFrame().getBookMarkPanel();
        Sessions.addContacts("bob", "carol");
        // Icons are compared by identity, so the table must hold the panel's own offlineIcon
        // object.
        Gui.waitUntil("two offline contacts", () -> panel.table.getRowCount() == 2
                && panel.table.getValueAt(0, 0) == panel.offlineIcon && panel.table.getValueAt(1, 0) == panel.offlineIcon);

        try (Peer peer = Peer.start("carol", carol)) {
            poll(panel);
            // The change may show only after poll returns, hence the wait rather than an
            // assertion.
            Gui.waitUntil("carol online", () -> panel.table.getValueAt(row(panel, "carol"), 0) == panel.onlineIcon);
            assertEquals(panel.offlineIcon, Gui.edt(() -> panel.table.getValueAt(row(panel, "bob"), 0)));
            // A zero width would mean an image did not load.
            assertTrue("status images", panel.onlineIcon.getIconWidth() > 0 && panel.offlineIcon.getIconWidth() > 0);

            // With carol online, the default order puts her ahead of bob.
            assertEquals("sorted by status, online first", "carol bob", Gui.edt(() -> names(panel)));
            // The first click on the nickname header sorts A to Z; the second reverses it.
            clickHeader(panel, BookmarkPanel.BookmarkTable.COLUMN_NICKNAME);
            assertEquals("bob carol", Gui.edt(() -> names(panel)));
            clickHeader(panel, BookmarkPanel.BookmarkTable.COLUMN_NICKNAME);
            assertEquals("carol bob", Gui.edt(() -> names(panel)));

            // The peer process must have ended before the next poll, so carol is really offline
            // when it runs.
            peer.send("quit");
            Gui.waitUntil("carol's client stopped", () -> !peer.isAlive());
        }
        poll(panel);
        Gui.waitUntil("carol offline", () -> panel.table.getValueAt(row(panel, "carol"), 0) == panel.offlineIcon);
        // The last nickname sort (descending) still holds after the status change.
        assertEquals("still sorted", "carol bob", Gui.edt(() -> names(panel)));
    }

    /** What the poller's timer does every 120 s: one tick that queries the peer status. */
    static void poll(BookmarkPanel panel) {
        // tickCount is reset to 0 before the tick; controller.new is needed because PollTask is an
        // inner class of the controller's type.
        panel.controller.tickCount = 0;
        // run is called directly on the test thread, not on the timer's.
        panel.controller.new PollTask().run();
    }

    /**
     * Returns the row whose column 1 holds the name, or -1 if none does.
     */
    static int row(BookmarkPanel panel, String name) {
        for (int i = 0; i < panel.table.getRowCount(); i++) {
            if (name.equals(panel.table.getValueAt(i, 1))) {
                return i;
            }
        }
        return -1;
    }

    static String names(BookmarkPanel panel) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < panel.table.getRowCount(); i++) {
            s.append(i > 0 ? " " : "").append(panel.table.getValueAt(i, 1));
        }
        return s.toString();
    }

    static void clickHeader(BookmarkPanel panel, int column) {
        Gui.edt(() -> {
            JTableHeader header = panel.table.getTableHeader();
            // The model column is converted to its view index, since columns can be hidden or
            // moved, and the click goes to the middle of that header cell.
            Rectangle r = header.getHeaderRect(panel.table.convertColumnIndexToView(column));
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
        });
    }
}
