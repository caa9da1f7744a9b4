/*
 * Exercises the group manager dialog with three contacts. Each call to group adds a named group
 * through the input box, which leaves that group selected, and fills it. The delete and clear
 * buttons then act on that selected group, and the list text and the table's Group column show the
 * outcome. The helpers groups and indexOf read the dialog's own list and combo.
 */
package bookmark;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;

import org.junit.Test;

import pelreVo.EerayDM;
import testing.App;
import testing.Gui;
import testing.Sessions;
import testing.TestEnv;

/**
 * The Group button's dialog creates groups, puts contacts in them, moves them, clears and
 * deletes groups; the Group column shows the result once it closes.
 */
public class ContactGroupsTest {

    @Test(timeout = 120000)
    public void groupsAreCreatedFilledMovedClearedAndDeleted() throws Exception {
        String alice = TestEnv.register("alice");
        for (String name : new String[] {"bob", "carol", "dave"}) {
            TestEnv.register(name);
        }
        App.login("alice", alice);
        BookmarkPanel panel = EerayDM.getDM().getMainFrame().getBookMarkPanel();
        Sessions.addContacts("bob", "carol", "dave");
        // Sorts the table by column 2, the Group column, before the dialog opens, so the order
        // checked at the end is by group.
        ContactListTest.clickHeader(panel, 2);

        Gui.click(panel.groupButton);
        GroupManagerDialog dialog = Gui.window(GroupManagerDialog.class);
        group(dialog, "old", 0, 1);
        Gui.click(dialog.deleteGroupButton);
        // Deleting old releases bob and carol, so the list shows bare names again.
        Gui.waitUntil("old deleted", () -> "bob carol dave".equals(groups(dialog)));
        group(dialog, "work", 0, 1, 2);
        group(dialog, "home", 0);
        group(dialog, "tmp", 2);
        Gui.click(dialog.clearGroupButton);
        // bob moved from work to home, carol stayed in work, and dave lost tmp when it was
        // cleared; the list shows each group in brackets.
        Gui.waitUntil("tmp cleared", () -> "bob (home) carol (work) dave".equals(groups(dialog)));
        assertEquals(-1, (int) Gui.edt(() -> indexOf(dialog, "old")));
        Gui.click(dialog.closeButton);

        // Sorted by group, dave with none comes first, then bob in home, then carol in work.
        Gui.waitUntil("the table sorted by group", () -> "dave bob carol".equals(ContactListTest.names(panel)));
        assertEquals("home", Gui.edt(() -> panel.table.getValueAt(1, 2)));
        assertEquals("work", Gui.edt(() -> panel.table.getValueAt(2, 2)));
    }

    /** Adds a group by name and puts the contacts at those rows of the dialog's list in it. */
    static void group(GroupManagerDialog dialog, String name, int... rows) {
        // Add group opens a JOptionPane input box that is no field of the dialog, so every showing
        // window is searched for it.
        Gui.click(dialog.addGroupButton);
        AtomicReference<JOptionPane> pane = new AtomicReference<>();
        Gui.waitUntil("the group name box", () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && Gui.find((Container) w, JOptionPane.class) != null) {
                    pane.set(Gui.find((Container) w, JOptionPane.class));
                }
            }
            return pane.get() != null;
        });
        Gui.edt(() -> {
            // Setting the input value and then the OK value ends the pane's input, as typing the
            // name and pressing OK would.
            pane.get().setInputValue(name);
            pane.get().setValue(JOptionPane.OK_OPTION);
        });
        // The new group becoming the combo's selection shows the name was taken; the given rows of
        // the dialog's contact list are then selected by index.
        Gui.waitUntil("group " + name, () -> name.equals(dialog.groupCombo.getSelectedItem()));
        Gui.edt(() -> dialog.contactList.setSelectedIndices(rows));
        Gui.click(dialog.addToGroupButton);
        // An empty task through Gui.edt, so the helper returns after the add-to-group click's work
        // queued on the event thread.
        Gui.edt(() -> { });
    }

    /**
     * Joins the list entries with single spaces, for example "bob (home) carol (work) dave", for
     * one string comparison.
     */
    static String groups(GroupManagerDialog dialog) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < dialog.contactList.getModel().getSize(); i++) {
            s.append(i > 0 ? " " : "").append(dialog.contactList.getModel().getElementAt(i));
        }
        return s.toString();
    }

    /**
     * Returns -1 when the combo has no such group; the test uses this to show old is gone.
     */
    static int indexOf(GroupManagerDialog dialog, String group) {
        for (int i = 0; i < dialog.groupCombo.getItemCount(); i++) {
            if (group.equals(dialog.groupCombo.getItemAt(i))) {
                return i;
            }
        }
        return -1;
    }
}
