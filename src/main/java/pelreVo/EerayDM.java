/*
 * Serves as the application-wide singleton, reached through getDM, that holds the configuration,
 * the logged-in user and the bookmark cache, and receives communication platform events. The
 * constructor reads the socket timeout property and config.txt and fixes the data directory.
 * initLocalData then reads saved logins. login2 authenticates online or falls back to saved
 * credentials, and goOnline stores the credentials, loads the bookmark cache and starts background
 * services. Bookmarked users live in the bookmarkUsers vector, which is filled from a per-user
 * cache file, from server bookmark updates and from on-demand lookups, and is written back by
 * saveBookmarkCache. logout and exitApplication both go through disconnect; exitApplication also
 * deletes the run marker that ensureHomeDir checks on the next start.
 */
package pelreVo;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;
import bookmark.IMtip;
import bookmark.MagicCallDialog;

import chat.MessageHistory;

import com.eeray.comm.platform.CommPlatform;
import com.eeray.comm.platform.CommPlatformListener;
import com.eeray.comm.platform.session.MagicCall;

import editor.EditorWindow;

import app.replay.ReplayWindow;

import ads.AdManager;

import eeray.generated.NoticeDto;
import eeray.generated.UserDto;
import eeray.generated.VersionDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import im.IMManager;
import im.IMServerInfo;

import tip.TipDialog;
import tip.TipInfo;
import tip.TipScheduler;

import util.AppLog;

import whiteBoard.PdfCache;
import whiteBoard.PptCache;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.log4j.Category;

import util.Tools;

/**
 *
 *  The EerayDM is the control center of the application:
 *  it contains the configuration and listens to the communication
 *  platform events.
 *
 */
public class EerayDM implements CommPlatformListener {
    /**
     * Product code sent to the server both at login and when asking for the latest version.
     */
    public static final String productCode = "P";

    /**
     * Set true only when login2 succeeds online; the offline fallback in login2 leaves it
     * unchanged.
     */
    public boolean loggedIn = false;
    public static String version = "2.0";
    public static int build = 29;
    /**
     * Built from the two fields above during class initialisation, so with version 2.0 and build
     * 29 it reads 2.0.29; later changes to build do not update it.
     */
    public static String fullVersion = version + "." + build;
    public static String startupDir;
    /**
     * Set by login2 to <homeDirName>/<loginId>/.jxta and handed to the platform as the
     * eeray.channels.p2p.jxta.home property.
     */
    public static String jxtaHome;
    public static int defaultPort = 61666;
    public static String homeDirName = ".eeray";
    /**
     * Per-user directory under homeDirName, set and created by login2 on both the online and the
     * offline path.
     */
    public static String userHomeDir = "";
    /**
     * Boolean.getBoolean reads the eeray.debug.message system property, so this is true only when
     * the JVM is started with that property set to true.
     */
    public static boolean debugMessages = Boolean.getBoolean("eeray.debug.message");
    /**
     * Cleared before each boot and by disconnect, and set only when event 10 arrives in
     * onCommPlatformEvent.
     */
    boolean platformBooted = false;
    public CommPlatform commPlatform = null;
    /**
     * The constructor sets these to 80% of the screen size, and setScreenSize can override them.
     */
    int maxWidth;
    int maxHeight;
    public float frameWidth;
    public float frameHeight;
    /**
     * Created on the first getDM call.
     */
    private static EerayDM instance;

    // GUI components
    private MainFrame mainFrame; // Main window
    public boolean connecting = false;
    /**
     * Maps login id to password. It is created only by initLocalData or setSavedLogins, so the
     * offline path of login2 and saveLocalData both need one of those to have run first.
     */
    private HashMap savedLogins;
    /**
     * Non-null only after an online login; several methods return early when it is null, and
     * disconnect clears it.
     */
    UserDto currentUser;

    String statusText;
    private String loginId;
    String dataDir;
    /**
     * Editor windows registered through addWindow; disconnect disposes every one of them and
     * empties the vector.
     */
    Vector openWindows = new Vector();
    /**
     * Replay windows registered through addDialog, handled by disconnect the same way as
     * openWindows.
     */
    Vector openDialogs = new Vector();
    public boolean tipShown = false;

    // Configuration parameters
    private boolean verified;
    private String smtpServer = "mail.company.example";
    private int bufferSize = 16 * 1024;
    private String relayServer = "relay.company.example";
    /**
     * Not read from config.txt; it stays -1 unless setRelayPort is called.
     */
    private int relayPort = -1;
    private String webServiceBaseUrl = "http://webservice.company.example/";
    /**
     * Read from preferred_starting_level and preferred_ending_level in config.txt, with 0 and 2
     * kept when those keys are missing or not numeric.
     */
    private int startingLevel = 0;
    private int endingLevel = 2;

    /**
     * The constructor replaces this with eeray.socketCreationTimeOut when that property parses as
     * an integer.
     */
    public static int socketTimeout = 10;
    /**
     * Name of the run marker directory that ensureHomeDir creates inside homeDirName and
     * exitApplication deletes.
     */
    public static String pqfFileName = ".eeray.pqf";
    /**
     * Log file that sendLogsByEmail reads, resolved against the working directory.
     */
    public static String logFileName = "eerayMB.log";

    /**
     * Raw Vector of UserDto that is serialized whole into the .che cache; every method here casts
     * its elements to UserDto.
     */
    public Vector bookmarkUsers = new Vector();
    /**
     * Version sent with fetchBookmarks. It is reset to zero after a failed cache read and is moved
     * forward as a side effect of parseBookmarkUpdates.
     */
    long bookmarkVersion = 0L;
    IMServerInfo[] imStates = null;
    /**
     * Started by goOnline and interrupted by logout.
     */
    public StartupThread syncThread = null;
    /**
     * Extensions that isSafeFileName compares without regard to case.
     */
    public static String[] executableExtensions = new String[]{"exe", "com", "bat", "cmd", "pif"};


    /**
     * Windows registered here are disposed by disconnect on logout or exit.
     */
    public void addWindow(EditorWindow win) {
        openWindows.add(win);
    }

    /**
     * Takes a window out of the set that disconnect disposes.
     */
    public void removeWindow(EditorWindow win) {
        openWindows.remove(win);
    }

    /**
     * Dialogs registered here are disposed by disconnect, like the editor windows.
     */
    public void addDialog(ReplayWindow dlg) {
        openDialogs.add(dlg);
    }

    public void removeDialog(ReplayWindow dlg) {
        openDialogs.remove(dlg);
    }

