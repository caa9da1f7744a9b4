/*
 * Drives the bookmark panel's Add flow as alice. An unknown id is searched first and must only
 * produce the not-found message. Then bob is searched, picked in the result list and added, after
 * which both the panel's table and the server's stored bookmark string must show him.
 */
package bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import eeray.generated.UserManagerSoapBindingStub;
import i18n.I18nClient;
import pelreVo.EerayDM;
import testing.App;
import testing.Gui;
import testing.TestEnv;

/**
 * The Add button's dialog finds a user by id and adds him from the result list; an
 * unknown id only tells that no one was found.
 */
public class AddFriendTest {

    @Test(timeout = 120000)
    public void friendFoundByIdIsAddedAndAnUnknownIdAddsNothing() throws Exception {
        String alice = TestEnv.register("alice");
        TestEnv.register("bob");
        App.login("alice", alice);
        BookmarkPanel panel = EerayDM.getDM().getMainFrame().getBookMarkPanel();

        Gui.click(panel.addButton);
        AddFriendDialog dialog = Gui.window(AddFriendDialog.class);
        Gui.edt(() -> dialog.eerayIdField.setText("nobody"));
        Gui.click(dialog.searchButton);
        assertEquals(I18nClient.getDM().getKey("nofondfriend"), Gui.answerMessage());

        Gui.edt(() -> dialog.eerayIdField.setText("bob"));
        Gui.click(dialog.searchButton);
        SearchResultDialog results = Gui.window(SearchResultDialog.class);
        // The result list holds bob by id; false selects him without scrolling.
        Gui.edt(() -> results.friendList.setSelectedValue("bob", false));
        Gui.click(results.addFriendButton);
        assertEquals(I18nClient.getDM().getKey("AddFriendSuccess"), Gui.answerMessage());

        // Exactly one row, since alice started with no contacts; column 1 holds the name.
        assertEquals(1, (int) Gui.edt(() -> panel.table.getRowCount()));
        assertEquals("bob", Gui.edt(() -> panel.table.getValueAt(0, 1)));
        // The server's copy is read back through a new stub, and only its tail is checked: the
        // entry bob,bob; right after an '@'.
        String pushed = new UserManagerSoapBindingStub().fetchBookmarks("alice", 0);
        assertTrue(pushed, pushed.endsWith("@bob,bob;"));
    }
}
