/*
 * Runs a short session against a peer process once for the class. One rectangle is drawn, the call
 * is hung up, and the test waits for the session's record in the main frame's history tree. The
 * board name is kept as the session id that finds that record and its files. Each test selects the
 * record with pressOnRecord and tries one history button: replay with its playback controls, HTML
 * export, opening the record folder, and resuming as a new call. The last test copies the saved
 * board file into a resources subfolder and opens it through the picker shown when no record is
 * selected.
 */
package app.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import bookmark.HistoryPanel;
import pelreVo.EerayDM;
import quanoTec.MagicInfo;
import quanoTec.QuanoTec;
import testing.App;
import testing.Gui;
import testing.Logs;
import testing.Peer;
import testing.Sessions;
import testing.TestEnv;
import util.Tools;
import whiteBoard.DrawPanel;
import whiteBoard.drawlet.Drectangle;

/**
 * A finished session (a rectangle drawn in it) is listed in the history tab; it is
 * replayed with the replay controls, exported to HTML, its folder opened, and resumed as a new
 * call; ReplaySelectDialog opens a saved board from the folders.
 */
public class SessionHistoryTest {
    static Peer bob;
    static String sessionId;
    static HistoryPanel history;

    @BeforeClass
    public static void finishASession() throws Exception {
        String alice = TestEnv.register("alice");
        bob = Peer.start("bob", TestEnv.register("bob"));
        App.login("alice", alice);
        Sessions.addContacts("bob");
        QuanoTec board = Sessions.open(bob, "bob");
        // The board name is the session id; record() and the History folder and file paths are
        // keyed by it.
        sessionId = board.getName();
        drawRectangle(board);
        Sessions.hangUp(board);
        history = EerayDM.getDM().getMainFrame().getHistoryPanel();
        // The record is listed some time after the hang-up, so record() is polled until it stops
        // returning null.
        Gui.waitUntil("the session listed", () -> record() != null);
    }

    @AfterClass
    public static void quit() {
        bob.close();
    }

