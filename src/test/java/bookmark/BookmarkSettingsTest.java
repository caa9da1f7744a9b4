/*
 * Checks that hiding the Loopback IM column of alice's contact list sticks. The column appears
 * once alice logs in to the Loopback IM, is unchecked in the Configure dialog, and stays hidden
 * after a forced status poll. It must still be absent when a second client starts as alice on a
 * copy of her settings folder, which copy makes by walking the source tree.
 */
package bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import javax.swing.JCheckBox;

import org.junit.Test;

import pelreVo.EerayDM;
import testing.App;
import testing.Gui;
import testing.LoopbackIm;
import testing.Peer;
import testing.TestEnv;

/**
 * The Configure dialog hides an IM column of the contact list; the choice holds when the
 * table is refreshed and when the program starts again on the same files.
 */
public class BookmarkSettingsTest {

    @Test(timeout = 120000)
    public void hiddenColumnStaysHiddenAfterARefreshAndARestart() throws Exception {
        String alice = TestEnv.register("alice");
        LoopbackIm.register("alice");
        App.login("alice", alice);
        BookmarkPanel panel = EerayDM.getDM().getMainFrame().getBookMarkPanel();
        LoopbackIm.login("alice");
        // Four columns once the IM is online: Loopback plus the three that remain after it is
        // hidden.
        Gui.waitUntil("the Loopback column", () -> panel.table.getColumnCount() == 4);

        Gui.click(panel.configureButton);
        ConfigDialog dialog = Gui.window(ConfigDialog.class);
        // The first checkbox must be the Loopback IM, as the next assertion confirms before it is
        // unchecked.
        JCheckBox loopback = (JCheckBox) dialog.checkBoxes.elementAt(0);
        assertEquals("Loopback", loopback.getText());
        Gui.edt(() -> loopback.setSelected(false));
        Gui.click(dialog.okButton);
        Gui.waitUntil("the Loopback column hidden", () -> panel.table.getColumnCount() == 3);
        // One poll tick runs, and the column count is asserted again to show the refresh did not
        // bring the column back.
        ContactListTest.poll(panel);
        assertEquals(3, (int) Gui.edt(() -> panel.table.getColumnCount()));

        // Copies the running client's .eeray folder under user.home to alice-home/.eeray under the
        // test root, for the second client started below.
        copy(new File(System.getProperty("user.home"), ".eeray").toPath(), new File(TestEnv.ROOT, "alice-home/.eeray").toPath());
        try (Peer restarted = Peer.start("alice", alice)) {
            String columns = "";
            // Asks the restarted client every 200 ms until its reply starts with COLUMNS 1 IM or
            // Gui.WAIT milliseconds pass. The assertion then also rejects a reply that still names
            // Loopback.
            for (long end = System.currentTimeMillis() + Gui.WAIT; !columns.startsWith("COLUMNS 1 IM")
                    && System.currentTimeMillis() < end; Gui.pause(200)) {
                restarted.send("columns");
                columns = restarted.expect("COLUMNS");
            }
            assertTrue(columns, columns.startsWith("COLUMNS 1 IM") && !columns.contains("Loopback"));
        }
    }

    /** The program's files as they are, for a start in another home. */
    static void copy(Path from, Path to) throws Exception {
        // Files.walk yields each directory before its contents, so every target folder exists
        // before a file is copied into it; Files.copy without options fails if a target file
        // already exists.
        try (Stream<Path> files = Files.walk(from)) {
            // Casting the stream's iterator method to Iterable allows a plain loop, in which
            // Files.copy may throw its checked IOException, which a forEach lambda could not.
            for (Path f : (Iterable<Path>) files::iterator) {
                // The relative path is resolved as a string, so it still works if the two paths
                // belong to different file systems.
                Path target = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(f, target);
                }
            }
        }
    }
}
