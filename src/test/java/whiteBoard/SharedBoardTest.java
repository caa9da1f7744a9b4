/*
 * Draws on alice's board with each drawlet tool by sending synthetic mouse and key events straight
 * to the DrawPanel on the event thread. It also places a picked image, a link, a gallery icon,
 * undoes and redoes, selects, moves and deletes shapes, and rescales the view. Finally it compares
 * this side's page description with bob's, asking him again until same() accepts the pair or
 * Gui.WAIT runs out. tool, drag, mouse and type assume that openSession has already set board and
 * canvas.
 */
package whiteBoard;

import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import quanoTec.QuanoTec;
import testing.App;
import testing.Gui;
import testing.Peer;
import testing.PeerMain;
import testing.Sessions;
import testing.TestEnv;
import whiteBoard.drawlet.Dcircle;
import whiteBoard.drawlet.Dimage;
import whiteBoard.drawlet.Dline;
import whiteBoard.drawlet.Dlink;
import whiteBoard.drawlet.Dpen;
import whiteBoard.drawlet.Dpolygon;
import whiteBoard.drawlet.Drectangle;
import whiteBoard.drawlet.Dselect;
import whiteBoard.drawlet.Dtext;
import whiteBoard.drawlet.ScalePage;

/** What is drawn on one side's board, with each tool as the mouse uses it, is on the other side's board. */
public class SharedBoardTest {
    static Peer bob;
    static QuanoTec board;
    static DrawPanel canvas;

    @BeforeClass
    public static void openSession() throws Exception {
        String alice = TestEnv.register("alice");
        bob = Peer.start("bob", TestEnv.register("bob"));
        App.login("alice", alice);
        Sessions.addContacts("bob");
        board = Sessions.open(bob, "bob");
        Gui.waitUntil("the session to be established", board::isSessionActive);
        canvas = board.getBoard();
    }

    @AfterClass
    public static void quit() {
        bob.close();
    }

    @Test(timeout = 180000)
    public void whatOneSideDrawsTheOtherSideHolds() throws Exception {
        tool(Dpen.class);
        // A pen stroke: press at 40,40, drags through 60,50 and 80,45, release at 80,45.
        drag(40, 40, 60, 50, 80, 45);
        tool(Dline.class);
        drag(40, 80, 120, 100);
        tool(Drectangle.class);
        drag(150, 40, 220, 90);
        tool(Dcircle.class);
        drag(250, 40, 300, 100);
        tool(Dpolygon.class);
        // The polygon's edges come from two left-button drags that start where the previous one
        // ended.
        drag(40, 150, 90, 150);
        drag(90, 150, 70, 190);
        // With BUTTON3, mouseNow puts BUTTON3_DOWN_MASK on the press and no mask on the release,
        // at the polygon's last vertex.
        mouse(MouseEvent.MOUSE_PRESSED, 70, 190, MouseEvent.BUTTON3, 1);
        mouse(MouseEvent.MOUSE_RELEASED, 70, 190, MouseEvent.BUTTON3, 1);

        tool(Dtext.class);
        // A drag of zero length picks the text's position; in type, the 'H' is sent with the Shift
        // mask.
        drag(150, 150, 150, 150);
        type("Hi");
        // Ctrl+Enter goes to the canvas's first child component rather than to the canvas that
        // received the typed characters.
        Gui.edt(() -> canvas.getComponent(0).dispatchEvent(new KeyEvent(canvas.getComponent(0), KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED)));

        File png = new File(TestEnv.ROOT, "dot.png");
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        // A new TYPE_INT_RGB image is all black, which is enough for a picture that the file
        // chooser can pick.
        ImageIO.write(image, "png", png);
        tool(Dimage.class);
        Gui.chooseFile(png);
        drag(250, 150, 250, 150);

        tool(Dlink.class);
        // The press is posted without waiting, so the test thread can go on and find the
        // EditLinkDialog while the press is still being handled; the release follows after the
        // dialog is confirmed.
        SwingUtilities.invokeLater(() -> mouseNow(MouseEvent.MOUSE_PRESSED, 300, 200, MouseEvent.BUTTON1, 1));
        EditLinkDialog link = Gui.window(EditLinkDialog.class);
        Gui.edt(() -> {
            // The URL's comma is also a separator for same(), so both sides have to give it in the
            // same place.
            Gui.<JTextField>field(link, "urlField").setText("example.org/search?q=a,b");
            Gui.<JTextField>field(link, "labelField").setText("Example");
        });
        Gui.click(Gui.<AbstractButton>field(link, "confirmButton"));
        Gui.waitUntil("the link", () -> !link.isShowing());
        mouse(MouseEvent.MOUSE_RELEASED, 300, 200, MouseEvent.BUTTON1, 1);

        Object palette = Gui.field(board, "palette");
        Gui.click(Gui.field(palette, "insertImageButton")); // the gallery the build writes (gallery/placeholders.jar)
        Object gallery = Gui.field(palette, "galleryPanel");
        Gui.click(Gui.<AbstractButton[]>field(gallery, "dirButtons")[0]);
        // An empty call on the event thread lets the events queued by the directory click run
        // before the icon buttons are read.
        Gui.edt(() -> null);
        Gui.click((AbstractButton) Gui.<Vector<?>>field(Gui.field(gallery, "expandedIcons"), "iconButtons").get(0));
        drag(330, 40, 350, 60);
        Gui.click(Gui.field(palette, "toolbarButton"));
        Object edit = board.getMagicPanel();
        Gui.click(Gui.field(edit, "undoButton")); // takes the icon back
        Gui.click(Gui.field(edit, "undoButton")); // and the image
        Gui.click(Gui.field(edit, "redoButton")); // the image again

        tool(Dselect.class);
        drag(145, 35, 225, 95); // around the rectangle
        drag(180, 60, 200, 250); // moves it
        drag(35, 75, 125, 105); // around the line
        // Delete is dispatched to the canvas itself and removes what the selection drag at 527
        // picked.
        Gui.edt(() -> canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));

