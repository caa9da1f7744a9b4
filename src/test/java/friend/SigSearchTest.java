/*
 * Sets up users by interest-group bits: one peer user with two groups, one user outside the group,
 * and nineteen fans inside it. The test user then joins the first group from her profile and
 * searches that group. The search's paging, detail view, bookmarking and call are checked against
 * this data, and the peer started in the try block answers the call.
 */
package friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

import org.junit.Test;

import app.dialogs.UpdateSelfInfoDialog;
import bookmark.BookmarkList;
import testing.App;
import testing.Gui;
import testing.Peer;
import testing.TestEnv;

/** Friends by interest group, from the Search menu. */
public class SigSearchTest {

    @Test(timeout = 180000)
    public void findMusicLoversPageThemAndBookmarkAndCallOne() throws Exception {
        String password = TestEnv.register("amy");
        String benPassword = TestEnv.register("ben");
        TestEnv.profile("ben", u -> {
            u.setNetName("Ben");
            // 1 | 1 << 4 is 17, so two bits are set, and the detail view below must show two group
            // icons.
            u.setSig(1 | 1 << 4); // music, travel
        });
        TestEnv.register("cat");
        TestEnv.profile("cat", u -> u.setSig(1 << 1)); // sports only
        for (int i = 1; i <= 19; i++) {
            TestEnv.register("fan" + i);
            // Each of the nineteen fans has only bit 1 set, the same group that checkbox 0 sets
            // for the test user.
            TestEnv.profile("fan" + i, u -> u.setSig(1));
        }

        try (Peer peer = Peer.start("ben", benPassword)) {
            App.login("amy", password);
            // amy joins the music group in her own profile
            App.menu("UpdateSelfInfo");
            UpdateSelfInfoDialog profile = Gui.window(UpdateSelfInfoDialog.class);
            // The test user must join the group before searching, because the counts below include
            // her own row.
            Gui.edt(() -> ((JCheckBox) Gui.<Vector<?>>field(profile, "sigCheckBoxes").get(0)).setSelected(true));
            Gui.click(Gui.<AbstractButton>field(profile, "submitButton"));
            Gui.waitUntil("the profile stored", () -> !profile.isShowing());

            App.menu("SigSearch");
            SigSearchDialog search = Gui.window(SigSearchDialog.class);
            // The group box starts at index 0, so the search runs on the group just joined.
            assertEquals(0, (int) Gui.edt(() -> search.sigBox.getSelectedIndex()));
            Gui.click(search.searchButton);
            // amy, ben and the 19 fans; cat is not in the group
            Gui.waitUntil("the first page", () -> search.resultData.getRowCount() == 20
                    && "2".equals(search.totalPagesLabel.getText()));
            Gui.click(search.nextButton);
            Gui.waitUntil("the second page", () -> search.resultData.getRowCount() == 1
                    && "2".equals(search.pageNumberLabel.getText()));
            Gui.click(search.prevButton);
            Gui.waitUntil("the first page again", () -> search.resultData.getRowCount() == 20);

            // The test expects the second row of the first page to hold the peer user named Ben.
            Gui.edt(() -> search.resultTable.setRowSelectionInterval(1, 1));
            Gui.click(search.detailButton);
            FriendDetailDialog detail = Gui.window(FriendDetailDialog.class);
            assertEquals("Ben", Gui.edt(() -> detail.netNameField.getText()));
            assertEquals(2, (int) Gui.edt(() -> detail.sigIconPanel.getComponentCount()));
            Gui.click(detail.closeButton);
            Gui.waitUntil("the detail closed", () -> !detail.isShowing());

            // The bookmark must be absent before the click, so the later lookup proves that this
            // click added it.
            assertNull(BookmarkList.getBM().findByEerayId("ben"));
            Gui.click(search.bookmarkButton);
            Gui.waitUntil("ben bookmarked", () -> BookmarkList.getBM().findByEerayId("ben") != null);

            // The peer is told to await the call before the click, and its reply must name the
            // calling user.
            peer.send("awaitCall");
            Gui.click(search.callButton);
            assertEquals("CALL amy", peer.expect("CALL"));
        }
    }
}
