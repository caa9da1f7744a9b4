package app.profile;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;
import bookmark.SendMessageDialog;
import eeray.generated.ExpertDto;
import eeray.generated.UserDto;
import eeray.generated.UserManagerServiceLocator;
import eeray.generated.UserManagerSoapBindingStub;
import im.IMManager;
import pelreVo.EerayDM;
import pelreVo.QuanoTecManager;
import quanoTec.QuanoTec;
import testing.App;
import testing.Gui;
import testing.Peer;
import testing.TestEnv;

/**
 * Job #48: a contact's profile from the contact list's Detail button: the user profile of a plain
 * contact, the service profile of a professional; from each, Send message opens a message to the
 * contact's IM address and Call rings the contact, who is online in his own process.
 */
public class ContactProfileTest {
    static Peer friend;
    static Peer pro;

    /** Gives the user a net name and an address on the loopback IM (type 4) on the server. */
    static UserManagerSoapBindingStub withIM(String name) throws Exception {
        UserManagerSoapBindingStub server = new UserManagerServiceLocator().getUserManager();
        server.setUsername(name);
        UserDto user = server.findByEerayID(name);
        user.setNetName(name);
        user.setImMark(1 << 4);
        user.setImIDs(name);
        user.setImPriority("1");
        server.updateUserInfo(user);
        return server;
    }

    @BeforeClass
    public static void start() throws Exception {
        String password = TestEnv.register("viewer");
        String friendPassword = TestEnv.register("friend");
        String proPassword = TestEnv.register("prosper");
        withIM("viewer");
        withIM("friend");
        ExpertDto offer = new ExpertDto();
        offer.setExpertID(withIM("prosper").findByEerayID("prosper").getUserID());
        offer.setCompany("Acme");
        offer.setField(1);
        offer.setSubject("Tax");
        offer.setConsultPlan("By the hour");
        offer.setQualification(1);
        offer.setEduLevel(1);
        offer.setPrice(5);
        withIM("prosper").registerAsExpert(offer);
        friend = Peer.start("friend", friendPassword);
        pro = Peer.start("prosper", proPassword);
        App.login("viewer", password);
        IMManager.getInstance().startIM("im.loopback.LoopbackIM", "viewer", "secret", true);
    }

    @AfterClass
    public static void stop() {
        friend.close();
        pro.close();
    }

    /**
     * Adds the user to the contact list, waits until he shows online there, then selects him and
     * presses Detail (in one go: a status change redraws the list and drops the selection).
     */
    static void detail(String name) {
        BookmarkList list = BookmarkList.getBM();
        Gui.edt(() -> list.addUser(EerayDM.getDM().getOrFetchUser(name)));
        Gui.waitUntil(name + " online", () -> "ONLINE".equals(list.findByEerayId(name).getStatus()));
        SwingUtilities.invokeLater(() -> {
            Vector<?> bookmarks = Gui.field(list, "bookmarks");
            int[] rows = list.getPanel().getTable().getSortedRowIndexes();
            for (int i = 0; i < rows.length; i++) {
                if (((BookmarkDto) bookmarks.elementAt(rows[i])).getEerayId().equals(name)) {
                    list.getPanel().getTable().setRowSelectionInterval(i, i);
                }
            }
            Gui.<AbstractButton>field(list.getPanel(), "detailButton").doClick();
        });
    }

    /** Send message opens a message window to the contact's IM address; Call opens a board with him. */
    static void messageAndCall(JDialog profile, String name) {
        Gui.click(Gui.field(profile, "sendMessageButton"));
        SendMessageDialog message = Gui.window(SendMessageDialog.class);
        assertEquals(name, Gui.field(message, "receiverId"));
        Gui.edt(message::dispose);
        Gui.click(Gui.field(profile, "callButton"));
        Gui.waitUntil("a board with " + name, () -> {
            for (Object board : QuanoTecManager.getInstance().getBoards().values()) {
                if (((QuanoTec) board).getMembers().contains(name)) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test(timeout = 120000)
    public void aPlainContactShowsHisUserProfile() {
        detail("friend");
        UserInfoDialog profile = Gui.window(UserInfoDialog.class);
        assertEquals("friend", profile.netNameField.getText());
        messageAndCall(profile, "friend");
    }

    @Test(timeout = 120000)
    public void aProfessionalShowsHisServiceProfile() {
        detail("prosper");
        VipDetailDialog profile = Gui.window(VipDetailDialog.class);
        ExpertPanel tab = Gui.find(profile, ExpertPanel.class);
        assertEquals("Tax", Gui.edt(() -> tab.subjectField.getText()));
        messageAndCall(profile, "prosper");
        Gui.click(Gui.field(profile, "closeButton"));
    }
}