        tool(ScalePage.class);
        // A double click, then a short drag, on the scale tool changes the view that the page
        // description includes.
        mouse(MouseEvent.MOUSE_CLICKED, 200, 200, MouseEvent.BUTTON1, 2);
        drag(200, 200, 180, 190);

        String mine = Gui.edt(() -> PeerMain.page(board));
        // The description must contain "Hi", which holds only if the Shift mask let the capital H
        // through.
        assertTrue("a capital typed with Shift is kept: " + mine, mine.contains("Hi"));
        String theirs = null;
        long end = System.currentTimeMillis() + Gui.WAIT;
        // Bob may receive the drawing messages later, so his page is requested again until same()
        // accepts it; substring(5) cuts off "PAGE ".
        while (!same(mine, theirs) && System.currentTimeMillis() < end) {
            bob.send("page");
            theirs = bob.expect("PAGE ").substring(5);
        }
        assertTrue("this side: " + mine + "\nthe other: " + theirs, same(mine, theirs));
    }

    /** The same drawlets and view; numbers may differ by what the messages and the view's one decimal round off. */
    static boolean same(String mine, String theirs) {
        // Both strings are split on spaces and commas, and their token counts must match. Tokens
        // may differ only when both look numeric and differ by less than 0.15: "12.3" and "12.4"
        // pass, "12" and "12.2" fail. A null reply gives no tokens, so it never matches a page
        // that holds "Hi".
        String[] a = mine.split("[ ,]");
        String[] b = theirs == null ? new String[0] : theirs.split("[ ,]");
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (!a[i].equals(b[i]) && !(a[i].matches("-?[0-9.]+") && b[i].matches("-?[0-9.]+")
                    && Math.abs(Double.parseDouble(a[i]) - Double.parseDouble(b[i])) < 0.15)) {
                return false;
            }
        }
        return true;
    }

    /** Picks the tool in the session window's tool palette. */
    static void tool(Class<?> drawlet) {
        // The tool button is found by an action command equal to the drawlet's fully qualified
        // class name; an AssertionError is thrown if no button matches.
        Object toolBox = Gui.field(Gui.field(board, "palette"), "toolBox");
        for (AbstractButton b : Gui.<AbstractButton[]>field(toolBox, "drawletButtons")) {
            if (b.getActionCommand().equals(drawlet.getName())) {
                Gui.click(b);
                // Waits for the click's events to be handled, so the next mouse event reaches the
                // new tool.
                Gui.edt(() -> null);
                return;
            }
        }
        throw new AssertionError("no tool " + drawlet.getName());
    }

    /** Presses the left button at the first point, drags through the others and lets go at the last. */
    static void drag(int... xy) {
        // Takes coordinate pairs. With drag(150,150,150,150) the press, the single drag and the
        // release all fall on one point.
        mouse(MouseEvent.MOUSE_PRESSED, xy[0], xy[1], MouseEvent.BUTTON1, 1);
        for (int i = 2; i < xy.length; i += 2) {
            mouse(MouseEvent.MOUSE_DRAGGED, xy[i], xy[i + 1], MouseEvent.BUTTON1, 1);
        }
        mouse(MouseEvent.MOUSE_RELEASED, xy[xy.length - 2], xy[xy.length - 1], MouseEvent.BUTTON1, 1);
    }

    static void mouse(int id, int x, int y, int button, int clicks) {
        Gui.edt(() -> mouseNow(id, x, y, button, clicks));
    }

    static void mouseNow(int id, int x, int y, int button, int clicks) {
        // Press and drag carry the button's down mask, while release and click carry none, as AWT
        // reports a button that is no longer held.
        int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_RELEASED
                || id == MouseEvent.MOUSE_CLICKED ? 0 : mask, x, y, clicks, false, button));
    }

    static void type(String text) {
        for (char c : text.toCharArray()) {
            // KEY_TYPED events must have VK_UNDEFINED as their key code; only the character and
            // the Shift mask for capitals vary.
            Gui.edt(() -> canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_TYPED, System.currentTimeMillis(),
                    Character.isUpperCase(c) ? InputEvent.SHIFT_DOWN_MASK : 0, KeyEvent.VK_UNDEFINED, c)));
        }
    }
}
