/*
 * Prepares server data before login: a bookmark list kept on the server, a notice, a newer
 * version, and a registration time moved back so that the trial is near its end. After login it
 * expects the notice dialog and then the update dialog, in that order. The tray messages for the
 * fee reminder and the notice must appear in the log, and the server's bookmark must reach the
 * local list.
 */
package pelreVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;
import org.jdesktop.jdic.tray.TrayIcon;

import bookmark.BookmarkList;
import eeray.generated.UserManagerServiceLocator;
import i18n.I18nClient;
import testing.App;
import testing.Gui;
import testing.TestEnv;
import testing.Logs;

/**
 * After login the startup jobs fetch the bookmarks kept on the server, show the
 * server's notice and the newer version, and remind of the fee period's end in the tray.
 */
public class StartupJobsTest {

    @Test(timeout = 120000)
    public void afterLoginBookmarksNoticeUpdateAndFeeReminder() throws Exception {
        String password = TestEnv.register("nora");
        // The tray's log is listened to before login, so that messages sent during the startup
        // jobs are not missed.
        Logs.listen(TrayIcon.class);
        TestEnv.register("oscar");
        // The bookmark list is stored on the server in the form id,name; before login.
        new UserManagerServiceLocator().getUserManager().updateBookmarks("nora", "oscar,Oscar;");
        TestEnv.store("notices", "1", "eerayNotice", "Welcome to the service");
        TestEnv.store("versions", "1", "product", "P", "version", "2.1", "build", "30", "deliverTime", "0");
        // registered 24.5 days ago: the trial's 30 days end in 5 days
        File record = new File(System.getProperty("eeray.server.dir"), "users/1.properties");
        // 49 × 12 hours is 24.5 days back. From the 30-day trial, 5.5 days remain, and the message
        // below expects 5.
        long registered = System.currentTimeMillis() - 49L * 12 * 3600 * 1000;
        // replaceAll swaps only the digits after registerTime= and leaves the rest of the record
        // as it was.
        Files.write(record.toPath(), (new String(Files.readAllBytes(record.toPath()))
                .replaceAll("registerTime=\\d+", "registerTime=" + registered)).getBytes());

        App.login("nora", password);
        NoticeDialog notice = Gui.window(NoticeDialog.class);
        assertEquals("Welcome to the service", Gui.<JTextArea>field(notice, "noticeText").getText());
        Gui.click(Gui.<AbstractButton>field(notice, "okButton"));
        NewVersionDialog update = Gui.window(NewVersionDialog.class);
        assertEquals("2.1", Gui.<JTextField>field(update, "versionField").getText());
        Gui.click(Gui.<AbstractButton>field(update, "laterButton"));

        I18nClient i18n = I18nClient.getDM();
        // The reminder text is built from the localized keys, with :5 placed between the
        // remaining-time key and the fee notice.
        Logs.waitFor(TrayIcon.class, i18n.getKey("DearUser") + i18n.getKey("YourRestTime") + ":5" + i18n.getKey("FeePayingNotice"));
        Logs.waitFor(TrayIcon.class, "Welcome to the service");
        // The notice shown in the tray must also appear in the program's log file.
        assertTrue("the tray's messages in the log file",
                new String(Files.readAllBytes(new File(EerayDM.logFileName).toPath())).contains("Welcome to the service"));
        Gui.waitUntil("oscar among the bookmarks", () -> BookmarkList.getBM().findByEerayId("oscar") != null);
    }
}
