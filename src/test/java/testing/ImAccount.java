/*
 * Beyond the steps the class describes, every control is reached by private field name through
 * Gui.field, so a renamed field stops the flow with an AssertionError. Progress is tracked through
 * the row button's action command, which goes from "start" to "stop" once IMLoginDialog succeeds.
 * Only after that is Submit pressed, and its message answered. loggedIn is separate from create:
 * it only scans IMManager's available IMs by name.
 */
package testing;

import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import bookmark.HelpBrowserPanel;
import bookmark.IMInfoDialog;
import im.IM;
import im.IMLoginDialog;
import im.IMManager;
import pelreVo.EerayDM;
import pelreVo.MainFrame;

/**
 * An IM account set up as a user does it: the Guide tab's link opens IMInfoDialog, the IM's row
 * gets the id and Start, IMLoginDialog takes the name and password (remembered), and Submit
 * stores the id with the user on the server.
 */
public final class ImAccount {
    private ImAccount() {
    }

    public static void create(String imName, String handle, String password) {
        MainFrame frame = EerayDM.getDM().getMainFrame();
        HelpBrowserPanel guide = Gui.field(frame, "helpPanel");
        JEditorPane page = Gui.field(guide, "editorPane");
        Gui.edt(() -> frame.setCurrentTab(guide));
        // The link is looked up by its address, and link answers -1 until the Guide page holds it.
        Gui.waitUntil("the Guide page's registerIM link", () -> link(page, "registerIM") >= 0);
        Gui.edt(() -> {
            // modelToView2D gives the link's on-screen box. The click lands 1 pixel inside its
            // left edge at half its height, so it hits the link's first character.
            Rectangle at = page.modelToView2D(link(page, "registerIM")).getBounds();
            page.dispatchEvent(new MouseEvent(page, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    at.x + 1, at.y + at.height / 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        IMInfoDialog dialog = Gui.window(IMInfoDialog.class);
        // Each entry of peerRows is a row object with its own fields; the one whose nameLabel
        // shows imName is picked.
        Object row = Gui.edt(() -> {
            for (Object r : Gui.<Vector<?>>field(dialog, "peerRows")) {
                if (Gui.<JLabel>field(r, "nameLabel").getText().equals(imName)) {
                    return r;
                }
            }
            throw new AssertionError("no row for " + imName);
        });
        AbstractButton start = Gui.field(row, "toggleButton");
        // The action command must read "start" before the id is typed and the button pressed.
        Gui.waitUntil("the Start button", () -> "start".equals(start.getActionCommand()));
        // The visible rectangle equals the button's full size only when no part of the row is
        // clipped.
        assertTrue("the IM's row shows whole", Gui.edt(() -> start.getVisibleRect().getSize().equals(start.getSize())));
        Gui.edt(() -> Gui.<JTextField>field(row, "idField").setText(handle));
        Gui.click(start);
        IMLoginDialog login = Gui.window(IMLoginDialog.class);
        Gui.edt(() -> {
            Gui.<JTextField>field(login, "userNameField").setText(handle);
            Gui.<JPasswordField>field(login, "passwordField").setText(password);
        });
        Gui.click(Gui.field(login, "autoCheckBox"));
        // Gui.click queues on the event thread, so the checkbox click runs before the login click.
        Gui.click(Gui.field(login, "loginButton"));
        Gui.waitUntil("the IM logged in", () -> "stop".equals(start.getActionCommand()));
        Gui.click(Gui.field(dialog, "submitButton"));
        // The answer clicks the submit confirmation's first choice, and the dialog then closes.
        Gui.answerMessage();
        Gui.waitUntil("the IM dialog closed", () -> !dialog.isShowing());
    }

    /** The IM of that name that is logged in, or null. */
    public static IM loggedIn(String imName) {
        // The elements are cast to IM one at a time, and the first whose getImName equals imName
        // is returned.
        for (Object im : IMManager.getInstance().getAvailableIMs()) {
            if (((IM) im).getImName().equals(imName)) {
                return (IM) im;
            }
        }
        return null;
    }

    /** Where the page's link whose address ends with that name starts, -1 while there is none. */
    private static int link(JEditorPane page, String name) {
        HTMLDocument doc = (HTMLDocument) page.getDocument();
        // The loop walks only A tags and returns the start offset of the first whose href ends
        // with name.
        for (HTMLDocument.Iterator a = doc.getIterator(HTML.Tag.A); a.isValid(); a.next()) {
            Object href = a.getAttributes().getAttribute(HTML.Attribute.HREF);
            if (href != null && href.toString().endsWith(name)) {
                return a.getStartOffset();
            }
        }
        return -1;
    }
}
