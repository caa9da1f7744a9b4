package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import bookmark.BookmarkList;
import com.eeray.util.Tools;
import eeray.generated.InternalOperationServiceLocator;
import eeray.generated.UserDto;
import eeray.generated.UserManagerServiceLocator;
import eeray.generated.UserManagerSoapBindingStub;
import i18n.I18nClient;
import pelreVo.MainFrame;
import pelreVo.ProfessionalTitleDialog;

/**
 * One professional search from the start: Ann and Bob are registered with the
 * code the test searches for, Cid and twenty more with another, all in Beijing; Sue logs in,
 * opens the search from the Search menu, pages through all 23, finds Ann and Bob by the code,
 * opens Ann's detail (Add to bookmark, Call), calls Ann and bookmarks Bob from the list, and
 * opens the help. Ann's client runs in a peer process and reports the rings.
 */
public abstract class ProfessionalSearchTest {
    private final String menuKey;
    private final Class<? extends JDialog> dialogType;
    private final Class<? extends JDialog> detailType;
    /** The dialog's fields: search, call, bookmark, detail, next, previous, help, close, table, country, province, code. */
    private final String[] names;
    /** The detail dialog's bookmark button. */
    private final String detailBookmark;

    protected ProfessionalSearchTest(String menuKey, Class<? extends JDialog> dialogType,
            Class<? extends JDialog> detailType, String names, String detailBookmark) {
        this.menuKey = menuKey;
        this.dialogType = dialogType;
        this.detailType = detailType;
        this.names = names.split(" ");
        this.detailBookmark = detailBookmark;
    }

    /** Registers the stub's user as this kind of professional with that code. */
    protected abstract void register(UserManagerSoapBindingStub users, int code) throws Exception;

    /** What Ann's row shows besides her name: her price, 2 a minute in currency 2. */
    protected String shown() {
        return "2.0 " + I18nClient.getDM().getKey("USD");
    }

    /** Chooses China and Beijing, as the search needs a province. */
    protected void choosePlace(JDialog dialog) {
        Gui.edt(() -> {
            combo(dialog, 9).setSelectedIndex(1);
            combo(dialog, 10).setSelectedIndex(1);
        });
    }

    @Test(timeout = 120000)
    public void searchPageDetailBookmarkCallHelp() throws Exception {
        String annPassword = professional("ann", 2);
        professional("bob", 2);
        for (int i = 0; i < 21; i++) {
            professional("cid" + i, 3);
        }
        String password = TestEnv.register("sue");
        try (Peer ann = Peer.start("ann", annPassword)) {
            MainFrame frame = App.login("sue", password);
            Gui.click(menuItem(frame.getJMenuBar(), I18nClient.getDM().getKey(menuKey)));
            JDialog dialog = Gui.window(dialogType);
            JTable table = Gui.field(dialog, names[8]);

            choosePlace(dialog);
            Gui.click(button(dialog, 0));
            Gui.waitUntil("the first page", () -> table.getRowCount() == 20);
            assertTrue(Gui.edt(() -> button(dialog, 4).isEnabled() && !button(dialog, 5).isEnabled()));
            Gui.click(button(dialog, 4));
            Gui.waitUntil("the second page", () -> table.getRowCount() == 3);
            assertTrue(Gui.edt(() -> !button(dialog, 4).isEnabled() && button(dialog, 5).isEnabled()));
            Gui.click(button(dialog, 5));
            Gui.waitUntil("the first page again", () -> table.getRowCount() == 20);

            Gui.edt(() -> combo(dialog, 11).setSelectedIndex(2));
            Gui.click(button(dialog, 0));
            Gui.waitUntil("Ann and Bob", () -> table.getRowCount() == 2 && row(table, "Ann") >= 0 && row(table, "Bob") >= 0);
            assertEquals(Gui.edt(() -> row(table, "Ann")), Gui.edt(() -> row(table, shown())));

            select(table, "Ann");
            Gui.click(button(dialog, 3));
            JDialog detail = Gui.window(detailType);
            assertEquals("Ann", Gui.edt(() -> Gui.<JTextComponent>field(detail, "netNameField").getText()));
            Gui.click(Gui.field(detail, detailBookmark));
            Gui.waitUntil("Ann in the contacts", () -> BookmarkList.getBM().findByEerayId("ann") != null);
            Gui.click(Gui.field(detail, "callButton"));
            ann.send("awaitCall");
            assertEquals("CALL sue", ann.expect("CALL"));
            Gui.click(Gui.field(detail, "closeButton"));
            Gui.waitUntil("the detail closed", () -> !detail.isShowing());

            Gui.click(button(dialog, 1));
            ann.send("awaitCall");
            assertEquals("CALL sue", ann.expect("CALL"));
            select(table, "Bob");
            Gui.click(button(dialog, 2));
            Gui.waitUntil("Bob in the contacts", () -> BookmarkList.getBM().findByEerayId("bob") != null);

            // a province typed in, not picked from the list, is searched for: nobody is there
            Gui.edt(() -> combo(dialog, 10).setSelectedItem("Macau"));
            Gui.click(button(dialog, 0));
            Gui.waitUntil("the typed province searched", () -> table.getRowCount() == 0);

            Gui.click(button(dialog, 6));
            Window help = Gui.window(ProfessionalTitleDialog.class);
            Gui.edt(help::dispose);
            Gui.click(button(dialog, 7));
            Gui.waitUntil("the search closed", () -> !dialog.isShowing());
        }
    }

    /** Registers a user in Beijing and makes it a professional with that code; answers the password. */
    private String professional(String name, int code) throws Exception {
        String password = TestEnv.register(name);
        UserDto user = new InternalOperationServiceLocator().getInternalOperation().login("P", name, Tools.encryptString(password));
        user.setNetName(Character.toUpperCase(name.charAt(0)) + name.substring(1));
        user.setCountry(1);
        user.setProvince(I18nClient.getDM().getKey("Beijing"));
        UserManagerSoapBindingStub users = new UserManagerServiceLocator().getUserManager();
        users.updateUserInfo(user);
        users.setUsername(name);
        register(users, code);
        return password;
    }

    protected AbstractButton button(JDialog dialog, int i) {
        return Gui.field(dialog, names[i]);
    }

    protected JComboBox<?> combo(JDialog dialog, int i) {
        return Gui.field(dialog, names[i]);
    }

    private static JMenuItem menuItem(JMenuBar bar, String text) {
        return Gui.edt(() -> {
            for (int m = 0; m < bar.getMenuCount(); m++) {
                JMenu menu = bar.getMenu(m);
                for (int i = 0; menu != null && i < menu.getItemCount(); i++) {
                    if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
                        return menu.getItem(i);
                    }
                }
            }
            throw new AssertionError("no menu item " + text);
        });
    }

    /** The row of the table that shows that name, or -1. */
    private static int row(JTable table, String name) {
        for (int r = 0; r < table.getRowCount(); r++) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                if (name.equals(table.getValueAt(r, c))) {
                    return r;
                }
            }
        }
        return -1;
    }

    private static void select(JTable table, String name) {
        Gui.edt(() -> table.setRowSelectionInterval(row(table, name), row(table, name)));
    }
}
