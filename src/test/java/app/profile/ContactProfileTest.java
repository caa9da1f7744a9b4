/*
 * Puts the viewer, a plain contact and a professional on the loopback IM through their stored
 * profiles and registers the professional as an expert via the user manager service. The two
 * contacts run as peer processes, and the viewer logs in and starts a loopback IM session. Each
 * test opens a profile through the contact list's Detail button. It then uses messageAndCall to
 * send a message and place a call, and the matching peer reports both. The two peers are shared
 * across the class and closed after all tests.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;
import bookmark.SendMessageDialog;
import eeray.generated.ExpertDto;
import eeray.generated.UserManagerServiceLocator;
import eeray.generated.UserManagerSoapBindingStub;
import im.IMManager;
import pelreVo.EerayDM;
import testing.App;
import testing.Gui;
import testing.Peer;
import testing.TestEnv;

/**
 * A contact's profile from the contact list's Detail button: the user profile of a plain
 * contact, the service profile of a professional; from each, Send message reaches the contact on
 * the loopback IM and Call rings him, in his own process.
 */
public class ContactProfileTest {
    static Peer friend;
    static Peer pro;

    /** On the loopback IM (type 4) under his own name. */
    static int withIM(String name) throws Exception {
        // ImMark is a bit mask, and 1 << 4 = 16 sets the bit for type 4; the IM id is the user's
        // own name. The returned user id serves as the expert id below.
        return TestEnv.profile(name, u -> {
            u.setNetName(name);
            u.setImMark(1 << 4);
            u.setImIDs(name);
            u.setImPriority("0");
        }).getUserID();
    }

    static Peer peer(String name, String password) throws Exception {
        Peer peer = Peer.start(name, password);
        // Each peer must report its IM as up before any test relies on it.
        peer.send("im");
        assertEquals("IM true", peer.expect("IM"));
        return peer;
    }

    @BeforeClass
    public static void start() throws Exception {
        String password = TestEnv.register("viewer");
        String friendPassword = TestEnv.register("friend");
        String proPassword = TestEnv.register("prosper");
        withIM("viewer");
        withIM("friend");
        ExpertDto offer = new ExpertDto();
        offer.setExpertID(withIM("prosper"));
        offer.setCompany("Acme");
        offer.setField(1);
        offer.setSubject("Tax");
        offer.setConsultPlan("By the hour");
        offer.setQualification(1);
        offer.setEduLevel(1);
        offer.setPrice(5);
        // as prosper's own client applies
        UserManagerSoapBindingStub server = new UserManagerServiceLocator().getUserManager();
        // The registration is made under the professional's own user name, not the viewer's.
        server.setUsername("prosper");
        server.registerAsExpert(offer);
        friend = peer("friend", friendPassword);
        pro = peer("prosper", proPassword);
        App.login("viewer", password);
        // The viewer's IM is started on the event thread and must return a non-null result.
        assertTrue(Gui.edt(() -> IMManager.getInstance().startIM("im.loopback.LoopbackIM", "viewer", "pw", false) != null));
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
        // Only an online contact is selected; a contact not yet shown online would be redrawn and
        // lose the selection.
        Gui.waitUntil(name + " online", () -> "ONLINE".equals(list.findByEerayId(name).getStatus()));
        // Queued without waiting: the caller then waits for the profile window that Detail opens.
        SwingUtilities.invokeLater(() -> {
            Vector<?> bookmarks = Gui.field(list, "bookmarks");
            // The table is sorted: view row i shows the entry at model index rows[i] in the
            // bookmarks vector, and the selection takes the view row i.
            int[] rows = list.getPanel().getTable().getSortedRowIndexes();
            for (int i = 0; i < rows.length; i++) {
                if (((BookmarkDto) bookmarks.elementAt(rows[i])).getEerayId().equals(name)) {
                    list.getPanel().getTable().setRowSelectionInterval(i, i);
                }
            }
            Gui.<AbstractButton>field(list.getPanel(), "detailButton").doClick();
        });
    }

    static void messageAndCall(JDialog profile, Peer contact, String name) {
        Gui.click(Gui.field(profile, "sendMessageButton"));
        SendMessageDialog message = Gui.window(SendMessageDialog.class);
        // The message dialog must be addressed to the contact whose profile it came from.
        assertEquals(name, Gui.field(message, "receiverId"));
        // The peer is told to report messages before one is sent.
        contact.send("message");
        Gui.edt(() -> Gui.<JTextArea>field(message, "messageArea").setText("Hello " + name));
        Gui.click(Gui.<AbstractButton>field(message, "sendButton"));
        // The peer's reply must end with the exact text sent.
        assertTrue(contact.expect("MESSAGE").endsWith("Hello " + name));
        contact.send("awaitCall");
        Gui.click(Gui.field(profile, "callButton"));
        // The contact must report the call as coming from the viewer.
        assertEquals("CALL viewer", contact.expect("CALL"));
    }

    @Test(timeout = 120000)
    public void aPlainContactShowsHisUserProfile() {
        detail("friend");
        // A plain contact opens UserInfoDialog, while a professional opens VipDetailDialog with an
        // ExpertPanel tab.
        UserInfoDialog profile = Gui.window(UserInfoDialog.class);
        assertEquals("friend", profile.netNameField.getText());
        messageAndCall(profile, friend, "friend");
    }

    @Test(timeout = 120000)
    public void aProfessionalShowsHisServiceProfile() {
        detail("prosper");
        VipDetailDialog profile = Gui.window(VipDetailDialog.class);
        ExpertPanel tab = Gui.find(profile, ExpertPanel.class);
        assertEquals("Tax", Gui.edt(() -> tab.subjectField.getText()));
        messageAndCall(profile, pro, "prosper");
        Gui.click(profile.closeButton);
    }
}
