/*
 * Opens one session against a separate peer process once for the class. A single test then changes
 * pages, edits the content tree, imports an image, sends a file and types a text drawlet in a
 * chosen font. The local state is summarized with PeerMain's tree and page helpers and compared
 * with what the peer reports for the same commands. peer() polls those reports because the other
 * side applies the changes in its own time. The static peer and board are shared by setup,
 * teardown and the helpers.
 */
package app.drawtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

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
import whiteBoard.DrawPanel;
import whiteBoard.drawlet.Dtext;

/**
 * The pages and content tree of a session (new, go to, delete; add, rename, delete a
 * node), an image and a file sent, and the text font chosen, as the other side gets them.
 */
public class SessionContentTest {
    /**
     * The other member's process, driven by text commands; closed after all tests.
     */
    static Peer bob;
    static QuanoTec board;

    @BeforeClass
    public static void openSession() throws Exception {
        String alice = TestEnv.register("alice");
        bob = Peer.start("bob", TestEnv.register("bob"));
        App.login("alice", alice);
        Sessions.addContacts("bob");
        board = Sessions.open(bob, "bob");
        // Nothing is sent until the board reports the session as active.
        Gui.waitUntil("the session to be established", board::isSessionActive);
    }

    @AfterClass
    public static void quit() {
        bob.close();
    }

    @Test(timeout = 180000)
    public void pagesNodesFilesAndFontsReachTheOtherSide() throws Exception {
        EditPanel edit = board.getMagicPanel();
        PagePanel pages = board.getStatusItem();
        // Two new pages, then 2 plus Enter in the page field goes to page 2, which is deleted; the
        // Enter is dispatched as a key event because setText alone fires no action.
        Gui.click(Gui.field(edit, "newPageButton"));
        Gui.click(Gui.field(edit, "newPageButton"));
        JTextField pageNumber = Gui.field(pages, "pageText");
        Gui.edt(() -> {
            pageNumber.setText("2");
            pageNumber.dispatchEvent(new KeyEvent(pageNumber, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ENTER, '\n'));
        });
        Gui.click(Gui.field(edit, "deletePageButton"));

        TreePanel tree = Gui.field(board, "treeView");
        // Three nodes added; Chapter is then renamed to Lesson and Spare deleted, so Lesson and
        // Extra remain among the added ones.
        addNode(tree, "Chapter");
        addNode(tree, "Spare");
        addNode(tree, "Extra");
        select(tree, "Chapter");
        Gui.click(Gui.field(tree, "editMenuItem"));
        EditNodeDialog rename = Gui.window(EditNodeDialog.class);
        Gui.edt(() -> Gui.<JTextField>field(rename, "nameField").setText("Lesson"));
        Gui.click(Gui.field(rename, "modifyButton"));
        select(tree, "Spare");
        Gui.click(Gui.field(tree, "deleteMenuItem"));
        // Deleting a node asks for confirmation, and this answers that prompt.
        Gui.answerMessage();
        // Lesson is left selected while the image and the file are sent.
        select(tree, "Lesson");

        File png = new File(TestEnv.ROOT, "dot.png");
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        Gui.click(Gui.find(board.getContentPane(), ResourcePanel.class).getImportFileButton());
        Gui.chooseFile(png);
        File notes = new File(TestEnv.ROOT, "notes.txt");
        Files.writeString(notes.toPath(), "notes");
        Gui.click(Gui.field(Gui.find(board.getContentPane(), FileButtonPanel.class), "sendFileButton"));
        Gui.chooseFile(notes);

        Object palette = Gui.field(board, "palette");
        // The text tool is found by matching each tool button's action command against the Dtext
        // class name.
        for (AbstractButton b : Gui.<AbstractButton[]>field(Gui.field(palette, "toolBox"), "drawletButtons")) {
            if (b.getActionCommand().equals(Dtext.class.getName())) {
                Gui.click(b);
            }
        }
        Object fonts = Gui.field(palette, "fontSizePanel");
        Gui.click(Gui.field(fonts, "setFontButton"));
        FontChooserDialog chooser = Gui.window(FontChooserDialog.class);
        Gui.edt(() -> chooser.familyCombo.setSelectedItem("Monospaced"));
        Gui.click(chooser.confirmButton);
        // After Monospaced is chosen and enlarge pressed, the page summary must contain
        // Monospaced.plain,13, as checked below.
        Gui.click(Gui.field(fonts, "enlargeButton"));
        DrawPanel canvas = board.getBoard();
        Gui.edt(() -> {
            // Press and release at (100,100) place the text, the typed A is its content.
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 100, 100, 1, false, MouseEvent.BUTTON1));
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 100, 100, 1, false, MouseEvent.BUTTON1));
            canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'A'));
        });
        // Ctrl+Enter goes to the canvas's first child component, not to the canvas itself, to
        // finish the text entry.
        Gui.edt(() -> canvas.getComponent(0).dispatchEvent(new KeyEvent(canvas.getComponent(0), KeyEvent.KEY_PRESSED, 0,
                InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED)));

        String mine = Gui.edt(() -> PeerMain.tree(board));
        // Everything after the last " | " is replaced by the two sent file names, so the expected
        // tree is the local one ending with exactly dot.png and notes.txt.
        mine = mine.substring(0, mine.lastIndexOf(" | ")) + " | dot.png notes.txt";
        assertEquals(mine, peer("tree", "TREE ", mine));
        String page = Gui.edt(() -> PeerMain.page(board));
        // The page text is the failure message, so a missing font shows the whole page.
        assertTrue(page, page.contains("Monospaced.plain,13"));
        assertEquals(page, peer("page", "PAGE ", page));
    }

    /** What the other side reports, asked until it is what is expected or a while has passed. */
    static String peer(String command, String prefix, String expected) {
        // theirs starts as null, so expected.equals(theirs) is false and the command is sent at
        // least once.
        String theirs = null;
        long end = System.currentTimeMillis() + Gui.WAIT;
        // Asks again until the report matches or Gui.WAIT milliseconds have passed; the last
        // report is returned even if it never matched, so the caller's assertEquals shows the
        // difference.
        while (!expected.equals(theirs) && System.currentTimeMillis() < end) {
            bob.send(command);
            // Only the text after the reply prefix is compared.
            theirs = bob.expect(prefix).substring(prefix.length());
        }
        return theirs;
    }

    static void addNode(TreePanel tree, String title) {
        Gui.click(Gui.field(tree, "addMenuItem"));
        AddNodeDialog add = Gui.window(AddNodeDialog.class);
        Gui.edt(() -> add.captionField.setText(title));
        Gui.click(add.addCloseButton);
        // Waiting for the close keeps the next menu click from reaching a dialog that is still
        // open.
        Gui.waitUntil("the dialog to close", () -> !add.isShowing());
    }

    /** Clicks the node with that title in the content tree. */
    static void select(TreePanel tree, String title) {
        JTree view = tree.getTree();
        Gui.edt(() -> {
            // Walks the whole tree in preorder on the event thread; every node whose title matches
            // is selected in turn, so the last match wins, and with no match the selection stays
            // as it was.
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) view.getModel().getRoot();
            for (Enumeration<?> e = root.preorderEnumeration(); e.hasMoreElements(); ) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                if (node.getUserObject().toString().equals(title)) {
                    view.setSelectionPath(new TreePath(node.getPath()));
                }
            }
        });
    }
}
