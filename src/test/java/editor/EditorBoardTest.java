/*
 * Logs in, opens a new board from the resources panel's new button and checks the Edit menu's
 * layer entry, then draws one rectangle by sending a press, drag and release to the board. The
 * board's page text, read through PeerMain.page, is the state carried through the test. It is
 * taken after drawing; the board is saved as lesson.igf in the editor's resources path and its
 * window is closed; the file is then selected in the resources tree and edited again, and the
 * reopened board must give the same text. Saving the unchanged reopened board under a second name
 * must still write that file.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import bookmark.ResourcePanel;
import i18n.I18nClient;
import pelreVo.MainFrame;
import testing.App;
import testing.Gui;
import testing.PeerMain;
import testing.TestEnv;
import whiteBoard.DrawPanel;
import whiteBoard.LayoutDialog;
import whiteBoard.drawlet.Drectangle;

/**
 * A new board of the resources tab, its layers managed from the Edit menu, drawn on,
 * saved, closed and opened again with what was drawn.
 */
public class EditorBoardTest {

    @Test(timeout = 120000)
    public void aNewBoardIsSavedAndOpensAgainWithItsDrawing() throws Exception {
        MainFrame frame = App.login("alice", TestEnv.register("alice"));
        ResourcePanel resources = Gui.find(frame.getContentPane(), ResourcePanel.class);
        Gui.mouseClick(Gui.field(resources, "newButton"));
        EditorWindow editor = Gui.window(EditorWindow.class);
        // the window's Edit menu opens the layer management
        assertTrue(Gui.edt(editor.editMenu::isShowing));
        Gui.click(editor.editMenu);
        // Index 5 is taken to be the layer management entry. The next assertion compares its text
        // with the localized LayerManagement key, so a reordered menu fails here rather than
        // opening some other dialog.
        JMenuItem layers = editor.editMenu.getItem(5);
        assertEquals(I18nClient.getDM().getKey("LayerManagement"), layers.getText());
        Gui.click(layers);
        // The layer dialog is disposed as soon as it appears, so it does not cover the board
        // during the drag that follows.
        Gui.edt(Gui.window(LayoutDialog.class)::dispose);

        Object palette = Gui.field(editor, "palette");
        // Each drawlet button's action command holds a drawlet's class name. Only the button for
        // Drectangle is clicked, which selects the tool that the drag uses.
        for (AbstractButton b : Gui.<AbstractButton[]>field(Gui.field(palette, "toolBox"), "drawletButtons")) {
            if (b.getActionCommand().equals(Drectangle.class.getName())) {
                Gui.click(b);
            }
        }
        DrawPanel canvas = editor.getBoard();
        // Button 1 is pressed at (50,50), dragged to (150,120) and released there, all on the
        // event thread, which spans a box 100 wide and 70 high.
        Gui.edt(() -> {
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 50, 50, 1, false, MouseEvent.BUTTON1));
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 150, 120, 1, false, MouseEvent.BUTTON1));
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 150, 120, 1, false, MouseEvent.BUTTON1));
        });
        String drawn = Gui.edt(() -> PeerMain.page(editor));
        // The page must differ from this text, which shows that the drag changed the board before
        // it is saved and compared.
        assertNotEquals("view 1.0 1.0 0.0 0.0", drawn);

        // The class is named in full because the bookmark package's ResourcePanel, which has the
        // same simple name, is imported.
        Gui.click(Gui.field(Gui.find(editor.getContentPane(), app.drawtool.ResourcePanel.class), "saveButton"));
        File saved = new File(editor.getResourcesPath(), "lesson.igf");
        Gui.chooseFile(saved);
        // The save counts as done once the chosen file exists on disk.
        Gui.waitUntil("the board saved", saved::isFile);
        // The close arrives as a WINDOW_CLOSING event, as a title-bar close would, and the wait
        // makes sure the window has gone before the tree is used.
        Gui.edt(() -> editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING)));
        Gui.waitUntil("the editor closed", () -> !editor.isShowing());

        JTree files = Gui.field(resources, "tree");
        Gui.edt(() -> {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) files.getModel().getRoot();
            // The walk visits the whole tree in preorder and selects every node whose text is
            // lesson.igf, so if there are duplicates the last one found stays selected.
            for (Enumeration<?> e = root.preorderEnumeration(); e.hasMoreElements(); ) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                if (node.getUserObject().toString().equals("lesson.igf")) {
                    files.setSelectionPath(new TreePath(node.getPath()));
                }
            }
        });
        Gui.mouseClick(Gui.field(resources, "editButton"));
        // The closed window is excluded by identity, so only a newly shown EditorWindow ends the
        // wait.
        Gui.waitUntil("the board opened again", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof EditorWindow && w != editor && w.isShowing()) {
                    return true;
                }
            }
            return false;
        });
        EditorWindow reopened = Gui.window(EditorWindow.class);
        // The page text must equal the one taken right after drawing, which shows that the
        // rectangle survived the save and the load.
        assertEquals(drawn, Gui.edt(() -> PeerMain.page(reopened)));

        // saved under another name without a change, the board is written all the same
        Gui.click(Gui.field(Gui.find(reopened.getContentPane(), app.drawtool.ResourcePanel.class), "saveButton"));
        File copy = new File(reopened.getResourcesPath(), "copy.igf");
        Gui.chooseFile(copy);
        Gui.waitUntil("the unchanged board saved as a copy", copy::isFile);
    }
}