    static void drawRectangle(QuanoTec board) {
        DrawPanel canvas = board.getBoard();
        Gui.edt(() -> {
            // The rectangle tool is set directly on the board graphics rather than through the
            // palette.
            board.getBoardGraphics().setDrawletClass(Drectangle.class.getName());
            long t = System.currentTimeMillis();
            // Press at (50,50), drag to (150,120), release there: one rectangle, and every event
            // carries the same time t.
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, 50, 50, 1, false, MouseEvent.BUTTON1));
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, t, InputEvent.BUTTON1_DOWN_MASK, 150, 120, 1, false, MouseEvent.NOBUTTON));
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, t, 0, 150, 120, 1, false, MouseEvent.BUTTON1));
        });
        // The drawing is only done once the current layer holds exactly one drawlet.
        Gui.waitUntil("the rectangle drawn", () -> board.getCurrentLayer().getDrawletCount() == 1);
    }

    /** The history tree's node of the finished session's record, or null. */
    static DefaultMutableTreeNode record() {
        JTree tree = Gui.field(history, "tree");
        // A depth-first walk over every node; the first one whose user object is a MagicInfo with
        // this board id is returned.
        for (Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (node.getUserObject() instanceof MagicInfo && sessionId.equals(((MagicInfo) node.getUserObject()).getBoardId())) {
                return node;
            }
        }
        return null;
    }

    /** Selects the record in the history tab and presses the button. */
    static void pressOnRecord(String button) {
        JTree tree = Gui.field(history, "tree");
        // This expects record() to find the node, and it runs on the event thread.
        Gui.edt(() -> tree.setSelectionPath(new TreePath(record().getPath())));
        Gui.click(Gui.<AbstractButton>field(history, button));
    }

    static int shownDrawlets(ReplayThread replay) {
        // Returns -1 while no replay page exists, so a replay that has not started is not mistaken
        // for an empty page; only layer 0 is counted.
        return replay.replayPage == null ? -1 : replay.replayPage.getLayer(0).getDrawletCount();
    }

    @Test(timeout = 120000)
    public void theRecordReplaysWithItsControls() {
        pressOnRecord("replayButton");
        ReplayWindow window = Gui.window(ReplayWindow.class);
        ReplayThread replay = window.playbackThread;
        PlaybackControls controls = window.getControlPanel();
        // Replaying to the end shows the one rectangle and leaves the play direction at 0.
        Gui.waitUntil("the rectangle replayed to the end", () -> shownDrawlets(replay) == 1 && replay.playDirection == 0);

        Gui.click(controls.backButton); // reverse
        // Reverse play removes the rectangle and releases the back toggle.
        Gui.waitUntil("the rectangle played back", () -> shownDrawlets(replay) == 0 && replay.playDirection == 0 && !controls.backButton.isSelected());

        Gui.click(controls.finishButton); // to the end
        Gui.waitUntil("the end shown", () -> shownDrawlets(replay) == 1);
        Gui.click(controls.startButton); // to the start
        // At the start no drawlet is shown and the drawlet index is -1.
        Gui.waitUntil("the start shown", () -> shownDrawlets(replay) == 0 && replay.drawletIndex == -1);

        Gui.click(controls.pauseButton);
        Gui.click(controls.forwardButton); // steps forward: plays, paused
        Gui.waitUntil("playing paused", () -> replay.paused && replay.playDirection == 1);
        // A second forward press while paused raises the speed level to 1.
        Gui.click(controls.forwardButton); // faster
        Gui.waitUntil("a faster step", () -> replay.speedLevel == 1);
        // Pressing pause again resumes, and play runs to the end with the rectangle shown.
        Gui.click(controls.pauseButton);
        Gui.waitUntil("the rectangle replayed again", () -> shownDrawlets(replay) == 1 && replay.playDirection == 0);

        Gui.click(controls.exitButton);
        // The exit button disposes of the window, so it stops being displayable.
        Gui.waitUntil("the replay window closed", () -> !window.isDisplayable());
    }

    @Test(timeout = 120000)
    public void theRecordIsExportedToHtml() {
        File html = new File(TestEnv.ROOT, "record.html");
        pressOnRecord("exportButton");
        // Export shows a dialog, and the JFileChooser is found inside it.
        JFileChooser chooser = Gui.find(Gui.window(javax.swing.JDialog.class), JFileChooser.class);
        Gui.edt(() -> {
            chooser.setSelectedFile(html);
            chooser.approveSelection();
        });
        // The closing tag is awaited because the file can exist before it is fully written.
        Gui.waitUntil("the HTML page", () -> html.isFile() && read(html).contains("</html>"));
        // The page refers to an image in a folder next to it named after the HTML file, and that
        // image must be non-empty.
        assertTrue(read(html).contains("<img src=\"record/0-0.jpg\">"));
        assertTrue(new File(TestEnv.ROOT, "record/0-0.jpg").length() > 0);
    }

    static String read(File file) {
        // The IOException is turned into an AssertionError so read can be called inside the wait
        // lambdas.
        try {
            return Files.readString(file.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test(timeout = 120000)
    public void itsFolderIsOpened() {
        // Listening starts before the press, so the logged folder path is not missed.
        Logs.listen(Tools.class);
        pressOnRecord("lookButton");
        // The folder is History/<session id> under the user home, and Tools must log that path.
        File folder = new File(EerayDM.userHomeDir, "History" + File.separator + sessionId);
        Logs.waitFor(Tools.class, folder.getPath());
        assertTrue(folder.isDirectory());
    }

    @Test(timeout = 120000)
    public void itIsResumedAsANewCallWithItsBoard() {
        // The peer is told to accept before the resume places the call.
        bob.send("accept");
        pressOnRecord("resumeButton");
        // substring(8) drops the 8 characters of "SESSION " from the reply to get the session
        // name.
        QuanoTec board = Sessions.window(bob.expect("SESSION ").substring(8));
        // The resumed board keeps the old name and holds the rectangle drawn before.
        assertEquals(sessionId, board.getName());
        assertEquals(1, (int) Gui.edt(() -> board.getCurrentLayer().getDrawletCount()));
        Sessions.hangUp(board);
    }

    @Test(timeout = 120000)
    public void replaySelectDialogOpensABoardSavedInTheFolders() throws Exception {
        File day = new File(EerayDM.userHomeDir, "MyResources" + File.separator + "2024-05-01");
        day.mkdirs();
        // The board saved at the hang-up as History/<session id>.igf becomes lesson.igf in the new
        // subfolder.
        Files.copy(new File(EerayDM.userHomeDir, "History" + File.separator + sessionId + ".igf").toPath(),
                new File(day, "lesson.igf").toPath());
        JTree tree = Gui.field(history, "tree");
        // With no record selected, the replay button opens the picker instead of the record.
        Gui.edt(() -> tree.clearSelection());
        Gui.click(Gui.<AbstractButton>field(history, "replayButton"));
        ReplaySelectDialog picker = Gui.window(ReplaySelectDialog.class);
        Gui.edt(() -> {
            picker.folderList.setSelectedValue("MyResources", false);
            // The second list holds the subfolder, not the file; opening it replays the lesson.igf
            // inside, as the title check shows.
            picker.fileList.setSelectedValue("2024-05-01", false);
        });
        Gui.click(picker.openButton);
        ReplayWindow window = Gui.window(ReplayWindow.class);
        // The replay window's title is the full path of the opened file.
        assertEquals(new File(day, "lesson.igf").getPath(), window.getTitle());
        Gui.waitUntil("the rectangle replayed", () -> shownDrawlets(window.playbackThread) == 1);
        Gui.click(window.getControlPanel().exitButton);
        Gui.waitUntil("the replay window closed", () -> !window.isDisplayable());
    }
}
