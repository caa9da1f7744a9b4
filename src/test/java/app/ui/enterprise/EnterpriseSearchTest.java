/*
 * Tests the league enterprise search end to end. Setup writes 22 enterprise records and links
 * ben's user record to the first one, all as properties files under the server directory. Then,
 * with ben's client running as a peer, amy pages through the results, opens the first firm's
 * contact details, bookmarks ben and calls him. The helpers file, load and store share one path
 * rule, so every record lands at the same place.
 */
package app.ui.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JTextField;

import org.junit.Test;

import bookmark.BookmarkList;
import eeray.generated.UserManagerServiceLocator;
import testing.App;
import testing.Gui;
import testing.Peer;
import testing.TestEnv;

/**
 * The league enterprise search from the Search menu. The client has no call that makes
 * an enterprise, so the setup stores them in the server stand-in's files (enterprises/<id>, and a
 * user's enterpriseID), as an operator would.
 */
public class EnterpriseSearchTest {

    @Test(timeout = 180000)
    public void findEnterprisesPageThemAndCallAndBookmarkAContact() throws Exception {
        String password = TestEnv.register("amy");
        String benPassword = TestEnv.register("ben");
        // 21 software firms (two pages of 20) and a bank; Soft 1 employs ben
        for (int id = 1; id <= 22; id++) {
            Properties e = new Properties();
            e.setProperty("enterpriseID", "" + id);
            // Ids 1 to 21 get field 2 and the names Soft 1 to Soft 21; id 22 gets field 3. The
            // search below expects exactly the 21 field-2 firms: 20 on page one and Soft 21 alone
            // on page two.
            e.setProperty("enterpriseName", id <= 21 ? "Soft " + id : "Bank");
            e.setProperty("field", id <= 21 ? "2" : "3");
            e.setProperty("city", "Chengdu");
            e.setProperty("introduction", "We make things");
            store("enterprises/" + id, e);
        }
        // ben's record is keyed by his server user id, looked up from his login name.
        String benRecord = "users/" + new UserManagerServiceLocator().getUserManager().findByEerayID("ben").getUserID();
        // The existing record is loaded and written back with two added properties, so his other
        // data stays and he becomes Soft 1's only employee.
        Properties ben = load(benRecord);
        ben.setProperty("enterpriseID", "1");
        ben.setProperty("netName", "Ben");
        store(benRecord, ben);

        // try-with-resources closes the peer even when an assertion fails.
        try (Peer peer = Peer.start("ben", benPassword)) {
            App.login("amy", password);
            App.menu("LeagueEnterpriseSearch");
            EnterpriseSearchDialog search = Gui.window(EnterpriseSearchDialog.class);
            Gui.edt(() -> search.fieldCombo.setSelectedIndex(2));
            Gui.click(search.searchButton);
            // 21 rows at 20 per page give a page count of 2.
            Gui.waitUntil("the first page", () -> search.resultDataSet.getRowCount() == 20
                    && "2".equals(search.totalPagesLabel.getText()));
            Gui.click(search.nextPageButton);
            Gui.waitUntil("the second page", () -> search.resultDataSet.getRowCount() == 1
                    && "2".equals(search.currentPageLabel.getText()));
            assertEquals("Soft 21", Gui.edt(() -> search.resultTable.getValueAt(0, 0)));
            Gui.click(search.prevPageButton);
            Gui.waitUntil("the first page again", () -> search.resultDataSet.getRowCount() == 20);

            // Row 0 of the first page is Soft 1, ben's employer, as the detail dialog's name field
            // then confirms.
            Gui.edt(() -> search.resultTable.setRowSelectionInterval(0, 0));
            Gui.click(search.contactInfoButton);
            EnterpriseDetailDialog detail = Gui.window(EnterpriseDetailDialog.class);
            assertEquals("Soft 1", Gui.edt(() -> Gui.<JTextField>field(detail, "enterpriseNameField").getText()));
            assertEquals(1, (int) Gui.edt(() -> detail.userTable.getRowCount()));
            Gui.edt(() -> detail.userTable.setRowSelectionInterval(0, 0));

            // ben is checked to be absent first, so the wait after the click shows the button
            // added him.
            assertNull(BookmarkList.getBM().findByEerayId("ben"));
            Gui.click(detail.addBookmarkButton);
            Gui.waitUntil("ben bookmarked", () -> BookmarkList.getBM().findByEerayId("ben") != null);

            // The peer is told to wait for a call before the button is pressed, and its CALL reply
            // must name amy as the caller.
            peer.send("awaitCall");
            Gui.click(detail.callButton);
            assertEquals("CALL amy", peer.expect("CALL"));
        }
    }

    /**
     * Maps a record name such as enterprises/5 to enterprises/5.properties under the directory in
     * the eeray.server.dir system property.
     */
    private static File file(String record) {
        return new File(System.getProperty("eeray.server.dir"), record + ".properties");
    }

    private static Properties load(String record) throws IOException {
        Properties p = new Properties();
        try (FileReader r = new FileReader(file(record))) {
            p.load(r);
        }
        return p;
    }

    private static void store(String record, Properties p) throws IOException {
        // Parent directories are created first, since the enterprises folder may not exist before
        // the first store.
        file(record).getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file(record))) {
            // A null comment still leaves the date line that Properties.store always writes.
            p.store(w, null);
        }
    }
}
