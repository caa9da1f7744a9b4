/*
 * Logs a newly registered user in, out and in again, then loops over whatever tip dialog is
 * showing, checking that both of its pages exist as files and cancelling it, until the dialog of
 * type TipManager.bookmarkTip appears. Its OK button opens a UrlDialog; follow waits until the
 * page's parsed HTML holds a link and then fires an activated hyperlink event for it, which opens
 * the add-friend dialog and then the IM accounts dialog. shownTip and links read live Swing state,
 * so each lookup is wrapped in a wait.
 */
package tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.Test;

import bookmark.AddFriendDialog;
import bookmark.IMInfoDialog;
import pelreVo.LoginDialog;
import testing.App;
import testing.Gui;
import testing.TestEnv;

/**
 * After login the tip scheduler shows the queued tips one at a time, every 30 s; the
 * friends tip's OK opens its help page, whose links open the add-friend and the IM accounts
 * dialogs.
 */
public class TipsTest {

    @Test(timeout = 240000)
    public void theFriendsTipLeadsToItsPageAndItsLinks() throws Exception {
        // the friends tip is queued when a login finds the friends list empty, from the second login on
        String password = TestEnv.register("paula");
        // Logging out leads back to a login dialog, where the second login is typed; the first
        // login alone is not enough for the friends tip.
        Gui.click(Gui.<AbstractButton>field(App.login("paula", password), "logoutItem"));
        App.typeLogin(Gui.window(LoginDialog.class), "paula", password);
        App.mainFrame();
        TipDialog tip = null;
        while (tip == null) {
            // Up to 45 s per pass: the tips come one at a time about 30 s apart, so each wait
            // spans at least one interval.
            Gui.waitUntil("a tip", 45000, () -> shownTip() != null);
            TipDialog shown = Gui.edt(TipsTest::shownTip);
            // The page check runs for every tip that shows on the way, not only the friends tip.
            assertTrue("the pages of " + shown.tip.getType(), new File(shown.tip.getDefaultPage().getPath()).isFile()
                    && new File(shown.tip.getCnPage().getPath()).isFile());
            if (shown.tip.getType().equals(TipManager.bookmarkTip)) {
                tip = shown;
            } else {
                Gui.click(shown.cancelButton);
                // The cancelled dialog must be gone before the next pass, or shownTip could hand
                // the same dialog back.
                Gui.waitUntil("the tip closed", () -> !shown.isShowing());
            }
        }
        Gui.click(tip.okButton);
        UrlDialog page = Gui.window(UrlDialog.class);

        follow(page, "http://friends/add");
        AddFriendDialog add = Gui.window(AddFriendDialog.class);
        Gui.edt(add::dispose);
        follow(page, "http://friends/registerIM");
        IMInfoDialog im = Gui.window(IMInfoDialog.class);
        // Reset puts back what is stored: nothing here, so a typed id goes
        JTextField id = Gui.field(Gui.<Vector<?>>field(im, "peerRows").get(0), "idField");
        Gui.edt(() -> id.setText("typed"));
        Gui.click(Gui.field(im, "resetButton"));
        assertEquals("", Gui.edt(() -> id.getText()));
        Gui.click(Gui.field(im, "closeButton"));
        Gui.waitUntil("the IM dialog closed", () -> !im.isShowing());
        // Timer.schedule throws IllegalStateException once the timer is cancelled, so reaching
        // fail means closing the dialog left its refresh timer running.
        try {
            Gui.<Timer>field(im, "refreshTimer").schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("the rows' refresh goes on after the dialog closed");
        } catch (IllegalStateException cancelled) {
        }
    }

    /**
     * Returns the first showing TipDialog among all of the JVM's windows, or null; it is called
     * both by the waiting condition and on the event thread.
     */
    private static TipDialog shownTip() {
        for (Window w : Window.getWindows()) {
            if (w instanceof TipDialog && w.isShowing()) {
                return (TipDialog) w;
            }
        }
        return null;
    }

    /** Clicks the page's link to that address, as the editor pane reports a clicked link. */
    private static void follow(UrlDialog page, String href) throws Exception {
        JEditorPane pane = page.editorPane;
        // The activated event is fired only once the link is in the parsed document, so the
        // dialog's listener sees the same page a user would click on.
        Gui.waitUntil("the page's links", () -> links(pane).contains(href));
        URL url = new URL(href);
        // Posted with invokeLater, so this returns without waiting for the listener to finish.
        SwingUtilities.invokeLater(() -> pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, url)));
    }

    private static List<String> links(JEditorPane pane) {
        List<String> links = new ArrayList<>();
        // A document that is not HTML yet, for example before the page has loaded, gives an empty
        // list, and the wait at 225 keeps polling.
        if (pane.getDocument() instanceof HTMLDocument) {
            ElementIterator it = new ElementIterator(pane.getDocument());
            for (javax.swing.text.Element e; (e = it.next()) != null; ) {
                // In a Swing HTMLDocument an anchor's attributes sit in a nested AttributeSet
                // stored under the HTML.Tag.A key of the text element it covers.
                Object a = e.getAttributes().getAttribute(HTML.Tag.A);
                if (a instanceof AttributeSet && ((AttributeSet) a).getAttribute(HTML.Attribute.HREF) != null) {
                    links.add(((AttributeSet) a).getAttribute(HTML.Attribute.HREF).toString());
                }
            }
        }
        return links;
    }
}
