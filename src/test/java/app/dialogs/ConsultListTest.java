/*
 * Registers the logged-in user as an expert straight through the service stub, then edits the
 * offer in the expert tab of the consult list dialog, checks the stored record and reopens the tab
 * to see the stored values. openExpertTab opens the dialog from the menu and finds the panel
 * inside it.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import eeray.generated.ExpertDto;
import i18n.I18nClient;
import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;
import testing.App;
import testing.Gui;
import testing.TestEnv;

/** An expert changes his offer in his service profiles; it is stored and shown again. */
public class ConsultListTest {

    static ExpertInfoPanel openExpertTab() {
        App.menu("ConsultServiceInfo");
        return Gui.find(Gui.window(ConsultListDialog.class), ExpertInfoPanel.class);
    }

    @Test(timeout = 120000)
    public void aChangedOfferIsStoredAndShownAgain() throws Exception {
        App.login("sage", TestEnv.register("sage"));
        ExpertDto offer = new ExpertDto();
        offer.setExpertID(EerayDM.getDM().getCurrentUser().getUserID());
        offer.setCompany("Acme");
        offer.setField(1);
        offer.setSubject("Tax");
        offer.setConsultPlan("By the hour");
        offer.setQualification(1);
        offer.setEduLevel(1);
        offer.setPrice(5);
        ServiceStubRegistry.getInstance().getUserManager2().registerAsExpert(offer);

        ExpertInfoPanel tab = openExpertTab();
        Gui.edt(() -> {
            assertEquals("Tax", tab.subjectField.getText());
            tab.subjectField.setText("Audits");
            tab.priceField.setText("7.5");
        });
        Gui.click(tab.updateButton);
        assertEquals(I18nClient.getDM().getKey("ConsultPlanUpdated"), Gui.answerMessage());
        // The stored offer is taken as the first record of findExperts with an empty filter, so
        // the check assumes this expert comes first.
        ExpertDto stored = (ExpertDto) ServiceStubRegistry.getInstance().getExpertManage2()
                .findExperts(1, new ExpertDto()).getRecords()[0];
        assertEquals("Audits", stored.getSubject());
        // Compared with zero tolerance; 7.5 is exact as a double, so the typed text survives the
        // round trip unchanged.
        assertEquals(7.5, stored.getPrice(), 0);
        Gui.click(tab.closeButton);
        Gui.waitUntil("the profiles closed", () -> !tab.isShowing());

        ExpertInfoPanel again = openExpertTab();
        Gui.edt(() -> {
            assertEquals("Audits", again.subjectField.getText());
            // The reopened tab must show the price in the same form it was typed, 7.5.
            assertEquals("7.5", again.priceField.getText());
        });
        Gui.click(again.closeButton);
    }
}
