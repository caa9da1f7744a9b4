/*
 * Registers an adviser as an expert through the user service stub, runs him as a Peer, and drives
 * the client side: open a session, start a paid consult, check the active consult dialog, end and
 * rate it, then check the history and that no active consult remains. Commands go to the peer with
 * send and its replies are awaited with expect, which keeps the two sides in step. The
 * try-with-resources closes the peer whether the test passes or fails.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

import app.drawtool.ConsultButtonPanel;
import eeray.generated.ExpertDto;
import eeray.generated.UserManagerServiceLocator;
import eeray.generated.UserManagerSoapBindingStub;
import i18n.EerayConstants;
import i18n.I18nClient;
import pelreVo.EerayDM;
import quanoTec.ConsultInfoDialog;
import quanoTec.ConsultTimeDialog;
import quanoTec.PriceSelectDialog;
import quanoTec.QuanoTec;
import testing.App;
import testing.Gui;
import testing.Peer;
import testing.Sessions;
import testing.TestEnv;

/**
 * The active consults while a paid consult between two clients runs in their session
 * window, and the consult history once it has ended and been rated.
 */
public class ConsultHistoryTest {

    @Test(timeout = 180000)
    public void aRunningConsultIsActiveAndAnEndedOneIsInTheHistory() throws Exception {
        String password = TestEnv.register("client");
        String adviserPassword = TestEnv.register("adviser");
        // The stub acts as the adviser by setting its username before registerAsExpert; the
        // adviser's user id is looked up afterwards for the active consult check.
        UserManagerSoapBindingStub users = new UserManagerServiceLocator().getUserManager();
        users.setUsername("adviser");
        ExpertDto offer = new ExpertDto();
        offer.setSubject("Tax");
        offer.setPrice(2);
        users.registerAsExpert(offer);
        int adviserID = users.findByEerayID("adviser").getUserID();

        try (Peer adviser = Peer.start("adviser", adviserPassword)) {
            App.login("client", password);
            int client = EerayDM.getDM().getCurrentUser().getUserID();
            Sessions.addContacts("adviser");
            QuanoTec board = Sessions.open(adviser, "adviser");
            AbstractButton consult = Gui.field(Gui.find(board, ConsultButtonPanel.class), "startButton");
            // The approve command goes to the peer before the consult is requested; the APPROVED
            // reply is awaited only after both confirm dialogs are clicked.
            adviser.send("approve");
            Gui.click(consult);
            Gui.click(Gui.field(Gui.window(PriceSelectDialog.class), "confirmButton"));
            Gui.click(Gui.field(Gui.window(ConsultTimeDialog.class), "confirmButton"));
            adviser.expect("APPROVED");
            // The consult counts as running once the board's billingTimer field is set; billingId
            // then names the session in every later check.
            Gui.waitUntil("the consult to run", () -> Gui.field(board, "billingTimer") != null);
            String id = String.valueOf(Gui.<Integer>field(board, "billingId"));

            App.menu("CurrentActiveConsultInfo");
            ActiveConsultDialog active = Gui.window(ActiveConsultDialog.class);
            Gui.edt(() -> {
                assertEquals(id, active.sessionIdField.getText());
                assertEquals(String.valueOf(adviserID), active.servantIdField.getText());
                assertEquals(String.valueOf(client), active.customerIdField.getText());
                assertEquals(EerayConstants.getStrRole(EerayConstants.EXPERT), active.consultTypeCombo.getSelectedItem());
                // A single active consult fills a single page, shown as 1/1.
                assertEquals("1/1", active.pageLabel.getText());
            });
            Gui.click(active.closeButton);
            Gui.waitUntil("the active consults closed", () -> !active.isShowing());

            // The same start button is clicked again; the rating dialog that follows must carry
            // the session id seen above.
            Gui.click(consult); // finish, and rate it
            ConsultInfoDialog info = Gui.window(ConsultInfoDialog.class);
            assertEquals(id, Gui.edt(() -> Gui.<JTextField>field(info, "sessionIdField").getText()));
            // The peer must report the end with the same session id.
            assertEquals("CONSULT ENDED " + id, adviser.expect("CONSULT ENDED"));
            Gui.edt(() -> Gui.<JRadioButton>field(info, "verySatisfiedButton").setSelected(true));
            Gui.click(Gui.field(info, "okButton"));
            // Waiting for isDisplayable to turn false needs the dialog to be disposed after the
            // rating goes out, not merely hidden.
            Gui.waitUntil("the rating sent", () -> !info.isDisplayable());

            App.menu("ConsultHistory");
            ConsultHistoryDialog history = Gui.window(ConsultHistoryDialog.class);
            Gui.edt(() -> {
                assertEquals(1, history.table.getRowCount());
                assertEquals(id, String.valueOf(history.table.getValueAt(0, 0)));
                assertEquals(EerayConstants.getStrRole(EerayConstants.EXPERT), history.table.getValueAt(0, 1));
                // The last column holds the rating; the very satisfied choice must show as
                // evaluation 5.
                assertEquals(EerayConstants.strEvaluation(5), history.table.getValueAt(0, history.table.getColumnCount() - 1));
            });
            Gui.click(history.closeButton);
            Gui.waitUntil("the history closed", () -> !history.isShowing());

            // Once ended, no active consult remains, so the menu only shows a message and the
            // dialog stays closed.
            App.menu("CurrentActiveConsultInfo");
            assertEquals(I18nClient.getDM().getKey("NoActiveSessionFound"), Gui.answerMessage());
            assertFalse(AccountDialogsTest.shown(ActiveConsultDialog.class));
            Sessions.hangUp(board);
        }
    }
}
