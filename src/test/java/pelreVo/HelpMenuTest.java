/*
 * Logs in and waits for the after-login jobs to finish. It then opens and closes About and the
 * EULA from the Help menu, and mails a suggestion that must reach the test mail server. Last, it
 * stores a newer version on the server and checks the update dialog opened from the menu.
 */
package pelreVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.mail.internet.MimeMessage;
import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMailUtil;

import testing.App;
import testing.Gui;
import testing.TestEnv;

/**
 * The Help menu's About and EULA open and close, a suggestion is mailed through the SMTP
 * server of the settings, and the update check shows a newer version stored on the server.
 */
public class HelpMenuTest {

    @Test(timeout = 120000)
    public void aboutEulaSuggestionAndUpdateCheck() throws Exception {
        MainFrame frame = App.login("mona", TestEnv.register("mona"));
        // A null syncThread marks the after-login jobs as finished. Because the version record is
        // stored only after this wait, the update dialog further down comes from the menu and not
        // from the startup jobs.
        Gui.waitUntil("the after-login jobs done", () -> EerayDM.getDM().syncThread == null);

        Gui.click(Gui.<AbstractButton>field(frame, "aboutItem"));
        AboutDialog about = Gui.window(AboutDialog.class);
        Gui.click(Gui.<AbstractButton>field(about, "closeButton"));
        Gui.waitUntil("About closed", () -> !about.isShowing());

        Gui.click(Gui.<AbstractButton>field(frame, "eulaItem"));
        AgreementViewDialog eula = Gui.window(AgreementViewDialog.class);
        Gui.click(Gui.<AbstractButton>field(eula, "closeButton"));
        Gui.waitUntil("the EULA closed", () -> !eula.isShowing());

        // The count of received messages is taken first, so the suggestion's mail can be found by
        // index. For example, with 3 messages already received, the wait asks for 4 and the new
        // mail is read at index 3.
        int mails = TestEnv.MAIL.getReceivedMessages().length;
        Gui.click(Gui.<AbstractButton>field(frame, "adviceItem"));
        SuggestionDialog advice = Gui.window(SuggestionDialog.class);
        Gui.edt(() -> Gui.<JTextArea>field(advice, "messageArea").setText("More tips, please"));
        Gui.click(Gui.<AbstractButton>field(advice, "sendButton"));
        assertTrue("the suggestion mailed", TestEnv.MAIL.waitForIncomingEmail(10000, mails + 1));
        MimeMessage mail = TestEnv.MAIL.getReceivedMessages()[mails];
        assertTrue(GreenMailUtil.getBody(mail).contains("More tips, please"));

        // The stored record gives version 2.1 and build 30, the values the update dialog must
        // show.
        TestEnv.store("versions", "1", "product", "P", "version", "2.1", "build", "30", "deliverTime", "0");
        Gui.click(Gui.<AbstractButton>field(frame, "updateItem"));
        NewVersionDialog update = Gui.window(NewVersionDialog.class);
        assertEquals("2.1", Gui.<JTextField>field(update, "versionField").getText());
        assertEquals("30", Gui.<JTextField>field(update, "buildField").getText());
        // Later closes the update dialog, and the wait makes sure it is gone when the test ends.
        Gui.click(Gui.<AbstractButton>field(update, "laterButton"));
        Gui.waitUntil("the update dialog closed", () -> !update.isShowing());
    }
}
