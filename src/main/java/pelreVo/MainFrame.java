/*
 * Builds and runs the application's main window: a tabbed pane of panels, a menu bar whose items
 * are Swing Action objects, and a tray icon. The constructor calls loadIcons first, which loads
 * the images and creates every Action. It then calls initLayout, which puts those Actions into
 * menus and installs the tabbed pane, and only after that adds the panels as tabs. Whether a user
 * is logged in at build time decides whether the bookmark tab and the user and search menus exist
 * at all. With no user, a timer keeps retrying the login. The language actions switch the locale
 * and call refreshText, which re-applies fonts and texts to the menus and tab titles. Tab
 * selection changes reach ssm_stateChanged through TabChangeListener.
 */
package pelreVo;

import bookmark.BookmarkPanel;
import bookmark.BookmarkTipDialog;
import bookmark.HelpBrowserPanel;
import bookmark.HistoryPanel;
import bookmark.ResourcePanel;

import chat.ChatTreePanel;

import app.dialogs.AccountInfoDialog;
import app.dialogs.ActiveConsultDialog;
import app.dialogs.ChangePasswordDialog;
import app.dialogs.ConsultHistoryDialog;
import app.dialogs.ConsultListDialog;
import app.dialogs.PayAccountDialog;
import app.dialogs.TransactionHistoryDialog;
import app.dialogs.UpdateSelfInfoDialog;

import i18n.I18nClient;

import im.IMessage;

import util.AppLog;

import whiteBoard.BoardFrame;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SingleSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import util.Tools;

public class MainFrame extends JFrame {
    /**
     * Created during field initialisation, before the constructor body runs.
     * refreshHistroyPanelIcon switches its icon and dispose removes it.
     */
    public TrayManager mbTray = new TrayManager(this);
    /**
     * A reference to this frame, set first in the constructor, so the anonymous actions can pass
     * the frame as a dialog owner or parent.
     */
    MainFrame mainFrame;
    SingleSelectionModel selectionModel;
    /**
     * Each panel stays null until the constructor creates it. bookmarkPanel stays null when no
     * user is logged in during construction, until buildBookmarkPanel runs.
     */
    BookmarkPanel bookmarkPanel = null;
    HistoryPanel historyPanel = null;
    ResourcePanel resourcePanel = null;
    ChatTreePanel messagePanel = null;
    HelpBrowserPanel helpPanel = null;
    public static Color mEnterColor = new Color(252, 245, 245);
    public static Color mExitColor = new Color(238, 238, 238);
    public static Color mShadowColor = new Color(164, 161, 155);
    JPanel contentPane;
    /**
     * The single tabbed pane that holds every panel and whiteboard. Every add, remove and relabel
     * in this class goes through it.
     */
    JTabbedPane tabs = new JTabbedPane();
    BorderLayout contentLayout = new BorderLayout();
    BorderLayout northLayout = new BorderLayout();
    JPanel statusPanel = new JPanel();
    BorderLayout southLayout = new BorderLayout();
    FlowLayout flowLayout = new FlowLayout();
    /**
     * The selection model of tabs. initLayout attaches the TabChangeListener to it.
     */
    SingleSelectionModel tabSelectionModel;
    //菜单
    JMenuBar menuBar = new JMenuBar();
    /**
     * Each JMenuItem field below is the item returned by JMenu.add(Action). Keeping it lets
     * refreshText relabel the item after a locale switch.
     */
    JMenu fileMenu = new JMenu();
    JMenuItem openItem;
    JMenuItem logoutItem;
    JMenuItem exitItem;
    Action loginAction;
    Action logoutAction;
    Action exitAction;
    JMenu helpMenu = new JMenu();
    JMenuItem aboutItem;
    JMenuItem updateItem;
    JMenuItem websiteItem;
    JMenuItem adviceItem;
    JMenuItem eulaItem;
    Action aboutAction;
    Action updateAction;
    Action websiteAction;
    Action adviceAction;
    Action eulaAction;
    Action noopAction;
    JMenu userMenu = new JMenu();
    JMenuItem changePasswordItem;
    JMenuItem updateSelfItem;
    Action changePasswordAction;
    Action updateSelfAction;
    /**
     * These user-menu items are built only when initLayout finds a logged-in user; otherwise they
     * stay null.
     */
    JMenuItem accountInfoItem, payAccountItem, transactionsItem, consultHistoryItem, activeConsultItem, consultListItem;
    Action accountInfoAction, payAccountAction, transactionsAction, consultHistoryAction, activeConsultAction, consultListAction;
    JMenu languageMenu = new JMenu();
    JMenuItem englishItem;
    JMenuItem chineseItem;
    Action englishAction;
    Action chineseAction;
    /**
     * Filled with SearchAction items whatever the login state, but attached to the menu bar only
     * when a user is logged in at build time.
     */
    JMenu searchMenu = new JMenu();
    //按钮
    ImageIcon loginIcon;
    ImageIcon logoutIcon;
    ImageIcon configIcon;
    ImageIcon logoIcon;
    ImageIcon eerayIcon;
    ImageIcon helpIcon;
    ImageIcon agreementIcon;
    ImageIcon logo32Icon;
    ImageIcon undoIcon;
    ImageIcon redoIcon;
    ImageIcon newPageIcon;
    ImageIcon deletePageIcon;
    ImageIcon clearLayerIcon;
    ImageIcon refreshIcon;
    ImageIcon printIcon;
    ImageIcon prevPageIcon;
    ImageIcon nextPageIcon;
    ImageIcon holdIcon;
    ImageIcon muteOnIcon;
    ImageIcon muteOffIcon;
    ImageIcon stopIcon;
    ImageIcon startIcon;
    ImageIcon adviceIcon;
    ImageIcon closeIcon;
    ImageIcon replayIcon;
    ImageIcon editIcon;
    ImageIcon addFriendIcon;
    private JTabbedPane tabbedPane;
    /**
     * The window title suffix. It is also the argument the constructor passes to BookmarkPanel.
     */
    String title = null;
    /**
     * Non-null only when the constructor found no user; LoginCheckTask cancels it and sets it back
     * to null.
     */
    Timer loginTimer;
    /**
     * The history tab switches between historyIcon and callIcon. historyIcon is set in the
     * constructor, callIcon in loadIcons.
     */
    ImageIcon historyIcon = null;
    ImageIcon callIcon = null;

//Construct the frame