    /**
     * Reads the per-user cache <dataDir><loginId>.che, which holds a long version followed by the
     * serialized bookmarkUsers Vector, the same layout saveBookmarkCache writes. loginId must
     * already be set, which login2 does.
     */
    public void loadBookmarkCache() {

        EerayDM BM = EerayDM.getDM();
        String dataDir = BM.getDataDir();
        File cache = new File(dataDir + getLoginId() + ".che");
        // With no cache file an empty one is created and the list is cleared, while
        // bookmarkVersion keeps its value. On the next load that empty file fails with an I/O
        // error, which resets the version to zero.
        if (!cache.exists()) {
            try {
                cache.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            bookmarkUsers.clear();
        } else {
            try (FileInputStream fis = new FileInputStream(cache);
                 ObjectInputStream inStream = new ObjectInputStream(fis)) {
                // Read order must match saveBookmarkCache: the version first, then the Vector.
                bookmarkVersion = inStream.readLong();
                bookmarkUsers = (Vector) inStream.readObject();
                inStream.close();
                fis.close();
            } catch (FileNotFoundException ex) {

            } catch (IOException ex) {
                // A corrupt or empty cache sets the version back to zero, and fetchBookmarkUpdates
                // then sends zero to the server; the in-memory list is left as it was.
                bookmarkVersion = 0L;
            } catch (ClassNotFoundException ex) {
                bookmarkVersion = 0L;
            }
        }

    }

    /**
     * Only the in-memory list changes; the cache file is rewritten separately by
     * saveBookmarkCache.
     */
    public void removeBookmark(BookmarkDto bk) {
        for (int k = 0; k < bookmarkUsers.size(); k++) {
            UserDto bf = ((UserDto) bookmarkUsers.elementAt(k));
            if (bf.getEerayID().equals(bk.getEerayId())) {
                bookmarkUsers.remove(bf);
                // Removing an element shifts the following ones down, so k steps back to test the
                // element that moved into the freed slot instead of skipping it.
                k--;
            }
        }
    }

    /**
     * Appends the user unless an entry with the same id under exact equals is already present;
     * nothing is written to disk here.
     */
    public void addBookmarkUser(UserDto al) {
        boolean isA = false;
        for (int k = 0; k < bookmarkUsers.size(); k++) {
            UserDto bk = (UserDto) bookmarkUsers.elementAt(k);
            if (bk.getEerayID().equals(al.getEerayID())) {
                isA = true;
                break;
            }
        }

        if (isA == false) {
            bookmarkUsers.add(al);
        }

    }

    /**
     * Overwrites the cache file with the current version and list in the layout loadBookmarkCache
     * reads; I/O failures are printed and otherwise ignored.
     */
    public void saveBookmarkCache() {
        EerayDM BM = EerayDM.getDM();
        String dataDir = BM.getDataDir();
        try {
            File cache = new File(dataDir + getLoginId() + ".che");
            if (!cache.exists()) {
                cache.createNewFile();
            }
            try (FileOutputStream fos = new FileOutputStream(cache);
                 ObjectOutputStream outStream = new ObjectOutputStream(fos)) {
                // The version goes first so that loadBookmarkCache can read it before the Vector.
                outStream.writeLong(bookmarkVersion);

                outStream.writeObject(bookmarkUsers);
                outStream.close();
            }

        } catch (FileNotFoundException ex) {
            ex.printStackTrace(System.err);

        } catch (IOException ex) {
            ex.printStackTrace(System.err);
        }

    }

    /**
     * Asks the server for bookmark changes newer than bookmarkVersion; a remote failure or a null
     * reply returns with nothing changed. Ids in the reply that are not yet in BookmarkList are
     * fetched as UserDto objects and added to both bookmarkUsers and BookmarkList.
     */
    public void fetchBookmarkUpdates() {
        String updates = null;

        try {


            updates = ServiceStubRegistry.getInstance().getUserManager2().fetchBookmarks(getLoginId(), bookmarkVersion);
        } catch (RemoteException ex) {
            return;
        }
        // A null reply returns without showing the tray message or touching the version.
        if (updates == null) {
            return;
        }
        showTrayMessage(I18nClient.getDM().getKey("UpdateBookmarks"));
        // Kept because parseBookmarkUpdates overwrites the version; if fetching the new users
        // fails, the version rolls back and the same updates are requested on the next call.
        long lastVersion = bookmarkVersion;
        HashMap userStatus = parseBookmarkUpdates(updates);
        Vector ids = new Vector();
        // Only the ids of the map are used here; the per-id values are not read.
        for (String id : (Set<String>) userStatus.keySet()) {
            if (BookmarkList.getBM().findByEerayId(id) == null) {
                ids.add(id);
            }
        }

        if (ids.size() != 0) {
            try {
                // One remote call fetches all missing users at once.
                Vector userDtos = ServiceStubRegistry.getInstance().getUserManager2().getUserDtosByIDs(ids);

                for (int k = 0; k < userDtos.size(); k++) {
                    UserDto user = (UserDto) userDtos.elementAt(k);

                    // Added to the in-memory list only; the cache file is not saved in this
                    // method.
                    bookmarkUsers.add(user);


                }
                // The same users are passed to BookmarkList so the visible list matches
                // bookmarkUsers.
                BookmarkList.getBM().addUsers(userDtos);
            } catch (RemoteException ex) {
                // Restores the version read before parsing, so the server sends these ids again
                // next time.
                bookmarkVersion = lastVersion;
                ex.printStackTrace();
            }
        }



    }

    /**
     * Linear search by id that returns null when no entry matches.
     */
    public UserDto findBookmarkUser(String id) {
        for (int k = 0; k < bookmarkUsers.size(); k++) {
            UserDto al = (UserDto) bookmarkUsers.elementAt(k);
            // Matching here ignores case, while removeBookmark and addBookmarkUser compare ids
            // exactly.
            if (al.getEerayID().equalsIgnoreCase(id)) {
                return al;
            }
        }
        return null;
    }

    // format: "version@id,value;id,value;..."
    public HashMap parseBookmarkUpdates(String raw) {
        // Example: 42@u1,1;u2,0 sets bookmarkVersion to 42 and returns the map {u1=1, u2=0}. A
        // repeated id keeps its last value.
        HashMap updates = new HashMap();
        String[] segs = raw.split("@");
        // The version is stored as soon as it parses, before any entry is read, so a caller must
        // save it beforehand if it may need to roll back.
        bookmarkVersion = Long.parseLong(segs[0]);
        if (segs[1] != null) {
            segs = segs[1].split(";");
            for (int k = 0; k < segs.length; k++) {
                // Each entry is split at commas, and only its first two parts are used, as id and
                // value.
                String[] sgs = segs[k].split(",");
                updates.put(sgs[0], sgs[1]);
            }

        }
        return updates;
    }

    /**
     * Checks the local list first. On a miss it asks the server, and it returns null on a remote
     * failure or an unknown id. Otherwise it appends the user and rewrites the cache file, so
     * later lookups of the same id stay local.
     */
    public UserDto getOrFetchUser(String id) {
        UserDto dto = findBookmarkUser(id);
        if (dto != null) {
            return dto;
        }
        try {
            // A RemoteException returns null without touching the list or the cache file.
            dto = ServiceStubRegistry.getInstance().getUserManager2().findByEerayID(id);
        } catch (RemoteException ex) {
            return null;
        }
        if (dto == null) {
            bookmarkUsers.remove(dto);
            saveBookmarkCache();
            return null;
        }
        // The cache is saved right away, so the new user is still present after a restart.
        bookmarkUsers.add(dto);
        saveBookmarkCache();
        return dto;

    }

    /**
     * Returns the users whose IM list holds an entry of the given type with exactly this address.
     * It searches bookmarkUsers first and asks the server only when no local user matches; it
     * returns null on a remote failure or an empty server reply.
     */
    public UserDto[] findUsersByImId(int type, String id) {
        Vector vec = new Vector();
        UserDto[] result = null;
        for (UserDto ub : (Vector<UserDto>) bookmarkUsers) {
            int mark = ub.getImMark();
            // imMark is a bit set of IM types, so type 2 tests the bit with value 4; users without
            // that bit are skipped without parsing their IM data.
            if ((mark & (1 << type)) != 0) {
                IMtip[] tip = Tools.parser(ub.getImMark(), ub.getImIDs(), ub.getImPriority());
                for (int k = 0; k < tip.length; k++) {
                    if (tip[k].getType() == type && Objects.equals(tip[k].getAddress(), id)) {
                        vec.add(ub);
                        break;
                    }
                }
            }
        }
        // Local matches win, and the server is not consulted even if it knows further users.
        if (vec.size() != 0) {
            UserDto[] result2 = new UserDto[vec.size()];
            result = (UserDto[]) vec.toArray(result2);
            return result;
        }
        UserDto[] dtos = null;
        try {
            // Server results for the type and address, used only when the local search found
            // nothing.
            dtos = ServiceStubRegistry.getInstance().getUserManager2().findByIMID(type, id);
        } catch (RemoteException ex) {
            ex.printStackTrace();
            return null;
        }
        if (dtos == null) {
            return null;
        }
        // Server hits are appended to the in-memory list, but the cache file is not saved here.
        for (int k = 0; k < dtos.length; k++) {
            bookmarkUsers.add(dtos[k]);

        }
        return dtos;
    }

//rejects executable file types

    public boolean isSafeFileName(String str) {
        // Takes the text after the last dot as the file type. Example: run.EXE gives EXE, which
        // matches exe, so the result is false; notes.txt gives txt and returns true.
        int Index = str.lastIndexOf(".");
//      find "."
        String fileType = "";
        // Index > 0 means that a name with no dot, or whose only dot is its first character, gets
        // an empty type and passes.
        if (Index > 0) {
            fileType = str.substring(Index + 1);
        }
//      intercept the file types
        for (int i = 0; i < executableExtensions.length; i++) {
            // The comparison ignores case, so BAT and bat are both rejected.
            if (executableExtensions[i].equalsIgnoreCase(fileType)) {
                return false;
            }
        }
        return true;
    }
    //output the java version information

    public void logSystemInfo() {
        // Writes the class path, VM, runtime and operating system properties to the application
        // log, one line each.
        AppLog.info("java.class.path:" + System.getProperty("java.class.path"));
        AppLog.info("Java VM: " + System.getProperty("java.vm.vendor") + " "
                + System.getProperty("java.vm.name") + " "
                + System.getProperty("java.vm.version"));
        AppLog.info("Java RE: " + System.getProperty("java.vendor") + " "
                + System.getProperty("java.version"));
        AppLog.info("Platform: " + System.getProperty("os.name") + " "
                + System.getProperty("os.arch") + " "
                + System.getProperty("os.version"));

    }
    //shows the update dialog when a newer build exists

    public void checkForUpdate() {

        try {
            // Asks the server for the newest release of this product; a null reply or a remote
            // failure leaves the user undisturbed.
            VersionDto version = ServiceStubRegistry.getInstance().getInternalOperation2().getLastVersion(productCode);

            if (version == null) {
                return;
            }
            // Only build numbers are compared: with the local build 29, a server build of 30 shows
            // the dialog, and a build of 29 or lower shows nothing.
            if (this.build < version.getBuild()) {
                NewVersionDialog dlg = new NewVersionDialog(version);
                Tools.center(dlg);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                dlg.setVisible(true);
                String msg = "" + I18nClient.getDM().getKey("VersionNumber") + ": " + version.getVersion() + "\n";
                msg += I18nClient.getDM().getKey("BuildNo") + ": " + version.getBuild() + "\n";
                // getDeliverTime is treated as epoch milliseconds and shown as yyyy-MM-dd after
                // the version and build lines.
                msg += (I18nClient.getDM().getKey("PublishTime") + ": " + sdf.format(new Date(version.getDeliverTime())));
                showTrayMessage(msg);

            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requires mainFrame, which login2 creates and logout clears.
     */
    public void showTrayMessage(String s) {
        mainFrame.mbTray.showMessage(s);
    }

    /**
     * Fetches a pending notice for the logged-in user and shows it both as a tray message and in a
     * centered dialog.
     */
    public void showNotice() {
        // There is no user id to ask about before an online login.
        if (this.currentUser == null) {
            return;
        }

        try {
            NoticeDto notice = ServiceStubRegistry.getInstance().getUserManager2().checkNotice(this.currentUser.getUserID());
            if (notice != null) {
                showTrayMessage(notice.getEerayNotice());
                NoticeDialog dlg = new NoticeDialog(notice);
                Tools.center(dlg);
                dlg.setVisible(true);
            }
        } catch (RemoteException ex) {
        }
    }

    /**
     * Runs once, through getDM, and reads the configuration before the instance is handed out.
     */
    public EerayDM() {
        try {
            try {
                // When the property is absent, parseInt receives null and throws
                // NumberFormatException, so the default of 10 is kept.
                socketTimeout = Integer.parseInt(System.getProperty("eeray.socketCreationTimeOut"));
            } catch (NumberFormatException ex) {
            }
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // Example: on a 1920x1080 screen the limits become 1536x864.
            maxWidth = (int) (0.8 * d.width);
            maxHeight = (int) (0.8 * d.height);
            frameWidth = (float) 787;
            frameHeight = (int) (596);

            // loading external config file
            loadConfig();

        } catch (Exception e) {
            // Failures from the steps above, including loadConfig, are printed, and the instance
            // is still created with whatever values were already set.
            e.printStackTrace(System.err);
        }
    }

    public String getDataDir() {
        return dataDir;
    }

    public void setDataDir(String dir) {
        this.dataDir = dir;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public int getRelayPort() {
        return this.relayPort;
    }

    public void setRelayPort(int port) {
        this.relayPort = port;
    }

    public String getRelayServer() {
        return relayServer;
    }

    public String getSmtpServer() {
        return smtpServer;
    }

    public Category getLogger() {
        return AppLog.getLogger();
    }

    /**
     * Reads .eeray/config/config.txt relative to the working directory. A missing or unreadable
     * file keeps every default, and each string setting replaces its default only when present and
     * not blank.
     */
    private void loadConfig() throws Exception {
        String defaultConfFile = homeDirName + "/config/config.txt";
        Properties defaultConfProps = new Properties();

        // try to load default config settings first.
        try {
            try (FileInputStream confIn = new FileInputStream(defaultConfFile)) {
                defaultConfProps.load(confIn);
            }
            AppLog.debug("Reading values from " + defaultConfFile + " ...");

            Object o = null;
            // loading the RelayServer
            String s = "";
            // A missing or blank RelayServer keeps the built-in relay host and logs that choice.
            s = defaultConfProps.getProperty("RelayServer");
            if (s != null && !s.trim().equals("")) {
                relayServer = s;
            } else {
                AppLog.info("RelayServer not found in " + defaultConfFile +
                        ", using default values:" + relayServer);
            }

            //loading web service base URL
            s = defaultConfProps.getProperty("eerayWebServiceBaseURL");
            if (s != null && !s.trim().equals("")) {
                webServiceBaseUrl = s;
            } else {
                AppLog.info("eerayWebServiceBaseURL not found in " +
                        defaultConfFile + ", using default values:" +
                        webServiceBaseUrl);
            }

            // loading the SMTP related config data
            s = defaultConfProps.getProperty("SMTPServer");
            if (s != null && !s.trim().equals("")) {
                smtpServer = s;
            } else {
                AppLog.info("SMTPServer not found in " + defaultConfFile +
                        ", using default values:" + smtpServer);
            }
            //loading the buffersize related config data
            try {
                s = defaultConfProps.getProperty("BufferSize");
                // A missing key passes null to parseInt, which throws NumberFormatException and
                // keeps the default, just like a non-numeric value.
                bufferSize = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                AppLog.info("BufferSize not found in " + defaultConfFile +
                        ", using default values:" + bufferSize);
            }
            //loading the cacheStart
            try {
                s = defaultConfProps.getProperty("preferred_starting_level");
                startingLevel = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                AppLog.info("preferredStartingLevel not found in " +
                        defaultConfFile + ", using default values:" +
                        startingLevel);
            }
            //loading the cacheEnd
            try {
                s = defaultConfProps.getProperty("preferred_ending_level");
                endingLevel = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                AppLog.info("preferredEndingLevel not found in " +
                        defaultConfFile + ", using default values:" +
                        endingLevel);
            }

        } catch (IOException e) {
            // Reached when the file cannot be opened or read; the settings that loaded before the
            // failure remain.
            AppLog.info("Config file not found, using default values!!!");
        }

        // The effective values are logged whether they came from the file or from the defaults.
        AppLog.info("BufferSize is " + bufferSize);
        AppLog.info("RelayServer is " + relayServer);
        AppLog.info("RelayPort is " + relayPort);
        AppLog.info("SMTPServer is " + smtpServer);
        AppLog.info("WebServiceBaseURL is " + webServiceBaseUrl);
        AppLog.info("preferred starting level is " + startingLevel);
        AppLog.info("preferred ending level is " + endingLevel);

        // Set with a trailing separator, so callers append file names such as eeray.UL directly;
        // mkdirs also creates .eeray when needed.
        dataDir = homeDirName + File.separator + "Data" + File.separator;
            File dataFold = new File(dataDir);
            if (!dataFold.exists()) {
                dataFold.mkdirs();
            }
    }

    public void setScreenSize(int w, int h) {
        this.maxWidth = w;
        this.maxHeight = h;
    }

    /**
     * The first call runs the constructor and loadConfig, and later calls return the same object.
     */
    public static EerayDM getDM() {
        if (instance == null)
            instance = new EerayDM();
        return instance;
    }

    /**
     * Stores the credentials in ServiceStubRegistry and logs in on the server, where a null user
     * means rejected credentials and a false result. On success it prepares the per-user
     * directories, boots the platform with this object as listener and shows or rebuilds the main
     * window. A RemoteException switches to an offline check against savedLogins.
     */
    public boolean login2(String id, String pooo) {
        try {
            Object[] options = {I18nClient.getDM().getKey("Ok")};


            // The login call below reads the credentials back from the registry, so they must be
            // stored first.
            ServiceStubRegistry.getInstance().setUserName(id);
            ServiceStubRegistry.getInstance().setPassword(pooo);


            // Only a RemoteException leads to the offline check; a rejected login is not checked
            // against saved passwords.
            currentUser = ServiceStubRegistry.getInstance().getInternalOperation2().login(productCode,
                    ServiceStubRegistry.getInstance().getUserName(), ServiceStubRegistry.getInstance().getPassword());


            if (currentUser == null) {
                return false;
            }

            this.loginId = currentUser.getEerayID();
            // Example: for login id abc the user directory is .eeray/abc and the platform home is
            // .eeray/abc/.jxta.
            userHomeDir = homeDirName + File.separator + loginId;
            File hd = new File(userHomeDir);
            if (!hd.exists()) {
                hd.mkdir();
            }
            jxtaHome = homeDirName + File.separator + loginId + File.separator + ".jxta";
            Properties props = new Properties();
            // Passed to createCommPlatform so that the platform keeps its data under this user's
            // directory.
            props.setProperty("eeray.channels.p2p.jxta.home", jxtaHome);


            // school users may not use this version
            if ((this.currentUser.getRole() & (1 << EerayConstants.SUSER)) !=
                    0) {
                // A role with the SUSER bit set shows an error dialog and ends the whole process
                // with status -1.
                JOptionPane.showOptionDialog(null,
                        I18nClient.getDM().getKey("ThisVersionNotUsedForSchoolUser"),
                        I18nClient.getDM().getKey("Introduction"), JOptionPane.YES_OPTION,
                        JOptionPane.ERROR_MESSAGE, null, options, options[0]);
                System.exit( -1);
            }

            String productName = "P";
            // boot the communication platform
            CommPlatform.setCommPlatformListener(this);

            // A boot failure is only printed; login still returns true, and platformBooted stays
            // false until event 10 arrives.
            try {
                platformBooted = false;
                this.commPlatform = CommPlatform.createCommPlatform(loginId, props);
                this.commPlatform.boot(productName);
                this.commPlatform.setMagicSessionListener(QuanoTecManager.
                        getInstance());
            } catch (Exception ex) {
                ex.printStackTrace();

            }
            // A frame that already exists only rebuilds its bookmark panel; otherwise a new frame
            // is made.
            if (mainFrame != null) {
            
                mainFrame.buildBookmarkPanel();
            } else {
                mainFrame = new MainFrame(loginId);
                mainFrame.pack();
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                // The 400x700 frame goes to the bottom-right corner, for example at 1520,380 on a
                // 1920x1080 screen.
                mainFrame.setSize(400, 700);

                mainFrame.setLocation(screenSize.width - 400,
                        screenSize.height - 700);
                mainFrame.setVisible(true);
            }


            loggedIn = true;
            return true;

        } catch (RemoteException ex) {
            // offline login against the locally saved credentials
            String lastPass = (String) savedLogins.get(id);
            // The offline login accepts the id only when its saved password equals the given one.
            // It sets loginId and the user directory but does not set currentUser, boot the
            // platform or set loggedIn.
            if (lastPass != null && lastPass.equals(pooo)) {
                this.loginId = id;
                userHomeDir = homeDirName + File.separator + loginId;
                File hd = new File(userHomeDir);
                if (!hd.exists()) {
                    hd.mkdir();
                }

                // An existing frame is reused as it is, without rebuilding its bookmark panel.
                if (mainFrame == null) {
                    mainFrame = new MainFrame(id);
                    mainFrame.pack();
                    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                    mainFrame.setSize(400, 700);
                    mainFrame.setLocation(screenSize.width - 400,
                            screenSize.height - 700);
                    mainFrame.setVisible(true);
                }
                showTrayMessage(I18nClient.getDM().getKey("locallogin"));

                return true;
            }
            // An unknown id or a wrong password ends here, with the remote error shown as a login
            // error.
            ex.printStackTrace();
            I18nClient.getDM().showException(mainFrame, ex,
                    "LoginError");
            return false;
        }

    }
    //ping the server ---- loginIP

    public void pingServer() {
        // Has no user id to send before an online login.
        if (currentUser == null) {
            return;
        }

        System.out.println("Call servlet to set loginIP");
        // The base URL is joined without a separator, so it needs its trailing slash, as the
        // default has, to produce <base>pingservlet?userID=<id>.
        String servletURLprod = getWebServiceBaseUrl() + "pingservlet?userID=";
        String servletURL = servletURLprod +
                currentUser.getUserID();

        URL url;
        try {
            url = new URL(servletURL);
            URLConnection connection = url.openConnection();
            // getContent sends the request, and the body is not read; a returned stream is closed
            // at once.
            Object obj = connection.getContent();
            if (obj instanceof InputStream) {
                ((InputStream) obj).close();
            }
        } catch (ConnectException ex) {

            AppLog.warn("Not able to connect to " + servletURL);
            ex.printStackTrace(System.err);
        } catch (MalformedURLException ex) {
            ex.printStackTrace(System.err);
        } catch (IOException ex) {
            ex.printStackTrace(System.err);
        }

    }

    /**
     * Shows a tray reminder when paid time or the period after registration is near its end; it
     * returns early without a logged-in user.
     */
    public void checkFeeStatus() {

        if (currentUser == null) {
            return;
        }

        // With aheadDays 30, integer division gives a 10-day warning inside a paid period, and a
        // 20-plus-10-day span counted from registration otherwise.
        int aheadDays = 30;

        Calendar feeEnd = new GregorianCalendar();
        feeEnd.setTime(new Date(currentUser.getRegisterTime()));

        Calendar now = new GregorianCalendar();
        Date sysDate = new Date();

        Calendar startFee = new GregorianCalendar();
        startFee.setTime(new Date(currentUser.getFeeStart()));

        Calendar endFee = new GregorianCalendar();
        endFee.setTime(new Date(currentUser.getFeeEnd()));

        Object[] options = {I18nClient.getDM().getKey("Ok")};

        // Inside the paid period, it warns when the end lies within the next 10 days.
        if (now.after(startFee) && now.before(endFee)) {
            now.add(Calendar.DAY_OF_YEAR, aheadDays / 3);
            if (now.after(endFee)) {
                // Example: with 5 days left, now plus 10 days is past the end, and restDays is
                // (feeEnd - now) / 86,400,000 = 5.
                int restDays = (int) ( (currentUser.getFeeEnd() - sysDate.getTime()) / (24 * 3600 * 1000));
                showTrayMessage(I18nClient.getDM().getKey("DearUser") +
                        I18nClient.getDM().getKey("RemainValidDaysCaption") +
                        restDays + "\n" + I18nClient.getDM().getKey("FeePayingNotice"));

            }
        } else {
            // Outside a paid period the count starts at registration: from day 20 onward it warns
            // with the days left until day 30.
            feeEnd.add(Calendar.DAY_OF_YEAR, aheadDays * 2 / 3);
            if (now.after(feeEnd)) {
                feeEnd.add(Calendar.DAY_OF_YEAR, aheadDays / 3);
                // Example: a user registered 25 days ago gets 5; after day 30 the number shown is
                // negative.
                int restDays = (int) ( (feeEnd.getTimeInMillis() -
                        sysDate.getTime()) / (24 * 3600 * 1000));
                showTrayMessage(I18nClient.getDM().getKey("DearUser") +
                        I18nClient.getDM().getKey("YourRestTime") + ":" +
                        restDays + I18nClient.getDM().getKey("FeePayingNotice"));
            }

        }
    }
    /**
     * Reads the whole log file into one string and mails it as the attachment text through the
     * configured SMTP server.
     */
    void sendLogsByEmail() {
        String smtpServer = getSmtpServer();
        String to = "support@company.example";
        String cc = "support@company.example";
        String subject = "EerayMB error report";
        String msg = "body";
        String attachFile = logFileName;

        AppLog.debug("Prepare to send the log file:" + attachFile);
        BufferedReader br = null;
        String attachment = "";
        String line;
        try {

            // The file is read line by line, and each line gets a newline appended.
            br = new BufferedReader(new FileReader(attachFile));
            line = br.readLine();

            while (line != null) {
                attachment += line + "\n";
                line = br.readLine();
            }
        } catch (FileNotFoundException ex) {

            AppLog.info(
                    "in EerayDM.sendLogsByEmail(): " + attachFile +
                    " is not found!");
            // A missing log file returns without sending anything; any other read error still
            // sends whatever was read so far.
            return;
        } catch (IOException ex) {
            ex.printStackTrace(System.err);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                }
            }
        }

        // Runs on the caller's thread, which is the background thread started by ensureHomeDir.
        Tools.sendEmail(smtpServer, to, cc, subject, msg, attachment);
    }

    // creates the home directory, or the instance marker directory inside it
    void ensureHomeDir() {
        // Creates homeDirName on first start, and on later starts checks for the run marker inside
        // it.
        String userHome = System.getProperty("user.home");
        // homeDirName is relative, so the directory is created under the working directory; on the
        // run that creates it, no marker is checked or made.
        File rhome = new File(homeDirName);
        if (!rhome.exists()) {
            boolean result = rhome.mkdir();
            if (result) {
                AppLog.debug("eerayhome is created, first time to start!!!");
            }
        } else {
            // The marker is a directory made at start and deleted by exitApplication, so finding
            // it here means the last run did not end through exitApplication.
            File f = new File(rhome.getAbsolutePath() + File.separator +
                    pqfFileName);
            // In that case the log is mailed on a separate thread so that startup does not wait
            // for the mail.
            if (f.exists()) {
                new Thread(new Runnable() {
                    public void run() {
                        sendLogsByEmail();
                    }
                }).start();
            } else {
                AppLog.debug(pqfFileName + " check passed...");
                f.mkdir();
            }
        }
    }

    /**
     * Must run before login2 and saveLocalData, because it creates savedLogins.
     */
    void initLocalData() {
        ensureHomeDir();

        String dataDir = EerayDM.getDM().getDataDir();
        File rhome = new File(dataDir);
        if (!rhome.exists()) {
            boolean result = rhome.mkdir();
            if (result) {
                AppLog.debug("director ./Data is created!!!");
            }
        }

        // The eeray.UL layout is a boolean autoLogin, then the user id and password as UTF strings
        // only when that flag is set, then an int count and that many id and password UTF pairs.
        // saveLocalData writes the same layout.
        File stateFile = new File(dataDir + "eeray.UL");
        savedLogins = new HashMap();
        // Without a state file the login tip is shown, and savedLogins stays empty.
        if (!stateFile.exists()) {
            showLoginTip();
            return;
        } else {
            try (FileInputStream fis = new FileInputStream(stateFile);
                 ObjectInputStream inStream = new ObjectInputStream(fis)) {
                // The auto-login credentials go straight into ServiceStubRegistry for the login
                // that follows.
                autoLogin = inStream.readBoolean();
                if (autoLogin) {
                    String uid = inStream.readUTF();
                    String pass = inStream.readUTF();
                    ServiceStubRegistry.getInstance().setUserName(uid);
                    ServiceStubRegistry.getInstance().setPassword(pass);
                }
                // A count of zero leaves the map empty and shows the login tip below.
                int size = inStream.readInt();
                for (int i = 0; i < size; i++) {
                    String name = inStream.readUTF();
                    String value = inStream.readUTF();
                    savedLogins.put(name, value);
                }
                // An empty saved-login list also counts as a first use and shows the tip.
                if (savedLogins.size() == 0) {
                    showLoginTip();
                }
                inStream.close();
                fis.close();
            } catch (FileNotFoundException ex) {
                AppLog.debug("file not found!!!");
                ex.printStackTrace(System.err);

            } catch (IOException ex) {
                ex.printStackTrace(System.err);
            }
        }

    }

    /**
     * Builds a TipInfo with an icon inside the application jar and Chinese and English help pages,
     * all resolved against user.dir, and shows it at 10,10.
     */
    void showLoginTip() {
        // Set before the URLs are built, so it stays true even when a malformed URL skips the
        // dialog.
        tipShown = true;
        String tipType = "desktoptip";
        String title = "desktoptipurlpanel";
        Frame owner = new Frame();
        String contentKey = "desktoptipcontent";
        String basePath = System.getProperty("user.dir");
        URL iconUrl = null;

        try {
            TipInfo info = new TipInfo();
            // A jar URL pointing into the jar file in the working directory.
            iconUrl = new URL("jar:file:" + basePath +
                              "/eerayQuanoTecBase.jar!/pelreVo/" +
                              "buttons/iconMsg.gif");
            URL cnPageUrl = new URL("file:///" + basePath +
                                    "/help/zh/loginTipZH.htm");
            URL enPageUrl = new URL("file:///" + basePath +
                                    "/help/en/loginTipEN.htm");
            info.setIconUrl(iconUrl);
            info.setContentKey(contentKey);
            info.setOwner(owner);
            info.setType(tipType);
            info.setCnPage(cnPageUrl);
            info.setDefaultPage(enPageUrl);
            info.setTitleKey(title);
            TipDialog dlg = new TipDialog(info);
            dlg.setLocation(10, 10);
            dlg.setVisible(true);

        } catch (MalformedURLException ex1) {
        }
    }

    // starts the online services after a successful login
    public void goOnline() {
        // Does nothing until an online login has set currentUser, so the offline login path never
        // reaches the steps below.
        if (currentUser == null) {
            return;
        }

        // Saving first records the current credentials in savedLogins and eeray.UL for later
        // offline logins.
        saveLocalData();
        statusText = I18nClient.getDM().getKey("Online");

        BookmarkList.getBM().getPanel().refreshLocalizedText();

        TipScheduler.getInstance().start();
        // A Thread can be started only once, so the ad manager is started only while its state is
        // NEW; this lets goOnline run again after a logout.
        if (AdManager.getInstance().getState() == Thread.State.NEW) AdManager.getInstance().start();
        MessageHistory.getInstance().loadBlockList();
        // The bookmark cache is loaded before StartupThread is started.
        loadBookmarkCache();
        syncThread = new StartupThread();
        syncThread.start();

    }

    /**
     * Adds or updates the current user's password in savedLogins, then rewrites eeray.UL in the
     * layout that initLocalData reads.
     */
    void saveLocalData() {
        String dataDir = EerayDM.getDM().getDataDir();
        // The map is written back only if the stored password differs or is missing, which avoids
        // a redundant put.
        if (!Objects.equals(this.savedLogins.get(ServiceStubRegistry.getInstance().getUserName()), ServiceStubRegistry.getInstance().getPassword())) {
            this.savedLogins.put(ServiceStubRegistry.getInstance().getUserName(), ServiceStubRegistry.getInstance().getPassword());
        }
        try {
            File stateFile = new File(dataDir + "eeray.UL");
            if (!stateFile.exists()) {
                stateFile.createNewFile();
            }
            // the saved passwords are for this user alone
            stateFile.setReadable(false, false);
            stateFile.setReadable(true, true);
            FileOutputStream fos = new FileOutputStream(stateFile);
            try {
            ObjectOutputStream outStream = new ObjectOutputStream(fos);
            // The order of the fields must match initLocalData: the flag, the optional
            // credentials, the count, then the pairs.
            outStream.writeBoolean(autoLogin);
            if (autoLogin) {
                outStream.writeUTF(ServiceStubRegistry.getInstance().getUserName());
                outStream.writeUTF(ServiceStubRegistry.getInstance().getPassword());
            }
            // The count written here tells initLocalData how many pairs to read.
            outStream.writeInt(this.savedLogins.size());
            Iterator it = this.savedLogins.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                outStream.writeUTF(key);
                outStream.writeUTF((String) savedLogins.get(key));
            }
            outStream.close();
            } finally {
            fos.close();
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace(System.err);

        } catch (IOException ex) {
            ex.printStackTrace(System.err);
        }
    }

    /**
     * Ends the session and shows the login dialog again, without ending the process.
     */
    public void logout() {
        if (syncThread != null) {
            // The sync thread is only interrupted; logout does not wait for it to finish.
            syncThread.interrupt();
        }
        syncThread = null;

        disconnect();
        mainFrame.dispose();
        // Clearing mainFrame makes the next login2 build a new frame instead of reusing this one.
        mainFrame = null;
        LoginDialog loginDig = new LoginDialog();
        loginDig.toFront();
        Tools.center(loginDig);
        loginDig.setVisible(true);

    }

    /**
     * Hangs up calls, disposes registered windows and dialogs, clears bookmarks, credentials,
     * currentUser and the PDF and PPT caches, shuts the platform down, logs out of IM and stops
     * the tip scheduler. All steps share one try, so an exception skips the rest and is only
     * printed.
     */
    void disconnect() {
        try {
            statusText = I18nClient.getDM().getKey("Offline");
            QuanoTecManager.getInstance().hangupAll();
            for (EditorWindow win : (Vector<EditorWindow>) openWindows) {
                win.dispose();
            }
            openWindows.clear();
            for (ReplayWindow dlg : (Vector<ReplayWindow>) openDialogs) {
                dlg.dispose();
            }

            openDialogs.clear();
            BookmarkList.getBM().clear();
            //set the current user NULL
            ServiceStubRegistry.getInstance().setUserName(null);
            ServiceStubRegistry.getInstance().setPassword(null);

            currentUser = null;
            bookmarkUsers.clear();
            PdfCache.clearCache();
            PptCache.clearCache();
            platformBooted = false;
            // commPlatform can be null after the offline login path or a failed platform creation.
            if (commPlatform != null) commPlatform.shutdown();
            commPlatform = null;
            IMManager.getInstance().logoutAll();

            TipScheduler.getInstance().stop();
        } catch (Exception ex) {
            System.out.println("Logout catched exception:" + ex.getMessage());
        }
    }

    /**
     * Disconnects, then deletes the run marker so that the next start's ensureHomeDir does not
     * mail the log; the process itself is not ended here.
     */
    public void exitApplication() {
        try {

            disconnect();

            AppLog.debug("~~~~~~~~~~~~~~On quiting from the application........\n");
            AppLog.debug("windows closed");
            File rhome = new File(homeDirName);
            File f = new File(rhome.getAbsolutePath() + File.separator +
                    pqfFileName);
            // Deleting a directory succeeds only while it is empty, and ensureHomeDir creates it
            // empty.
            f.delete();


        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Quit Application catched exception:" +
                    ex.getMessage());

        }
    }

    public MainFrame getMainFrame() {
        return mainFrame;
    }

    public void setMainFrame(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public String getNetworkName() {
        return "EERayNetwork";
    }

    public String getDomain(String id) {
        return "www.company." + id;
    }

    /**
     * Fixed limit on the number of bookmarks.
     */
    public int getMaxBookmarks() {
        return 100;
    }

    public UserDto getCurrentUser() {
        return currentUser;
    }

    public HashMap getSavedLogins() {
        return savedLogins;
    }

    public String getStatusText() {
        return statusText;
    }

    /**
     * Free-form string store; getAttribute returns null for an unknown key.
     */
    HashMap attributes = new HashMap();

    public void putAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getAttribute(String key) {
        return (String) attributes.get(key);
    }

    public String getLoginId() {
        return loginId;
    }

    public String getStatusTarget() {
        return statusTarget;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * Returns the same value as getMaxHeight.
     */
    public int getScreenHeight() {
        return maxHeight;
    }

    public int getStartingLevel() {
        return startingLevel;
    }

    public int getEndingLevel() {
        return endingLevel;
    }


    public String getWebServiceBaseUrl() {
        return webServiceBaseUrl;
    }

    private String statusTarget;
    /**
     * Read from and written to eeray.UL; when true, saveLocalData also stores the credentials for
     * the next start.
     */
    private boolean autoLogin = false;

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public boolean isPlatformBooted() {
        return platformBooted;
    }

    public Vector getBookmarkUsers() {
        return bookmarkUsers;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setSavedLogins(HashMap savedLogins) {
        this.savedLogins = savedLogins;
    }

    public void setCurrentUser(UserDto currentUser) {
        this.currentUser = currentUser;
    }

    public void setStatusTarget(String statusTarget) {
        this.statusTarget = statusTarget;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Handles eeray: commands such as eeray:id1,id2?igto, which adds the ids as friends and opens
     * a session, and eeray:id1,id2?add, which only adds them.
     */
    public void processCommand(String command) {
        System.err.println("in EerayDM.processCommand:" + command);
        this.mainFrame.toFront();
        // mainFrame is brought to the front before this check, so it must exist even for an empty
        // command.
        if (command.length() == 0) {
            return;
        }
        String[] friendIDs = null;
        Vector eerayUser = null;
        if (command.startsWith("eeray:")) {
            int end = command.indexOf("?");
            // The id list runs from after the first colon up to the first question mark, or to the
            // end: eeray:a,b?igto gives a and b.
            friendIDs = command.substring(command.indexOf(":") + 1, end < 0 ? command.length() : end).split(",");

            // Without a matching suffix, as in eeray:a, the ids are parsed but nothing else
            // happens.
            if (command.endsWith("?igto")) {
                eerayUser = addFriends(friendIDs);
                if (eerayUser.size() > 0) {
                    openChatSession(eerayUser);
                }
            }
            // Adds the ids as friends without opening a session.
            if (command.endsWith("?add")) {
                eerayUser = addFriends(friendIDs);

            }
        }
    }

    // opens a session with the given ids, asking for confirmation when there are several

    void openChatSession(Vector eeray) {

        // Builds one MagicCall proposal for all ids, then opens the session and asks the platform
        // for the peers' status.
        Vector friendIDs = eeray;
        String subject = "";
        AppLog.debug(subject);

        MagicCall proposal = new MagicCall(EerayDM.getDM().getLoginId(),
                friendIDs, subject);


        if (eeray.size() == 1) {
            BookmarkDto friend = BookmarkList.getBM().findByEerayId( (String) eeray.elementAt(0));
            friend.getStatus();
        }
        // Several ids need the user's confirmation, read from confirmed after setVisible returns;
        // cancelling disposes the dialog and returns without opening anything.
        if (eeray.size() > 1) {
            MagicCallDialog confirmDlg = new MagicCallDialog(proposal);
            Tools.center(confirmDlg);
            confirmDlg.setVisible(true);
            if (!confirmDlg.confirmed) {
                confirmDlg.dispose();
                return;
            }
            confirmDlg.dispose();
        }
        // Failures while opening the session or querying status are only printed.
        try {
            EerayDM.getDM().commPlatform.createSession(
                    proposal).openSession();
            EerayDM.getDM().commPlatform.queryPeerStatus(friendIDs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the usable ids in order, and each id found or fetched is also added to BookmarkList.
     */
    Vector addFriends(String[] friendIDs) {
        String[] ids = friendIDs;
        Vector eerayUser = new Vector();
        for (int i = 0; i < ids.length; i++) {
            // Null and empty ids and the user's own login id are skipped.
            if (ids[i] == null || ids[i].length() <= 0 ||
                    ids[i].equals(EerayDM.getDM().getLoginId())) {
                continue;
            }

            if (BookmarkList.getBM().findByEerayId(ids[i]) != null) {
                eerayUser.add(ids[i]);
            } else {
                UserDto user = null;
                // getOrFetchUser also caches the fetched user; an unknown id is reported in the
                // tray and left out of the result.
                user = EerayDM.getDM().getOrFetchUser(ids[i]);
                if (user == null) {
                    showTrayMessage(I18nClient.getDM().getKey("InvalidEerayID") + ":" + ids[i]);
                    continue;
                } else {
                    BookmarkList.getBM().addUser(user);
                    eerayUser.add(ids[i]);
                    showTrayMessage(I18nClient.getDM().getKey("AddFriends") + ":" + ids[i]);
                    AppLog.debug("添加好友成功" + ids[i]);
                }

            }
        }
        System.out.println("ids的大小" + ids.length + "    eerayUser的大小：" + eerayUser.size());
        return eerayUser;
    }

    /**
     * Only event 10, the booted event, changes state; all other listed ids are only printed, and
     * unknown ids fall through the switch unnoticed.
     */
    public void onCommPlatformEvent(int eventId) {
        switch ( (int) eventId) {
            case 10:
                System.err.println("on CommPlatformEvent: CommPlatformBootedEvent");
                System.err.println("eeRay Communication Platform is booted!!!");
                // If the main frame exists, it shows the connected status, asks for the status of
                // every bookmarked id and refreshes the tray.
                platformBooted = true;
                if (this.getMainFrame() != null) {
                    this.getMainFrame().getBookMarkPanel().getStatusLabel().
                            setText(I18nClient.getDM().getKey("StatusCaption") +
                                    I18nClient.getDM().getKey("Connected"));
                    this.getMainFrame().getBookMarkPanel().getStatusLabel().
                            validate();

                    Vector eerayIDs = BookmarkList.getBM().getEerayIds();
                    // No status query is sent when there are no bookmarked ids.
                    if (eerayIDs.size() > 0) {

                        EerayDM.getDM().commPlatform.queryPeerStatus(eerayIDs);
                    }
                    this.mainFrame.mbTray.updateStatus();
                }
                break;
            case 20:
                System.err.println("on CommPlatformEvent: CommPlatformShutdownEvent");
                break;
            case 201:
                System.err.println(
                        "on CommPlatformEvent: CommPlatformP2PDaemonStartedEvent");
                break;
            case 202:
                System.err.println(
                        "on CommPlatformEvent: CommPlatformP2PDaemonStoppedEvent");
                break;
            case 301:
                System.err.println(
                        "on CommPlatformEvent: CommPlatformRelayDaemonStartedEvent");
                break;
            case 302:
                System.err.println(
                        "on CommPlatformEvent: CommPlatformRelayDaemonStoppedEvent");
                break;
            case 101:
                System.err.println(
                        "on CommPlatformEvent: CommPlatformDirectDaemonStartedEvent");
                break;
            case 102:
                System.err.println(
                        "on CommPlatformEvent: CommPlatformDirectDaemonStoppedEvent");
                break;
            case 203:
                System.err.println(
                        "on CommPlatformEvent: CommPlatformConnectingRendezvousEvent");
                break;
            case 204:
                System.err.println(
                        "on CommPlatformEvent: CommPlatformConnectedRendezvousEvent");
                break;
            case 205:
                System.err.println(
                        "on CommPlatformEvent: CommPlatformDisconnectedRendezvousEvent");
                break;
            case 206:
                System.err.println(
                        "on CommPlatformEvent: CommPlatformReconnectedRendezvousEvent");
                break;
            case 207:
                System.err.println(
                        "on CommPlatformEvent: CommPlatformFailedConnectedRendezvousEvent");
                break;

            case 31:
                System.err.println(
                        "on CommPlatformEvent: CommPlatformConnectingEvent");
                break;
            case 30:
                System.err.println(
                        "on CommPlatformEvent: CommPlatformConnectedEvent");
                break;
            case 40:
                System.err.println(
                        "on CommPlatformEvent: CommPlatformDisconnectedEvent");
                break;
        }
    }


}
