/*
 * Checks the contact tip card. bob's profile note is set on the server before alice logs in, and
 * bob is added to her contacts. A mouse press dispatched on his name cell must then open a card
 * showing his name and that note.
 */
package bookmark;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import org.junit.Test;

import eeray.generated.UserDto;
import eeray.generated.UserManagerSoapBindingStub;
import pelreVo.EerayDM;
import testing.App;
import testing.Gui;
import testing.Sessions;
import testing.TestEnv;

/**
 * A click on a contact's row shows his tip card. (The Detail button's profiles are in
 * app.profile.ContactProfileTest.)
 */
public class ContactDetailsTest {

    @Test(timeout = 120000)
    public void aRowClickShowsTheTipCard() throws Exception {
        String alice = TestEnv.register("alice");
        TestEnv.register("bob");
        // bob's whole profile is fetched, changed and sent back, so updateUserInfo gets his other
        // fields as they were.
        UserManagerSoapBindingStub server = new UserManagerSoapBindingStub();
        UserDto bob = server.findByEerayID("bob");
        bob.setSelf("Plays chess");
        server.updateUserInfo(bob);
        App.login("alice", alice);
        BookmarkPanel panel = EerayDM.getDM().getMainFrame().getBookMarkPanel();
        Sessions.addContacts("bob");

        Gui.edt(() -> {
            // The press goes 5 pixels inside the name cell (column 1) of bob's row, with button 1
            // and one click, dispatched on the event thread.
            Rectangle cell = panel.table.getCellRect(ContactListTest.row(panel, "bob"), 1, true);
            panel.table.dispatchEvent(new MouseEvent(panel.table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
        });
        BookmarkTipDialog card = Gui.window(BookmarkTipDialog.class);
        assertEquals("bob", Gui.edt(() -> card.nameLabel.getText()));
        assertEquals("Plays chess", Gui.edt(() -> card.noteArea.getText()));
    }
}
