/*
 * With a first program logged in, the test starts a second JVM that has the same class path,
 * user.home and server directory, and passes it a command. Each second start must hand its command
 * over and exit with 0. The friends named with the add command must then appear in the running
 * program's bookmarks.
 */
package pelreVo;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import bookmark.BookmarkList;
import testing.App;
import testing.Gui;
import testing.TestEnv;

/** A second start with the same user.home hands its command to the running program. */
public class SecondStartTest {

    @Test(timeout = 120000)
    public void aSecondStartAddsTheFriendsItNames() throws Exception {
        String password = TestEnv.register("dora");
        TestEnv.register("bob");
        TestEnv.register("carol");
        App.login("dora", password);

        // A command with no "?" does nothing, and the starts after it are still heard.
        for (String command : new String[] {"eeray:bob", "eeray:bob,carol?add"}) {
            // The command is passed as the only program argument to StudentApp's main, and
            // inheritIO sends the child's output to the test's own console.
            Process second = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-cp", System.getProperty("java.class.path"),
                    "-Duser.home=" + System.getProperty("user.home"),
                    "-Deeray.server.dir=" + System.getProperty("eeray.server.dir"),
                    StudentApp.class.getName(), command).inheritIO().start();
            second.waitFor(60, TimeUnit.SECONDS);
            // If the process is still running after the 60-second wait, exitValue throws
            // IllegalThreadStateException and the test fails.
            assertEquals("the second start hands over its command and ends", 0, second.exitValue());
        }
        // Only the second command carries the ?add part, so it alone is expected to add both
        // friends.
        Gui.waitUntil("bob and carol in the bookmarks", () -> BookmarkList.getBM().findByEerayId("bob") != null
                && BookmarkList.getBM().findByEerayId("carol") != null);
    }
}
