/*
 * Seeds profiles for one partner, one non-match and twenty more matches. The test user then sets
 * her own spoken and practised languages in the self-info dialog. The search dialog opens with
 * those languages preselected crosswise. Result paging, the friend detail, bookmarking and calling
 * are checked against the seeded data and against a peer process logged in as the partner.
 */
package app.friendsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.Test;

import app.dialogs.UpdateSelfInfoDialog;
import bookmark.BookmarkList;
import testing.App;
import testing.Gui;
import testing.Peer;
import testing.TestEnv;

/** Language partners, from the Search menu, crossed with the user's own languages. */
public class LanguageFriendSearchTest {

    @Test(timeout = 180000)
    public void findPartnersWhoSpeakWhatIPractiseAndBookmarkAndCallOne() throws Exception {
        String password = TestEnv.register("amy");
        String benPassword = TestEnv.register("ben");
        // codes of EerayConstants.LANGUAGE: 1 Chinese, 2 English, 3 Japanese
        TestEnv.profile("ben", u -> {
            u.setNetName("Ben");
            u.setSelf("I teach English");
            u.setLanguage(2);
            u.setPractiseLanguage(1);
        });
        TestEnv.register("cat");
        TestEnv.profile("cat", u -> {
            u.setLanguage(2);
            u.setPractiseLanguage(3);
        });
        // Twenty more matches make 21 results, so with 20 rows per page the search spans two
        // pages.
        for (int i = 1; i <= 20; i++) {
            TestEnv.register("pal" + i);
            TestEnv.profile("pal" + i, u -> {
                u.setLanguage(2);
                u.setPractiseLanguage(1);
            });
        }

        // The partner's process runs before the login, so it is there to be called at the end.
        try (Peer peer = Peer.start("ben", benPassword)) {
            App.login("amy", password);
            // amy speaks Chinese and practises English, in her own profile
            App.menu("UpdateSelfInfo");
            UpdateSelfInfoDialog profile = Gui.window(UpdateSelfInfoDialog.class);
            Gui.edt(() -> {
                // The indices equal the codes named above: she speaks Chinese and practises
                // English.
                Gui.<JComboBox<?>>field(profile, "languageCombo").setSelectedIndex(1);
                Gui.<JComboBox<?>>field(profile, "practiseLanguageCombo").setSelectedIndex(2);
            });
            Gui.click(Gui.<AbstractButton>field(profile, "submitButton"));
            Gui.waitUntil("the profile stored", () -> !profile.isShowing());

            App.menu("SearchFriends");
            LanguageFriendSearchDialog search = Gui.window(LanguageFriendSearchDialog.class);
            // Preset crosswise: partners must speak what she practises (2) and practise what she
            // speaks (1).
            assertEquals(2, (int) Gui.edt(() -> search.languageBox.getSelectedIndex()));
            assertEquals(1, (int) Gui.edt(() -> search.sigLanguageBox.getSelectedIndex()));
            Gui.click(search.searchButton);
            // ben and the 20 pals; cat practises Japanese
            Gui.waitUntil("the first page", () -> search.resultDataSet.getRowCount() == 20
                    && "2".equals(search.totalPagesLabel.getText()));
            // The second page holds the one result left over from 21.
            Gui.click(search.nextButton);
            Gui.waitUntil("the second page", () -> search.resultDataSet.getRowCount() == 1
                    && "2".equals(search.pageNumberLabel.getText()));
            Gui.click(search.prevButton);
            Gui.waitUntil("the first page again", () -> search.resultDataSet.getRowCount() == 20);

            // The first row is expected to be the partner with the profile text.
            Gui.edt(() -> search.resultTable.setRowSelectionInterval(0, 0));
            Gui.click(search.detailButton);
            FriendDetailDialog detail = Gui.window(FriendDetailDialog.class);
            assertEquals("Ben", Gui.edt(() -> detail.netNameField.getText()));
            assertEquals("I teach English", Gui.edt(() -> detail.selfInfoArea.getText()));
            // He is not bookmarked before the detail's button is pressed.
            assertNull(BookmarkList.getBM().findByEerayId("ben"));
            Gui.click(detail.bookmarkButton);
            Gui.waitUntil("ben bookmarked", () -> BookmarkList.getBM().findByEerayId("ben") != null);
            Gui.click(detail.closeButton);
            Gui.waitUntil("the detail closed", () -> !detail.isShowing());

            // The peer is told to expect a call before the click, so its CALL reply can be read.
            peer.send("awaitCall");
            Gui.click(search.callButton);
            assertEquals("CALL amy", peer.expect("CALL"));
        }
    }
}