    public MainFrame(String title) {
        this.title = title;
        mainFrame = this;
        // Makes the frame receive window events through processWindowEvent even when no window
        // listener is registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // The whole build shares one try block. Any exception, such as a malformed URL or a
        // failing panel constructor, is printed, and the remaining tabs and the pack call are
        // skipped.
        try {
            // The order is required: initLayout adds the Action objects that loadIcons creates.
            loadIcons();
            initLayout();
            // Every resource URL has the form "jar:file:" + working directory + a path inside the
            // jar. Resources therefore resolve only when the program runs from the directory that
            // holds that jar.
            String home = System.getProperty("user.dir");

            if (EerayDM.getDM().getCurrentUser() != null) {
                bookmarkPanel = new BookmarkPanel(title);
                ImageIcon image = new ImageIcon(new URL("jar:file:" + home +
                    "/eerayQuanoTecBase.jar!/pelreVo/" +
                    "buttons/mybookmark.png"));
                addTab(image, bookmarkPanel,
                    I18nClient.getDM().getKey("MyBookmark"));
            } else {
                // retry the login every minute until it succeeds
                loginTimer = new Timer();
                // The first attempt comes after 60 * 1000 = 60000 ms, then every 60000 ms. new
                // Timer() starts a non-daemon thread, which keeps the JVM alive until the timer is
                // cancelled.
                loginTimer.schedule(
                    new LoginCheckTask(), 60 * 1000, 60 * 1000);
            }
            // The history, resource and message panels receive this frame, unlike the bookmark
            // panel, which receives a title string.
            historyPanel = new HistoryPanel(this);
            historyIcon = new ImageIcon(new URL("jar:file:" +
                home + "/eerayQuanoTecBase.jar!/pelreVo/" +
                "buttons/histroy.png"));
            addTab(historyIcon, historyPanel,
                I18nClient.getDM().getKey("Sessionhistory"));
            resourcePanel = new ResourcePanel(this);
            ImageIcon image4 = new ImageIcon(new URL("jar:file:" +
                home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/resource.png"));
            addTab(image4, resourcePanel,
                I18nClient.getDM().getKey("resourcemanager"));
            messagePanel = new ChatTreePanel(this);
            ImageIcon image5 = new ImageIcon(new URL("jar:file:" +
                home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/message.png"));
            addTab(image5, messagePanel,
                I18nClient.getDM().getKey("messagerhistoryManager"));
            // Only a locale whose country is exactly "CN" gets the Chinese help index; any other
            // country, including other Chinese-speaking regions, gets the English one.
            if (I18nClient.getDM().getI18n().getCurrentLocale().getCountry().
                equals("CN")) {
                helpPanel = new HelpBrowserPanel("file:///" + home + "/help/zh/tipIndex.htm");
            } else {
                helpPanel = new HelpBrowserPanel("file:///" + home + "/help/en/tipIndex.htm");
            }
            // helpIcon comes from loadIcons, so it is null if loading stopped before it.
            addTab(helpIcon, helpPanel,
                I18nClient.getDM().getKey("Guide"));
            // Packs to the preferred sizes. initLayout set the content pane to 400x600, but the
            // refreshText call at its end changed that to 1024x768, so the frame packs to 1024x768
            // plus the menu bar and decorations.
            pack();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Adds the bookmark tab after a later login. It does nothing when no user is logged in. Each
     * call creates a new panel, replaces the bookmarkPanel field and appends another tab, so two
     * calls give two bookmark tabs.
     */
    public void buildBookmarkPanel() {
        if (EerayDM.getDM().getCurrentUser() != null) {
            String home = System.getProperty("user.dir");

            // Here the panel is named from the registry's user name, not from the frame title the
            // constructor uses.
            bookmarkPanel = new
                BookmarkPanel(ServiceStubRegistry.getInstance().getUserName());
            ImageIcon image = null;

            try {
                image = new ImageIcon(new URL("jar:file:" + home +
                    "/eerayQuanoTecBase.jar!/pelreVo/" +
                    "buttons/mybookmark.png"));
            } catch (MalformedURLException ex) {
                // On a malformed URL the image stays null and the tab is still added, without an
                // icon.
                ex.printStackTrace();
            }

            addTab(image, bookmarkPanel,
                I18nClient.getDM().getKey("MyBookmark"));
        }
    }

    /**
     * Does the same as exitAction: the data manager's exit step first, then process termination
     * with status 0.
     */
    public void QuitApp() {
        EerayDM.getDM().exitApplication();
        System.exit(0);
    }

    /**
     * 加载图标，包括按钮，包括菜单！不要迷惑昂！
     */
    void loadIcons() {
            String home = System.getProperty("user.dir");

    try {

    loginIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/login.png"));
    logoutIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/logout.png"));
    configIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/config.png"));
    logoIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/logo.png"));
    helpIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/help.png"));
    logo32Icon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "images/logo32.png"));
    eerayIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/eeray.png"));
    agreementIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/agreement.png"));
    undoIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/undo.gif"));
    redoIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/redo.png"));
    newPageIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/page_new.gif"));
    deletePageIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/page_delete.gif"));
    clearLayerIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/layer_clear.gif"));
    refreshIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/refresh.gif"));
    printIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/page_print.gif"));
    prevPageIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/page_prev.png"));
    nextPageIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/page_next.png"));
    holdIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/v_holdon.gif"));
    muteOnIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/muteon.png"));
    muteOffIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/muteoff.png"));
    stopIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/v_stop.png"));
    startIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/v_start.png"));
            //菜单
    adviceIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/advice.png"));
    closeIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/close.png"));
    replayIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/replay.gif"));
    editIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/edit.gif"));
    addFriendIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/addfriend.png"));
    callIcon = new ImageIcon(new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/call.gif"));
    } catch (MalformedURLException e) {
    e.printStackTrace();
    }
    // Every Action created here gets a name from getKey at this point, but the menu item texts are
    // set later by refreshText from each item's own key.
    loginAction = new AbstractAction(I18nClient.getDM().getKey("Add"), loginIcon) {
    public void actionPerformed(ActionEvent e) {
    // Login is offered only when nobody is logged in; otherwise the click does nothing.
    if (EerayDM.getDM().getCurrentUser() != null) {
    return;
    }
    LoginDialog loginDialog = new LoginDialog();
    loginDialog.toFront();
    Tools.center(loginDialog);
    loginDialog.setVisible(true);
    // Runs once setVisible returns, so it sees whatever login state the dialog left.
    refreshLoginState();
    }
    };
    logoutAction = new AbstractAction(I18nClient.getDM().
    getKey("Add"), logoutIcon) {
    public void actionPerformed(ActionEvent e) {
    EerayDM.getDM().logout();
    refreshLoginState();
    }
    };
    updateSelfAction = new AbstractAction(I18nClient.getDM().getKey("Add"),
    null) {
    public void actionPerformed(ActionEvent e) {
    // Each user action returns at once when nobody is logged in. The menu exists only after a
    // login at build time, but the user may log out afterwards.
    if (EerayDM.getDM().getCurrentUser() == null) {
    return;
    }
    UpdateSelfInfoDialog updateSelfDialog = new UpdateSelfInfoDialog();
    Tools.center(updateSelfDialog);
    updateSelfDialog.setVisible(true);
    }
    };
    changePasswordAction = new AbstractAction(I18nClient.getDM().
                getKey("Add"), null) {
    public void actionPerformed(ActionEvent e) {
    if (EerayDM.getDM().getCurrentUser() == null) {
    return;
    }
    ChangePasswordDialog changePasswordDialog = new
    ChangePasswordDialog(mainFrame, I18nClient.getDM().getKey("ChangePassword"), true);
    Tools.center(changePasswordDialog);
    changePasswordDialog.setVisible(true);
    }
    };
    accountInfoAction = new AbstractAction(I18nClient.getDM().getKey("Add"), null) {
    public void actionPerformed(ActionEvent e) {
    if (EerayDM.getDM().getCurrentUser() == null) {
    return;
    }
    AccountInfoDialog accountInfoDialog = new AccountInfoDialog();
    if (accountInfoDialog.isDisplayable()) { // it disposes itself when there is nothing to show
    Tools.center(accountInfoDialog);
    accountInfoDialog.setVisible(true);
    }
    }
    };
    // The bank account record is fetched first; a user without one gets an empty form.
    payAccountAction = new AbstractAction(I18nClient.getDM().getKey("Add"), null) {
    public void actionPerformed(ActionEvent e) {
    if (EerayDM.getDM().getCurrentUser() == null) {
    return;
    }
    try {
    // Fetches the record remotely for the current user's ID. On RemoteException no dialog opens;
    // the error is shown under the "QueryError" key.
    PayAccountDialog payAccountDialog = new PayAccountDialog(ServiceStubRegistry.getInstance().
    getUserManager2().queryPayAccountInfo(EerayDM.getDM().getCurrentUser().getUserID()));
    Tools.center(payAccountDialog);
    payAccountDialog.setVisible(true);
    } catch (RemoteException ex) {
    I18nClient.getDM().showException(mainFrame, ex, "QueryError");
    }
    }
    };
    transactionsAction = new AbstractAction(I18nClient.getDM().getKey("Add"), null) {
    public void actionPerformed(ActionEvent e) {
    if (EerayDM.getDM().getCurrentUser() == null) {
    return;
    }
    TransactionHistoryDialog transactionsDialog = new TransactionHistoryDialog();
    if (transactionsDialog.isDisplayable()) { // it disposes itself when there is nothing to show
    Tools.center(transactionsDialog);
    transactionsDialog.setVisible(true);
    }
    }
    };
    consultHistoryAction = new AbstractAction(I18nClient.getDM().getKey("Add"), null) {
    public void actionPerformed(ActionEvent e) {
    if (EerayDM.getDM().getCurrentUser() == null) {
    return;
    }
    ConsultHistoryDialog consultHistoryDialog = new ConsultHistoryDialog();
    if (consultHistoryDialog.isDisplayable()) { // it disposes itself when there is nothing to show
    Tools.center(consultHistoryDialog);
    consultHistoryDialog.setVisible(true);
    }
    }
    };
    activeConsultAction = new AbstractAction(I18nClient.getDM().getKey("Add"), null) {
    public void actionPerformed(ActionEvent e) {
    if (EerayDM.getDM().getCurrentUser() == null) {
    return;
    }
    ActiveConsultDialog activeConsultDialog = new ActiveConsultDialog();
    if (activeConsultDialog.isDisplayable()) { // it disposes itself when there is nothing to show
    Tools.center(activeConsultDialog);
    activeConsultDialog.setVisible(true);
    }
    }
    };
    // The user's own service profiles are his price info as both customer and servant.
    consultListAction = new AbstractAction(I18nClient.getDM().getKey("Add"), null) {
    public void actionPerformed(ActionEvent e) {
    if (EerayDM.getDM().getCurrentUser() == null) {
    return;
    }
    // The same ID is passed as both arguments of getPriceInfo.
    int userID = EerayDM.getDM().getCurrentUser().getUserID();
    try {
    ConsultListDialog consultListDialog = new ConsultListDialog(ServiceStubRegistry.getInstance().
    getSessionManage2().getPriceInfo(userID, userID), EerayDM.getDM().getCurrentUser().getNetName());
    Tools.center(consultListDialog);
    consultListDialog.setVisible(true);
    } catch (RemoteException ex) {
    I18nClient.getDM().showException(mainFrame, ex, "QueryError");
    }
    }
    };
    adviceAction = new AbstractAction(I18nClient.getDM().
                getKey("AdvicesforEeray"), adviceIcon) {
    public void actionPerformed(ActionEvent e) {
    SuggestionDialog frame = new SuggestionDialog();
    Tools.center(frame);
    frame.setVisible(true);
    }
    };
    englishAction = new AbstractAction(I18nClient.getDM().
                getKey("English"), null) {
    public void actionPerformed(ActionEvent e) {
    // The bundle must be switched before refreshText, so every key it looks up resolves in the new
    // language.
    I18nClient.getDM().getI18n().setResourceBundle(new Locale(
    "en", "US"));
    // Disabling the item for the active language and enabling the other keeps the current language
    // from being chosen again.
    englishItem.setEnabled(false);
    chineseItem.setEnabled(true);
    mainFrame.refreshText();
    }
    };
    chineseAction = new AbstractAction(I18nClient.getDM().
                getKey("SimplifiedChinese"), null) {
    public void actionPerformed(ActionEvent e) {
    I18nClient.getDM().getI18n().setResourceBundle(new Locale(
    "zh", "CN"));
    englishItem.setEnabled(true);
    chineseItem.setEnabled(false);
    mainFrame.refreshText();
    }
    };
    aboutAction = new AbstractAction(I18nClient.getDM().
                getKey("Help"), helpIcon) {
    public void actionPerformed(ActionEvent e) {
    // Centres by hand on the frame: x = (frame width - dialog width) / 2 + frame x. A 1024-wide
    // frame at x = 100 and a 400-wide dialog give (1024 - 400) / 2 + 100 = 412. The size used is
    // the preferred size taken before pack.
    AboutDialog dlgAbout = new AboutDialog(mainFrame);
    Dimension dlgSize = dlgAbout.getPreferredSize();
    Dimension frmSize = mainFrame.getSize();
    Point loc = mainFrame.getLocation();
    dlgAbout.setLocation( (frmSize.width - dlgSize.width)
    / 2 + loc.x,
    (frmSize.height - dlgSize.height)
    / 2 + loc.y);
    // Set modal before setVisible, so setVisible blocks until the about dialog closes.
    dlgAbout.setModal(true);
    dlgAbout.pack();
    dlgAbout.setVisible(true);
    }
    };
    eulaAction = new AbstractAction(I18nClient.getDM().
                getKey("ShowEULA"), agreementIcon) {
    public void actionPerformed(ActionEvent e) {

    AgreementViewDialog viewDialog = new AgreementViewDialog();
    Tools.center(viewDialog);
    viewDialog.setVisible(true);
    }
    };
    exitAction = new AbstractAction(I18nClient.getDM().
                getKey("Close"), closeIcon) {
    public void actionPerformed(ActionEvent e) {
    EerayDM.getDM().exitApplication();
    System.exit(0);
    }
    };
    websiteAction = new AbstractAction(I18nClient.getDM().getKey("GotoEerayWebsite"),
                logoIcon) {
    public void actionPerformed(ActionEvent e) {
    try {
    // The country code chooses which site opens. An IOException is shown in an error dialog whose
    // only button is the localized OK text.
    if (I18nClient.getDM().getI18n().getCurrentLocale().getCountry().equals("CN")) {
    Tools.openWebSite("http://www.vendor-cn.example/");
    } else {
    Tools.openWebSite("http://www.vendor.example/");
    }
    } catch (IOException ex) {
    Object[] possibleValues = { I18nClient.getDM().getKey("Ok")};
    JOptionPane.showOptionDialog(mainFrame,
            ex.getMessage(),
    I18nClient.getDM().getKey("Error"),
    JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,
    possibleValues, possibleValues[0]);
    }
    }
    };
    updateAction = new AbstractAction(I18nClient.getDM().getKey("UpdateVersion"),
                eerayIcon) {
    public void actionPerformed(ActionEvent e) {
    EerayDM.getDM().checkForUpdate();
    }
    };
    }

    /**
     * 构建布局与菜单。
     * @throws Exception
     */
    private void initLayout() throws Exception {
        // The cast holds because JFrame's default content pane is a JPanel.
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(contentLayout);
        // Only an early value; the refreshText call at the end of this method replaces it with
        // 1024x768.
        contentPane.setPreferredSize(new Dimension(400, 600));
        contentPane.setMinimumSize(new Dimension(300, 300));
        tabSelectionModel = tabs.getModel();
        // Registered before any tab exists. Adding the first tab moves the selection from -1 to 0,
        // which fires ssm_stateChanged while the constructor is still running.
        tabSelectionModel.addChangeListener(new TabChangeListener(this));
        this.getContentPane().setBackground(SystemColor.control);
        // Closing the window only hides it. The process ends through exitAction or QuitApp.
        this.setDefaultCloseOperation(MainFrame.HIDE_ON_CLOSE);
        String home = System.getProperty("user.dir");
        URL url = new URL("jar:file:" + home + "/eerayQuanoTecBase.jar!/pelreVo/" + "images/logo16.png");
        // This local variable shadows the logoIcon field; the field keeps the image loadIcons
        // loaded, which websiteAction uses.
        ImageIcon logoIcon = new ImageIcon(url);
        this.setIconImage(logoIcon.getImage());
        // The title is a localized prefix, a colon, then the title given to the constructor.
        // refreshText rebuilds it the same way.
        this.setTitle(I18nClient.getDM().getKey("Eerayeazibo") + ":" + title);
        this.addComponentListener(
            new ComponentAdapter() {
            // Follows frame moves only while the bookmark tip dialog is visible. A frame at x =
            // 500 gives moveBy a first argument of 500 - 380 = 120. The second is the main frame's
            // y minus the dialog's dialogY.
            public void componentMoved(ComponentEvent e) {
                if (BookmarkTipDialog.getInstance().isVisible()) {
                    BookmarkTipDialog.getInstance().moveBy(e.getComponent().
                        getX() - 380, EerayDM.getDM().getMainFrame().getY() -
                        BookmarkTipDialog.getInstance().dialogY);
                }
            }

        });

        // JMenu.add(Action) creates and returns the menu item, which is kept here for refreshText.
        openItem = fileMenu.add(loginAction);
        logoutItem = fileMenu.add(logoutAction);
        fileMenu.addSeparator();
        exitItem = fileMenu.add(exitAction);

        aboutItem = helpMenu.add(aboutAction);
        helpMenu.addSeparator();
        // The update, website and advice items exist only if a user was logged in when the menus
        // were built. Otherwise these fields stay null, and refreshText touches them only when
        // they exist.
        if (EerayDM.getDM().getCurrentUser() != null) {
            updateItem = helpMenu.add(updateAction);

            websiteItem = helpMenu.add(websiteAction);
            helpMenu.addSeparator();
            adviceItem = helpMenu.add(adviceAction);
        }
        // The agreement item is added whatever the login state.
        eulaItem = helpMenu.add(eulaAction);
        helpMenu.addSeparator();
        fileMenu.addSeparator();
//user menu items
        if (EerayDM.getDM().getCurrentUser() != null) {
            changePasswordItem = userMenu.add(changePasswordAction);
            updateSelfItem = userMenu.add(updateSelfAction);
            userMenu.addSeparator();
            accountInfoItem = userMenu.add(accountInfoAction);
            payAccountItem = userMenu.add(payAccountAction);
            transactionsItem = userMenu.add(transactionsAction);
            consultHistoryItem = userMenu.add(consultHistoryAction);
            activeConsultItem = userMenu.add(activeConsultAction);
            consultListItem = userMenu.add(consultListAction);
            userMenu.addSeparator();
            // Register as a professional, and the contact form: SearchActions like the Search menu's.
            userMenu.add(new SearchAction("ExpertRegisterInfo") {
                javax.swing.JDialog createDialog() { return new app.expert.register.ExpertRegisterDialog(); }
            });
            userMenu.add(new SearchAction("LawyerRegisterInfo") {
                javax.swing.JDialog createDialog() { return new app.expert.register.LawyerRegisterDialog(); }
            });
            userMenu.add(new SearchAction("DoctorRegisterInfo") {
                javax.swing.JDialog createDialog() { return new app.expert.register.DoctorInfoDialog(); }
            });
            userMenu.add(new SearchAction("TeacherRegisterInfo") {
                javax.swing.JDialog createDialog() { return new app.expert.register.TeacherRegisterDialog(); }
            });
            userMenu.add(new SearchAction("TrainerRegisterInfo") {
                javax.swing.JDialog createDialog() { return new app.expert.register.TrainerRegisterDialog(); }
            });
            userMenu.add(new SearchAction("SyreVelRegisterInfo") {
                javax.swing.JDialog createDialog() { return new app.expert.register.SyreVelRegisterDialog(); }
            });
            userMenu.add(new SearchAction("ContactEeraySales") {
                // Unlike the other register items, the contact dialog gets this frame as owner, a
                // localized title and modal set to true.
                javax.swing.JDialog createDialog() { return new app.expert.register.ContactInfoDialog(MainFrame.this,
                    I18nClient.getDM().getKey("ContactEeraySales"), true); }
            });
        }

//language menu items
        englishItem = languageMenu.add(englishAction);
        chineseItem = languageMenu.add(chineseAction);
        languageMenu.addSeparator();

//search menu items: one SearchAction each, which makes its dialog
        searchMenu.add(new SearchAction("HTeacherResSearch") {
            javax.swing.JDialog createDialog() { return new app.teacher.TeacherSearchDialog(); }
        });
        searchMenu.add(new SearchAction("SyreVelResSearch") {
            javax.swing.JDialog createDialog() { return new app.syrevel.SyreVelSearchDialog(); }
        });
        searchMenu.add(new SearchAction("TrainerResSearch") {
            javax.swing.JDialog createDialog() { return new app.trainer.search.TrainerSearchDialog(); }
        });
        searchMenu.add(new SearchAction("ExpertResourceSearch") {
            javax.swing.JDialog createDialog() { return new expert.ui.ExpertSearchDialog(); }
        });
        searchMenu.add(new SearchAction("LawyerResSearch") {
            javax.swing.JDialog createDialog() { return new lawyer.search.LawyerSearchDialog(); }
        });
        searchMenu.add(new SearchAction("DoctorResSearch") {
            javax.swing.JDialog createDialog() { return new quanenia.DoctorSearchDialog(); }
        });
        searchMenu.add(new SearchAction("LeagueEnterpriseSearch") {
            javax.swing.JDialog createDialog() { return new app.ui.enterprise.EnterpriseSearchDialog(); }
        });
        searchMenu.add(new SearchAction("SigSearch") {
            javax.swing.JDialog createDialog() { return new friend.SigSearchDialog(); }
        });
        searchMenu.add(new SearchAction("SearchFriends") {
            javax.swing.JDialog createDialog() { return new app.friendsearch.LanguageFriendSearchDialog(); }
        });
        searchMenu.add(new SearchAction("SupplySelbeTor") {
            javax.swing.JDialog createDialog() { return new selbetor.SupplyDemandDialog(); }
        });

        userMenu.setEnabled(true);
        // Locale.equals compares language, country and variant. en_US disables English and zh_CN
        // disables Chinese; any other locale leaves both items enabled.
        if ( (I18nClient.getDM().getI18n().getCurrentLocale()).
             equals(new Locale("en", "US"))) {
            englishItem.setEnabled(false);

        } else {
            englishItem.setEnabled(true);
        }
        if ( (I18nClient.getDM().getI18n().getCurrentLocale()).
             equals(new Locale("zh", "CN"))) {
            chineseItem.setEnabled(false);
        } else {
            chineseItem.setEnabled(true);

        }
        // Menu bar order is file, user and search (only with a login at build time), language, help.
        menuBar.add(fileMenu);
        if (EerayDM.getDM().getCurrentUser() != null) {
            menuBar.add(userMenu);
            menuBar.add(searchMenu);
        }
        menuBar.add(languageMenu);
        menuBar.add(helpMenu);
        contentPane.add(tabs, BorderLayout.CENTER);
        this.setJMenuBar(menuBar);
        // Must run after every menu item is built, because refreshText dereferences them. It runs
        // before any tab exists, so its tab loop finds nothing here; the constructor's tabs get
        // their titles from addTab.
        refreshText();
        refreshLoginState();
    }

    /**
     *
     * @param panel JPanel
     * @param tabTitle String
     */
    public void addTab(JPanel panel, String tabTitle) {
        // JTabbedPane treats a String constraint as the tab title, so this adds a tab with no
        // icon.
        tabs.add(panel, tabTitle);
    }

    /**
     *
     * @param icon Icon
     * @param panel JPanel
     * @param tabTitle String
     */
    public void addTab(Icon icon, JPanel panel, String tabTitle) {
        // JTabbedPane.addTab takes the title first, then the icon, then the component. A null icon
        // gives a text-only tab.
        tabs.addTab(tabTitle, icon,panel);
    }

    /**
     *
     * @param panel Component
     */
    public void setCurrentTab(Component panel) {
        // JTabbedPane throws IllegalArgumentException when the component is not one of its tabs.
        tabs.setSelectedComponent(panel);
    }

    /**
     * Adds a whiteboard as an ordinary tab. The final modifier has no effect because nothing
     * captures the parameter.
     */
    public void addMB(Icon icon, final BoardFrame boardFrame, String tabTitle) {
        tabs.addTab(tabTitle, icon, boardFrame);
    }

    /**
     * 移除白板
     * @param boardFrame BoardFrame 要移除的panel
     */
    public void removeMB(BoardFrame boardFrame) {
        // Hidden before removal, as removeConnStatusTab also does.
        boardFrame.setVisible(false);
        tabs.remove(boardFrame);
    }

    /**
     * 移除连接状态标签页
     * @param panel JPanel 要移除的panel
     */
    public void removeConnStatusTab(JPanel panel) {
        panel.setVisible(false);
        tabs.remove(panel);
    }

    /**
     * 移除重新连接标签页
     * @param panel JPanel 要移除的panel
     */
    public void removeReconnectTab(JPanel panel) {
        // Unlike the two removal methods above, this one does not hide the panel first.
        tabs.remove(panel);
    }



    /**
     * The prefix this frame filters on. onMessageReceived checks for the same string.
     */
    public String getFilterType() {
        return "EERAYMF";
    }

    public void onMessageReceived(IMessage message) {
        // Messages whose body lacks the prefix are ignored; matching ones are only logged.
        if (message.getBody().startsWith("EERAYMF")) {
            AppLog.debug("Get MainFrame 消息：" + message.getBody());
        }
    }

    public void ssm_stateChanged(ChangeEvent e) {
        // The selected index is -1 when no tab is selected, for example after the last tab is
        // removed.
        if (tabs.getSelectedIndex() == -1) {
            return;
        }
        Component comp = tabs.getSelectedComponent();
        // Leaving the bookmark tab hides its tip dialog, so the tip never stays over another tab.
        if (!(comp instanceof BookmarkPanel)) {
        	BookmarkTipDialog.getInstance().hideDialog();
        }

        // Opening the history tab counts as seeing the new event, so its icon and title return to
        // normal.
        if (comp instanceof HistoryPanel) {
            refreshHistroyPanelIcon(false);
        }
    }

    /**
     * Scans every tab for a HistoryPanel. true sets the call icon on both the tray and the tab
     * with the "hasNewEvent" title; false restores the defaults. With no history tab, neither the
     * tab nor the tray changes.
     */
    public void refreshHistroyPanelIcon(boolean newMessage) {
        for (int i = 0; i < tabs.getComponentCount(); i++) {
            Component comp = tabs.getComponentAt(i);
            if (comp instanceof HistoryPanel) {
                if (newMessage) {
                    mbTray.setCallIcon();
                    tabs.setIconAt(i, callIcon);
                    tabs.setTitleAt(i,
                        I18nClient.getDM().getKey("hasNewEvent"));

                } else {
                    mbTray.setDefaultIcon();
                    tabs.setIconAt(i, historyIcon);
                    tabs.setTitleAt(i,
                        I18nClient.getDM().getKey("Sessionhistory"));
                }
            }
        }
    }

    public void refresh() {
        // Both panels are set by the constructor; if its try block stopped before they were
        // created, they are null here.
        resourcePanel.refresh();
        historyPanel.refresh();
        AppLog.debug("刷新成功！！！");
    }

    /**
     * Removes the tray icon before disposing the frame.
     */
    @Override
    public void dispose() {
        // The tray icon is removed before the frame's resources are released.
        mbTray.removeTrayIcon();
        super.dispose();
    }

    /**
     *重新初始化菜单和标签页的国际化文字
     */
    public void refreshText() {
        // One font from the i18n client is applied to every menu, item and the tab pane, so the
        // new language's glyphs can be drawn.
        Font f = I18nClient.getDM().getFont();
        fileMenu.setFont(f);
        this.setTitle(I18nClient.getDM().getKey("Eerayeazibo") + ":" + title);
        fileMenu.setText(I18nClient.getDM().getKey("File"));
        openItem.setText(I18nClient.getDM().getKey("Open"));
        helpMenu.setFont(f);
        helpMenu.setText(I18nClient.getDM().getKey("Help"));
        aboutItem.setFont(f);
        aboutItem.setText(I18nClient.getDM().getKey("About"));
        // updateItem is non-null only when initLayout found a logged-in user. Under that same test
        // it also built every other item used in this block.
        if (updateItem != null) {
            updateItem.setFont(f);
            updateItem.setText(I18nClient.getDM().getKey("UpdateVersion"));
            websiteItem.setFont(f);
            websiteItem.setText(I18nClient.getDM().getKey(
                "GotoEerayWebsite"));
            updateSelfItem.setFont(f);
            updateSelfItem.setText(I18nClient.getDM().getKey(
                "UpdateSelfInfo"));
            userMenu.setFont(f);
            userMenu.setText(I18nClient.getDM().getKey("UserInfo"));
            changePasswordItem.setFont(f);
            changePasswordItem.setText(I18nClient.getDM().getKey(
                "ChangePassword"));
            accountInfoItem.setFont(f);
            accountInfoItem.setText(I18nClient.getDM().getKey("SelfAccountInfo"));
            payAccountItem.setFont(f);
            payAccountItem.setText(I18nClient.getDM().getKey("BankAccountInfo"));
            transactionsItem.setFont(f);
            transactionsItem.setText(I18nClient.getDM().getKey("QueryTransactions"));
            consultHistoryItem.setFont(f);
            consultHistoryItem.setText(I18nClient.getDM().getKey("ConsultHistory"));
            activeConsultItem.setFont(f);
            activeConsultItem.setText(I18nClient.getDM().getKey("CurrentActiveConsultInfo"));
            consultListItem.setFont(f);
            consultListItem.setText(I18nClient.getDM().getKey("ConsultServiceInfo"));
            adviceItem.setFont(f);
            adviceItem.setText(I18nClient.getDM().getKey(
                "AdvicesforEeray"));

        }

        eulaItem.setFont(f);
        eulaItem.setText(I18nClient.getDM().getKey("ShowEULA"));
        exitItem.setFont(f);
        exitItem.setText(I18nClient.getDM().getKey("Exit"));
        openItem.setFont(f);
        // openItem already got a text above; this later "Login" text is the one that shows.
        openItem.setText(I18nClient.getDM().getKey("Login"));
        logoutItem.setFont(f);
        logoutItem.setText(I18nClient.getDM().getKey("Logout"));

        contentPane.setFont(f);
        // Reset on every refresh, but pack runs only in the constructor, so a later language
        // switch does not resize a frame already on screen.
        contentPane.setPreferredSize(new Dimension(1024, 768));
        tabs.setFont(f);
        englishItem.setFont(f);
        // The English label is fixed text, not looked up, so it reads the same in every locale.
        englishItem.setText("English");
        chineseItem.setFont(f);
        chineseItem.setText(I18nClient.getDM().getKey("SimplifiedChinese"));
        languageMenu.setFont(f);
        languageMenu.setText(I18nClient.getDM().getKey("LanguageMenu"));
        searchMenu.setFont(f);
        searchMenu.setText(I18nClient.getDM().getKey("Search"));
        // Every item in the search menu holds a SearchAction, so the cast holds; its text comes
        // from the key the action stores.
        for (int i = 0; i < searchMenu.getItemCount(); i++) {
            JMenuItem searchItem = searchMenu.getItem(i);
            searchItem.setFont(f);
            searchItem.setText(I18nClient.getDM().getKey(((SearchAction) searchItem.getAction()).key));
        }
        // The user menu mixes plain items, relabelled above, with SearchAction items, which are
        // relabelled here from their own keys.
        for (int i = 0; i < userMenu.getItemCount(); i++) {
            // The register-as items; separators are null here.
            if (userMenu.getItem(i) != null && userMenu.getItem(i).getAction() instanceof SearchAction) {
                userMenu.getItem(i).setFont(f);
                userMenu.getItem(i).setText(I18nClient.getDM().getKey(((SearchAction) userMenu.getItem(i).getAction()).key));
            }
        }
        refreshLoginState();
        // Each tab's panel is asked to relabel itself and its title is reset by panel type. A
        // history tab showing "hasNewEvent" gets its normal title back, while its icon keeps
        // whatever refreshHistroyPanelIcon last set.
        for (int i = 0; i < tabs.getComponentCount(); i++) {
            Component comp = tabs.getComponentAt(i);
            if (comp instanceof BookmarkPanel) {
                BookmarkPanel bookmarkPanel = (BookmarkPanel) comp;
                bookmarkPanel.refreshLocalizedText();
                tabs.setTitleAt(i, I18nClient.getDM().getKey("MyBookmark"));
            }
            if (comp instanceof HistoryPanel) {
                HistoryPanel historyPanel = (HistoryPanel) comp;
                historyPanel.updateTexts();
                tabs.setTitleAt(i,
                    I18nClient.getDM().getKey("Sessionhistory"));

            }
            if (comp instanceof ResourcePanel) {
                ResourcePanel resourcePanel = (ResourcePanel) comp;
                resourcePanel.refreshTexts();
                tabs.setTitleAt(i,
                    I18nClient.getDM().getKey("resourcemanager"));

            }
            if (comp instanceof ChatTreePanel) {
                ChatTreePanel chatTreePanel = (ChatTreePanel) comp;
                chatTreePanel.refreshLabels();
                tabs.setTitleAt(i,
                    I18nClient.getDM().getKey("messagerhistoryManager"));

            }
            if (comp instanceof HelpBrowserPanel) {
                HelpBrowserPanel helpPanel = (HelpBrowserPanel) comp;
                // The help panel is asked to show its index again; the index file itself was
                // chosen by locale at construction.
                helpPanel.showHelpIndex();
                tabs.setTitleAt(i, I18nClient.getDM().getKey("Guide"));
            }
            
        }

    }

    void refreshLoginState() {
        if (EerayDM.getDM().getCurrentUser() != null) {
        }
    }

    /**
     *
     * @return JTabbedPane
     */
    public JTabbedPane getJTabbedPane1() {
        // Returns the same tabbed pane that every tab method of this class uses.
        return tabs;
    }

    public ResourcePanel getResourcePanel() {
        return resourcePanel;
    }

    public BookmarkPanel getBookMarkPanel() {
        // Null when no user was logged in at construction and buildBookmarkPanel has not run
        // since.
        return bookmarkPanel;
    }

    public ChatTreePanel getChatPanel() {
        return messagePanel;
    }

    public HistoryPanel getHistoryPanel() {
        return historyPanel;
    }

    /**
     * An item of the Search menu (or a register-as item of the User menu), named by its i18n key
     * (refreshText renews the text). It opens the dialog that createDialog makes, which is owned
     * by this frame, centred and shown.
     */
    abstract class SearchAction extends AbstractAction {
        /**
         * Kept so refreshText can look the text up again after a locale switch; the name given to
         * super is resolved only once, in the locale active at creation.
         */
        final String key;

        SearchAction(String key) {
            super(I18nClient.getDM().getKey(key));
            this.key = key;
        }

        abstract javax.swing.JDialog createDialog();

        /**
         * Builds a new dialog on each click, centres it, then shows it.
         */
        public void actionPerformed(ActionEvent e) {
            javax.swing.JDialog dialog = createDialog();
            Tools.center(dialog);
            dialog.setVisible(true);
        }
    }

    class TabChangeListener
                    implements ChangeListener {
        /**
         * The frame this listener forwards every selection change to.
         */
        private MainFrame frame;

        TabChangeListener(MainFrame frame) {
            this.frame = frame;
        }

        public void stateChanged(ChangeEvent e) {
            this.frame.ssm_stateChanged(e);
        }
    }

    class LoginCheckTask extends TimerTask {
        /**
         * Runs on the timer's thread, not the Swing event thread. It tries the login with the
         * stored user name and password. Only when that succeeds and a current user exists does it
         * go online and cancel the timer; otherwise the next attempt follows a minute later. It
         * does not add the bookmark tab.
         */
        public void run() {

            if (EerayDM.getDM().login2(
                ServiceStubRegistry.getInstance().getUserName(),
                ServiceStubRegistry.getInstance().getPassword())) {
                if (EerayDM.getDM().getCurrentUser() != null) {
                    EerayDM.getDM().goOnline();
                    // Cancelling from inside run is allowed: this run completes and no later run
                    // starts.
                    loginTimer.cancel();
                    loginTimer = null;
                }
            }

        }
    }

}
