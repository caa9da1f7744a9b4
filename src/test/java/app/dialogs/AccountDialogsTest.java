/*
 * Logs one fresh user in once for the whole class, then opens the User menu dialogs through the
 * Gui helper and checks their fields against the client model and the server stubs. Swing fields
 * are read and written inside Gui.edt, on the event dispatch thread. The static shown helper is
 * also used by ConsultHistoryTest to check that a dialog stayed closed.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;


import org.junit.BeforeClass;
import org.junit.Test;

import eeray.generated.PayAccountInfoDto;
import i18n.I18nClient;
import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;
import testing.App;
import testing.Gui;
import testing.TestEnv;

/**
 * The account's balance, its pay account (new, then changed) and its transactions, from
 * the User menu, as the server has them for a new user: unpaid and empty.
 */
public class AccountDialogsTest {
    /**
     * Runs once before any test, so all three tests act as the same registered user.
     */
    @BeforeClass
    public static void logIn() throws Exception {
        App.login("payer", TestEnv.register("payer"));
    }

    /**
     * Scans every open window on the event dispatch thread; a window of the type that exists but
     * is hidden counts as not shown.
     */
    static boolean shown(Class<? extends Window> type) {
        return Gui.edt(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test(timeout = 120000)
    public void aNewAccountShowsNoBalance() {
        App.menu("SelfAccountInfo");
        AccountInfoDialog d = Gui.window(AccountInfoDialog.class);
        // The expected id comes from the client's current user, so this checks the dialog against
        // the login, not against the server.
        assertEquals(String.valueOf(EerayDM.getDM().getCurrentUser().getAccountID()), d.accountIdField.getText());
        assertEquals("0", d.balanceField.getText());
        assertEquals("0", d.totalDepositField.getText());
        Gui.click(d.closeButton);
        Gui.waitUntil("the dialog closed", () -> !d.isShowing());
    }

    @Test(timeout = 120000)
    public void aNewAccountHasNoTransactions() {
        App.menu("QueryTransactions");
        // With no transactions the menu only shows a message, whose text must match the localized
        // key, and the history dialog must not open.
        assertEquals(I18nClient.getDM().getKey("NoTransactionRecordFound"), Gui.answerMessage());
        assertFalse(shown(TransactionHistoryDialog.class));
    }

    /**
     * Used by both submits: one click brings a confirmation prompt and then a success message,
     * answered in that order, and the form must close afterwards.
     */
    PayAccountDialog submit(PayAccountDialog d) {
        Gui.click(d.submitButton);
        assertEquals(I18nClient.getDM().getKey("ModifyAccountPrompt"), Gui.answerMessage());
        assertEquals(I18nClient.getDM().getKey("PayAccountModifySuccess"), Gui.answerMessage());
        Gui.waitUntil("the form closed", () -> !d.isShowing());
        return d;
    }

    @Test(timeout = 120000)
    public void aPayAccountIsEnteredThenChanged() throws Exception {
        int userID = EerayDM.getDM().getCurrentUser().getUserID();
        App.menu("BankAccountInfo");
        PayAccountDialog d = Gui.window(PayAccountDialog.class);
        Gui.edt(() -> {
            assertEquals("", d.bankNameField.getText());
            d.bankNameField.setText("First Bank");
            d.accountNameField.setText("Payer");
            d.accountTypeCombo.setSelectedIndex(1);
            d.accountNoField.setText("12345");
            d.postCodeField.setText("10000");
            d.addressField.setText("1 Main Street");
        });
        submit(d);
        // Read back through the user service stub, so the stored value is checked apart from what
        // the dialog shows.
        assertEquals("First Bank", ServiceStubRegistry.getInstance().getUserManager2().queryPayAccountInfo(userID).getBankName());

        // The reopened form must be filled from the stored account; only the account number is
        // changed, and the bank name must survive the second submit.
        App.menu("BankAccountInfo");
        PayAccountDialog again = Gui.window(PayAccountDialog.class);
        Gui.edt(() -> {
            assertEquals("First Bank", again.bankNameField.getText());
            assertEquals(1, again.accountTypeCombo.getSelectedIndex());
            again.accountNoField.setText("67890");
        });
        submit(again);
        PayAccountInfoDto stored = ServiceStubRegistry.getInstance().getUserManager2().queryPayAccountInfo(userID);
        assertEquals("67890", stored.getAccountNo());
        assertEquals("First Bank", stored.getBankName());
    }
}
