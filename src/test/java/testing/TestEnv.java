package testing;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.function.Consumer;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import eeray.generated.GuestOperationServiceLocator;
import eeray.generated.UserDto;
import eeray.generated.UserManagerServiceLocator;
import eeray.generated.UserManagerSoapBindingStub;

/**
 * A fresh world for one test JVM: its own server store, peers and IM directories and user.home
 * under a new temporary folder, and an SMTP sink on 127.0.0.1 that the server stand-in mails to.
 * A peer process (see Peer) is handed the same directories and keeps them.
 */
public final class TestEnv {
    public static final File ROOT;
    public static final GreenMail MAIL;

    static {
        try {
            if (System.getProperty("eeray.server.dir") == null) {
                ROOT = Files.createTempDirectory("eeray-test").toFile();
                System.setProperty("eeray.server.dir", new File(ROOT, "server").getPath());
                System.setProperty("eeray.peers.dir", new File(ROOT, "peers").getPath());
                System.setProperty("eeray.im.dir", new File(ROOT, "im").getPath());
                MAIL = new GreenMail(new ServerSetup(freePort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
                MAIL.start();
                System.setProperty("eeray.smtp.host", "127.0.0.1");
                System.setProperty("eeray.smtp.port", String.valueOf(MAIL.getSmtp().getPort()));
                home(new File(ROOT, "home"));
            } else {
                ROOT = new File(System.getProperty("eeray.server.dir")).getParentFile();
                MAIL = null;
            }
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestEnv() {
    }

    /** Makes this JVM's user.home the given (new) folder. */
    static void home(File dir) throws IOException {
        config(dir);
        System.setProperty("user.home", dir.getPath());
    }

    /**
     * Writes the program's settings (~/.eeray/config/config.txt) into that home: mail goes to this
     * JVM's SMTP sink, the web service base (ping servlet, ad images) to a closed local port.
     */
    static void config(File home) throws IOException {
        File config = new File(home, ".eeray/config/config.txt");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), ("SMTPServer=127.0.0.1:" + System.getProperty("eeray.smtp.port") + "\n"
                + "eerayWebServiceBaseURL=http://127.0.0.1:" + freePort() + "/\n").getBytes());
    }

    /** Puts a record into the server store as an operator does (see eeray.generated.Store). */
    public static void store(String table, String key, String... keysAndValues) throws IOException {
        Properties p = new Properties();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            p.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        File f = new File(System.getProperty("eeray.server.dir"), table + "/" + key + ".properties");
        f.getParentFile().mkdirs();
        try (java.io.Writer w = Files.newBufferedWriter(f.toPath())) {
            p.store(w, null);
        }
    }

    public static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Registers a user on the server stand-in and answers the password it mailed. */
    public static String register(String name) throws Exception {
        UserDto user = new UserDto();
        user.setEerayID(name);
        user.setEmail(name + "@example.org");
        int before = MAIL.getReceivedMessages().length;
        String[] taken = new GuestOperationServiceLocator().getGuestOperation().register(user, "P", "en");
        if (taken != null) {
            throw new IllegalStateException(name + " is taken");
        }
        return mailedPassword(before);
    }

    /** Edits a registered user's profile and stores it as the user's own client does (updateUserInfo). */
    public static UserDto profile(String name, Consumer<UserDto> edit) throws Exception {
        UserManagerSoapBindingStub users = new UserManagerServiceLocator().getUserManager();
        UserDto user = users.findByEerayID(name);
        edit.accept(user);
        users.updateUserInfo(user);
        return user;
    }

    /** Waits for the mail after the first {@code before} ones and answers the password in it. */
    public static String mailedPassword(int before) {
        MAIL.waitForIncomingEmail(10000, before + 1);
        MimeMessage[] mails = MAIL.getReceivedMessages();
        Matcher m = Pattern.compile("Password: (\\S+)").matcher(GreenMailUtil.getBody(mails[mails.length - 1]));
        if (!m.find()) {
            throw new IllegalStateException("no password in the mail");
        }
        return m.group(1);
    }
}
