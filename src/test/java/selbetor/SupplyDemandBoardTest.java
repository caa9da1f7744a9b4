/*
 * Runs the supply/demand board end to end for amy. The setup gives amy and dave loopback IM ids,
 * and posts 20 English offers under dave's user id through the bulletin board service. The test
 * then publishes one supply and one demand, and pages through the query results. It narrows the
 * results by subject and acts on dave's row: it bookmarks him, calls him and messages him. His
 * peer reports each action it receives. The peer is closed by try-with-resources, even when an
 * assertion fails.
 */
package selbetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.junit.Test;

import bookmark.BookmarkList;
import bookmark.SendMessageDialog;
import eeray.generated.BbsManageServiceLocator;
import eeray.generated.SupplyinfoDto;
import i18n.I18nClient;
import im.IMManager;
import testing.App;
import testing.Gui;
import testing.Peer;
import testing.TestEnv;

/**
 * The supply/demand board from the Search menu, with its two publish dialogs. dave's
 * offers are posted in the setup through the server stand-in, as his own client would post them.
 */
public class SupplyDemandBoardTest {

    /**
     * The timeout is 180 s here, longer than the other tests' 120 s.
     */
    @Test(timeout = 180000)
    public void publishQueryPageAndBookmarkCallAndMessageAPoster() throws Exception {
        String password = TestEnv.register("amy");
        String davePassword = TestEnv.register("dave");
        // both on the loopback IM (type 4), one id each
        TestEnv.profile("amy", u -> {
            // 1 << 4 is 16, the bit for IM type 4.
            u.setImMark(1 << 4);
            u.setImIDs("amy");
            u.setImPriority("0");
        });
        // dave's user id becomes the expert id on each offer below.
        int dave = TestEnv.profile("dave", u -> {
            u.setNetName("Dave");
            u.setImMark(1 << 4);
            u.setImIDs("dave");
            u.setImPriority("0");
        }).getUserID();
        // Together with amy's supply published later, this makes 21 supplies: a 20-row first page
        // and a 1-row second page.
        for (int i = 1; i <= 20; i++) {
            SupplyinfoDto offer = new SupplyinfoDto();
            offer.setExpertID(dave);
            offer.setType(0);
            offer.setSubject(I18nClient.getDM().getKey("English"));
            offer.setSupply("English lesson " + i);
            new BbsManageServiceLocator().getBbsManage().submitSupply(offer);
        }

        try (Peer peer = Peer.start("dave", davePassword)) {
            peer.send("im");
            // The peer must confirm that its IM is up before amy logs in.
            assertEquals("IM true", peer.expect("IM"));
            App.login("amy", password);
            // into the loopback IM, as the program logs in an IM whose password it remembers
            assertTrue(Gui.edt(() -> IMManager.getInstance().startIM("im.loopback.LoopbackIM", "amy", "pw", false) != null));
            App.menu("SupplySelbeTor");
            SupplyDemandDialog board = Gui.window(SupplyDemandDialog.class);

            // a supply: first without a subject, which the input check stops
            Gui.click(board.publishButton);
            SupplyInfoDialog supply = Gui.window(SupplyInfoDialog.class);
            Gui.edt(() -> supply.infoText.setText("Maths for kids"));
            Gui.click(supply.btnOK);
            // The first submit has no subject selected, and the input check refuses it with this
            // message.
            assertEquals(I18nClient.getDM().getKey("SelectSomeoneSubject"), Gui.answerMessage());
            Gui.edt(() -> supply.cmbSubject.setSelectedIndex(2)); // Mathematics
            Gui.click(supply.btnOK);
            assertEquals(I18nClient.getDM().getKey("SupplyInfoHasBeenSubmitted"), Gui.answerMessage());
            Gui.waitUntil("the supply published", () -> !supply.isShowing());
            // a demand
            Gui.edt(() -> board.typeCombo.setSelectedIndex(1));
            Gui.click(board.publishButton);
            PublishDemandDialog demand = Gui.window(PublishDemandDialog.class);
            Gui.edt(() -> {
                demand.subjectCombo.setSelectedIndex(3); // English
                demand.introArea.setText("Who helps me with English?");
            });
            Gui.click(demand.submitButton);
            assertEquals(I18nClient.getDM().getKey("SelbeTorHasBeenCommitted"), Gui.answerMessage());
            Gui.waitUntil("the demand published", () -> !demand.isShowing());

            Gui.click(board.queryButton);
            // The type combo is still on demand, so the query returns amy's demand alone. Its text
            // is read from the "Supply" column.
            Gui.waitUntil("the demands", () -> board.dataSet.getRowCount() == 1 && "Who helps me with English?".equals(row(board, 0, "Supply")));
            // the supplies of any subject: amy's, newest first, and dave's 20
            Gui.edt(() -> board.typeCombo.setSelectedIndex(0));
            Gui.click(board.queryButton);
            // The page count is compared with its leading space, " 2", because that is how the
            // field text reads.
            Gui.waitUntil("the first page", () -> board.dataSet.getRowCount() == 20 && " 2".equals(board.totalPagesField.getText()));
            // Results are newest first, so amy's supply heads page 1. On page 2, "English lesson
            // 1", which was posted first, is the one row left.
            assertEquals("Maths for kids", Gui.edt(() -> row(board, 0, "Supply")));
            Gui.click(board.nextButton);
            Gui.waitUntil("the second page", () -> board.dataSet.getRowCount() == 1 && " 2".equals(board.currentPageField.getText()));
            assertEquals("English lesson 1", Gui.edt(() -> row(board, 0, "Supply")));
            Gui.click(board.prevButton);
            Gui.waitUntil("the first page again", () -> board.dataSet.getRowCount() == 20);
            // Mathematics only
            Gui.edt(() -> board.subjectCombo.setSelectedIndex(2));
            Gui.click(board.queryButton);
            // Subject index 2 (Mathematics) leaves only amy's supply.
            Gui.waitUntil("amy's supply alone", () -> board.dataSet.getRowCount() == 1 && "amy".equals(row(board, 0, "eeRayID")));
            // English: dave's
            Gui.edt(() -> board.subjectCombo.setSelectedIndex(3));
            Gui.click(board.queryButton);
            Gui.waitUntil("dave's supplies", () -> board.dataSet.getRowCount() == 20 && "dave".equals(row(board, 0, "eeRayID")));

            // The bookmark, call and message buttons act on the selected row, here dave's first
            // offer.
            Gui.edt(() -> board.dataTable.setRowSelectionInterval(0, 0));
            // dave must not be bookmarked before the click, or the wait below would prove nothing.
            assertNull(BookmarkList.getBM().findByEerayId("dave"));
            Gui.click(board.bookmarkButton);
            Gui.waitUntil("dave bookmarked", () -> BookmarkList.getBM().findByEerayId("dave") != null);

            // The peer is told to wait for a call before the call is placed.
            peer.send("awaitCall");
            Gui.click(board.callButton);
            // The peer reports the caller's id.
            assertEquals("CALL amy", peer.expect("CALL"));

            Gui.click(board.messageButton);
            SendMessageDialog message = Gui.window(SendMessageDialog.class);
            // The message dialog is filled with the selected poster's id.
            assertEquals("dave", Gui.field(message, "receiverId"));
            peer.send("message");
            Gui.edt(() -> Gui.<JTextArea>field(message, "messageArea").setText("Hello Dave"));
            Gui.click(Gui.<AbstractButton>field(message, "sendButton"));
            assertTrue(peer.expect("MESSAGE").endsWith("Hello Dave"));
        }
    }

    /** A value of the board's row (the data set holds what its table shows). */
    private static String row(SupplyDemandDialog board, int row, String column) {
        // Moves the data set's cursor to the row, then reads the column at that cursor. Callers
        // run it inside Gui.edt or Gui.waitUntil, which both run on the event thread.
        board.dataSet.goToRow(row);
        return board.dataSet.getString(column);
    }
}
