package testing;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ads.InviteCallPanel;
import bookmark.BookmarkList;
import bookmark.BookmarkPanel;
import bookmark.BookmarkPanel.BookmarkTable;
import pelreVo.EerayDM;
import quanoTec.ConnectWaitPanel;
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
        BookmarkPanel panel = selectContacts(ids);
        Gui.click(Gui.<AbstractButton>field(panel, "magicCallButton"));
    }

    /** Selects those contacts in the contact list (the bookmark tab). */
    public static BookmarkPanel selectContacts(String... ids) {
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
        return panel;
    }

    /** Right-clicks the selected contacts and presses the item of their menu with that action command. */
    public static void contactMenu(String command, String... ids) {
        BookmarkTable table = Gui.field(selectContacts(ids), "table");
        Gui.edt(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                0, 5, 5, 1, true, MouseEvent.BUTTON3)));
        AtomicReference<AbstractButton> item = new AtomicReference<>();
        Gui.waitUntil("the contact menu", () -> {
            for (Window w : Window.getWindows()) {
                JPopupMenu menu = w.isShowing() ? Gui.find(w, JPopupMenu.class) : null;
                for (int i = 0; menu != null && i < menu.getComponentCount(); i++) {
                    if (menu.getComponent(i) instanceof AbstractButton
                            && command.equals(((AbstractButton) menu.getComponent(i)).getActionCommand())) {
                        item.set((AbstractButton) menu.getComponent(i));
                    }
                }
            }
            return item.get() != null;
        });
        Gui.click(item.get());
    }

    /** The ringing tab of an incoming call in the main window, waiting for it. */
    public static InviteCallPanel ringing() {
        Gui.waitUntil("an incoming call", () -> Gui.find(EerayDM.getDM().getMainFrame(), InviteCallPanel.class) != null);
        return Gui.edt(() -> Gui.find(EerayDM.getDM().getMainFrame(), InviteCallPanel.class));
    }

    /** Waits until no call rings here any more. */
    public static void ringingStopped() {
        Gui.waitUntil("the ringing to stop", () -> Gui.find(EerayDM.getDM().getMainFrame(), InviteCallPanel.class) == null);
    }

    /** Accepts the next incoming call and answers the session window that opens for it. */
    public static QuanoTec accept() {
        InviteCallPanel call = ringing();
        String id = Gui.<ConnectWaitPanel>field(call, "parent").getSession().getSessionID();
        Gui.click(Gui.<AbstractButton>field(call, "acceptButton"));
        return window(id);
    }

    /** The shown session window of that session id, waiting for it. */
    public static QuanoTec window(String sessionId) {
        AtomicReference<QuanoTec> found = new AtomicReference<>();
        Gui.waitUntil("the session window " + sessionId, () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof QuanoTec && w.isShowing() && sessionId.equals(w.getName())) {
                    found.set((QuanoTec) w);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** The peer takes the call that this side then places; answers this side's session window. */
    public static QuanoTec open(Peer peer, String peerId) {
        peer.send("accept");
        callFromContacts(peerId);
        return window(peer.expect("SESSION ").substring("SESSION ".length()));
    }

    /** Closes the session window as its user does, which closes the session on every side. */
    public static void hangUp(QuanoTec board) {
        SwingUtilities.invokeLater(() -> board.dispatchEvent(new WindowEvent(board, WindowEvent.WINDOW_CLOSING)));
        Gui.waitUntil("the session window to close", () -> !board.isShowing());
    }
}
