package testing;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.AbstractButton;

import ads.InviteCallPanel;
import bookmark.BookmarkList;
import bookmark.BookmarkPanel;
import bookmark.BookmarkPanel.BookmarkTable;
import pelreVo.EerayDM;
import quanoTec.QuanoTec;

/**
 * Calls between two clients as users place and answer them: this side calls from the contact
 * list, the other side (a Peer, through PeerMain's "accept") takes the call from its ringing tab.
 */
public final class Sessions {
    private Sessions() {
    }

    /** Adds the users to the contact list as a second start's "eeray:id1,id2?add" does. */
    public static void addContacts(String... ids) {
        Gui.edt(() -> EerayDM.getDM().processCommand("eeray:" + String.join(",", ids) + "?add"));
    }

    /** Selects those contacts in the contact list and presses its call button. */
    public static void callFromContacts(String... ids) {
        BookmarkPanel panel = EerayDM.getDM().getMainFrame().getBookMarkPanel();
        BookmarkTable table = Gui.field(panel, "table");
        BookmarkList contacts = Gui.field(panel, "bookmarks");
        Gui.edt(() -> {
            table.clearSelection();
            int[] sorted = table.getSortedRowIndexes();
            for (int row = 0; row < table.getRowCount(); row++) {
                if (Arrays.asList(ids).contains(contacts.getBookmark(sorted[row]).getEerayId())) {
                    table.addRowSelectionInterval(row, row);
                }
            }
        });
        Gui.click(Gui.<AbstractButton>field(panel, "magicCallButton"));
    }

    /** The ringing tab of an incoming call in the main window, waiting for it. */
    public static InviteCallPanel ringing() {
        Gui.waitUntil("an incoming call", () -> Gui.find(EerayDM.getDM().getMainFrame(), InviteCallPanel.class) != null);
        return Gui.edt(() -> Gui.find(EerayDM.getDM().getMainFrame(), InviteCallPanel.class));
    }

    /** Accepts the next incoming call and answers the session window that opens. */
    public static QuanoTec accept() {
        Gui.click(Gui.<AbstractButton>field(ringing(), "acceptButton"));
        return window();
    }

    /** The shown session window, waiting for it. */
    public static QuanoTec window() {
        return Gui.window(QuanoTec.class);
    }

    /** Calls the peer (a contact already) from the contact list; it accepts. Answers this side's window. */
    public static QuanoTec open(Peer peer, String peerId) {
        peer.send("accept");
        callFromContacts(peerId);
        String id = peer.expect("SESSION ").substring("SESSION ".length());
        QuanoTec board = window();
        if (!id.equals(board.getName())) {
            throw new AssertionError("the peer's session " + id + " is not " + board.getName());
        }
        return board;
    }

    /** No session window is shown any more. */
    public static void waitClosed() {
        Gui.waitUntil("the session window to close", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof QuanoTec && w.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }
}
