package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import eeray.generated.ExpertDto;
import eeray.generated.SessionManageSoapBindingStub;
import eeray.generated.UserManagerServiceLocator;
import eeray.generated.UserManagerSoapBindingStub;
import i18n.EerayConstants;
import i18n.I18nClient;
import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;
import testing.App;
import testing.Gui;
import testing.TestEnv;

/**
 * Job #46: the active consults while a paid consult with an expert runs, and the consult history
 * after it has ended. The consult is opened and ended through the server stand-in's SessionManage
 * calls, as the session window does (startSession on the customer's side, finishSession at its end).
 */
public class ConsultHistoryTest {

    @Test(timeout = 120000)
    public void aRunningConsultIsActiveAndAnEndedOneIsInTheHistory() throws Exception {
        String password = TestEnv.register("client");
        TestEnv.register("adviser");
        UserManagerSoapBindingStub adviser = new UserManagerServiceLocator().getUserManager();
        adviser.setUsername("adviser");
        ExpertDto offer = new ExpertDto();
        offer.setExpertID(adviser.findByEerayID("adviser").getUserID());
        offer.setSubject("Tax");
        offer.setPrice(2);
        adviser.registerAsExpert(offer);
        App.login("client", password);
        int client = EerayDM.getDM().getCurrentUser().getUserID();
        SessionManageSoapBindingStub sessions = ServiceStubRegistry.getInstance().getSessionManage2();
        int id = sessions.startSession(client, sessions.getPriceInfo(client, offer.getExpertID()).getList()[0]);

        App.menu("CurrentActiveConsultInfo");
        ActiveConsultDialog active = Gui.window(ActiveConsultDialog.class);
        Gui.edt(() -> {
            assertEquals(String.valueOf(id), active.sessionIdField.getText());
            assertEquals(String.valueOf(offer.getExpertID()), active.servantIdField.getText());
            assertEquals(String.valueOf(client), active.customerIdField.getText());
            assertEquals(EerayConstants.getStrRole(EerayConstants.EXPERT), active.consultTypeCombo.getSelectedItem());
            assertEquals("1/1", active.pageLabel.getText());
        });
        Gui.click(active.closeButton);
        Gui.waitUntil("the active consults closed", () -> !active.isShowing());

        sessions.finishSession(id);
        App.menu("ConsultHistory");
        ConsultHistoryDialog history = Gui.window(ConsultHistoryDialog.class);
        Gui.edt(() -> {
            assertEquals(1, history.table.getRowCount());
            assertEquals(String.valueOf(id), String.valueOf(history.table.getValueAt(0, 0)));
            assertEquals(EerayConstants.getStrRole(EerayConstants.EXPERT), history.table.getValueAt(0, 1));
        });
        Gui.click(history.closeButton);
        Gui.waitUntil("the history closed", () -> !history.isShowing());

        App.menu("CurrentActiveConsultInfo");
        assertEquals(I18nClient.getDM().getKey("NoActiveSessionFound"), Gui.answerMessage());
        assertFalse(AccountDialogsTest.shown(ActiveConsultDialog.class));
    }
}
