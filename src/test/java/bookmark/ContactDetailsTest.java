package bookmark;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

import org.junit.Test;

import app.profile.UserInfoDialog;
import app.profile.VipDetailDialog;
import eeray.generated.LawyerDto;
import eeray.generated.UserDto;
import eeray.generated.UserManagerSoapBindingStub;
import pelreVo.EerayDM;
import testing.App;
import testing.Gui;
import testing.Sessions;
import testing.TestEnv;

/**
 * Job #19: the Detail button shows a contact's profile (a professional's service profile), and a
 * click on a row shows the contact's tip card.
 */
public class ContactDetailsTest {

    @Test(timeout = 120000)
    public void detailShowsTheProfileAndARowClickTheTipCard() throws Exception {
        String alice = TestEnv.register("alice");
        TestEnv.register("bob");
        TestEnv.register("carol");
        UserManagerSoapBindingStub server = new UserManagerSoapBindingStub();
        UserDto bob = server.findByEerayID("bob");
        bob.setCity("Lyon");
        bob.setSelf("Plays chess");
        server.updateUserInfo(bob);
        server.setUsername("carol");
        server.registerAsLawyer(new LawyerDto());
        App.login("alice", alice);
        BookmarkPanel panel = EerayDM.getDM().getMainFrame().getBookMarkPanel();
        Sessions.addContacts("bob", "carol");

        Sessions.selectContacts("bob");
        Gui.click(panel.detailButton);
        UserInfoDialog profile = Gui.window(UserInfoDialog.class);
        assertEquals("Lyon", Gui.edt(() -> Gui.<JTextField>field(profile, "cityField").getText()));
        Gui.edt(profile::dispose);

        Sessions.selectContacts("carol");
        Gui.click(panel.detailButton);
        VipDetailDialog service = Gui.window(VipDetailDialog.class);
        assertEquals("carol", Gui.field(service, "userName"));
        Gui.edt(service::dispose);

        Gui.edt(() -> {
            Rectangle cell = panel.table.getCellRect(ContactListTest.row(panel, "bob"), 1, true);
            panel.table.dispatchEvent(new MouseEvent(panel.table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
        });
        BookmarkTipDialog card = Gui.window(BookmarkTipDialog.class);
        assertEquals("bob", Gui.edt(() -> card.nameLabel.getText()));
        assertEquals("Plays chess", Gui.edt(() -> card.noteArea.getText()));
    }
}
