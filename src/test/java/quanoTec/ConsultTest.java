/*
 * Runs the paid consult from a session window against the session and user services. The setup
 * registers bob as an expert with a subject and price before his peer starts, so his offer exists
 * when alice asks for a consult. The same toggle button in ConsultButtonPanel starts and later
 * finishes the consult. A billing beat is run by hand instead of waiting for the timer. The rating
 * chosen at the end is then read back from the session service by its id. carol registers no
 * offer, so a consult asked of her is refused.
 */
package quanoTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.drawtool.ConsultButtonPanel;
import eeray.generated.ExpertDto;
import eeray.generated.SessionManageServiceLocator;
import eeray.generated.UserManagerServiceLocator;
import eeray.generated.UserManagerSoapBindingStub;
import i18n.I18nClient;
import testing.App;
import testing.Gui;
import testing.Peer;
import testing.Sessions;
import testing.TestEnv;

/**
 * The paid consult of the session window, against the server stand-in, where accounts
 * are unpaid: a consult is asked only of someone who offers one; the expert approves it, it runs,
 * its billing beat finds the balance short, and at its end the customer's rating is stored.
 */
public class ConsultTest {
    static Peer bob;
    static Peer carol;

    @BeforeClass
    public static void login() throws Exception {
        String alice = TestEnv.register("alice");
        String password = TestEnv.register("bob");
        // These calls authenticate as bob himself, so the expert offer is stored for his account.
        UserManagerSoapBindingStub users = (UserManagerSoapBindingStub) new UserManagerServiceLocator().getUserManager();
        users.setUsername("bob");
        users.setPassword(password);
        ExpertDto offer = new ExpertDto();
        offer.setSubject("tax law");
        offer.setPrice(2);
        users.registerAsExpert(offer);
        bob = Peer.start("bob", password);
        carol = Peer.start("carol", TestEnv.register("carol"));
        App.login("alice", alice);
        Sessions.addContacts("bob", "carol");
    }

    @AfterClass
    public static void quit() {
        bob.close();
        carol.close();
    }

    /**
     * The start and finish actions share this one button, which is read fresh each time it is
     * needed.
     */
    static AbstractButton consultButton(QuanoTec board) {
        return Gui.field(Gui.find(board, ConsultButtonPanel.class), "startButton");
    }

    @Test(timeout = 120000)
    public void theExpertApprovesTheConsultTheUnpaidBeatWarnsAndTheRatingIsStored() throws Exception {
        QuanoTec board = Sessions.open(bob, "bob");
        // bob must be told to approve before the request reaches him.
        bob.send("approve");
        Gui.click(consultButton(board));
        PriceSelectDialog prices = Gui.window(PriceSelectDialog.class);
        // The price dialog is expected to show a single role tab here.
        assertEquals(1, (int) Gui.edt(() -> prices.roleTabs.getTabCount()));
        Gui.click(prices.confirmButton);
        Gui.click(Gui.window(ConsultTimeDialog.class).confirmButton);
        bob.expect("APPROVED");
        // A non-null billingTimer marks the consult as running; the beat below needs it.
        Gui.waitUntil("the consult to run", () -> board.billingTimer != null);

        // The beat runs directly on the test thread, so the test need not wait for the timer.
        // Because the account is unpaid, the beat sets the short-balance warning in the status
        // label.
        board.billingTimer.new BillingBeatTask().run(); // the first minute's beat
        assertEquals(I18nClient.getDM().getKey("NotEnoughToPayNextMinuteFee"), Gui.edt(() -> board.statusLabel.getText()));

        Gui.click(consultButton(board)); // finish
        ConsultInfoDialog info = Gui.window(ConsultInfoDialog.class);
        // The id in the info dialog must match the one bob reports in "CONSULT ENDED <id>".
        String id = Gui.edt(() -> info.sessionIdField.getText());
        assertEquals("CONSULT ENDED " + id, bob.expect("CONSULT ENDED"));
        // Very satisfied is expected to be stored as evaluation 5, which is read back below
        // through finishSession.
        Gui.edt(() -> info.verySatisfiedButton.setSelected(true));
        Gui.click(info.okButton);
        Gui.waitUntil("the rating sent", () -> !info.isDisplayable());
        assertEquals(5, new SessionManageServiceLocator().getSessionManage().finishSession(Integer.parseInt(id)).getEvaluation());
        // After the consult finishes, the toggle is back in its unselected state.
        assertFalse(Gui.edt(() -> consultButton(board).isSelected()));
        Sessions.hangUp(board);
    }

    @Test(timeout = 120000)
    public void noConsultIsAskedOfSomeoneWithoutAnOffer() {
        QuanoTec board = Sessions.open(carol, "carol");
        Gui.click(consultButton(board));
        // Gui.answerMessage also closes the refusal box by pressing its first choice.
        assertEquals(I18nClient.getDM().getKey("NoConsultInfoFound"), Gui.answerMessage());
        Gui.waitUntil("the consult button to spring back", () -> !consultButton(board).isSelected());
        // A negative billingId shows that no billing was started.
        assertTrue(board.billingId < 0);
        Sessions.hangUp(board);
    }
}
