package testing;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import i18n.I18nClient;
import pelreVo.EerayDM;
import pelreVo.LoginDialog;
import pelreVo.MainFrame;
import pelreVo.StudentApp;
import tip.TipDialog;

/** The program started as a user starts it (StudentApp.main), and its login dialog. */
public final class App {
    private App() {
    }

    /**
     * Starts the program in this JVM (TestEnv gives it a fresh user.home) and closes the tip that
     * a first start shows (a later start in the same user.home shows none); answers the login
     * dialog once it is up, or null when the program logged in by itself (auto-login).
     */
    public static LoginDialog start(String... args) {
        Thread main = new Thread(() -> StudentApp.main(args), "StudentApp.main");
        main.setDaemon(true);
        main.start();
        Gui.waitUntil("the first-run tip, the login dialog or the main window",
                () -> shown(TipDialog.class) || shown(LoginDialog.class) || shown(MainFrame.class));
        if (shown(TipDialog.class)) {
            Gui.click(Gui.<AbstractButton>field(Gui.window(TipDialog.class), "cancelButton"));
        }
        Gui.waitUntil("the login dialog or the main window", () -> shown(LoginDialog.class) || shown(MainFrame.class));
        return shown(LoginDialog.class) ? Gui.window(LoginDialog.class) : null;
    }

    private static boolean shown(Class<?> type) {
        return Arrays.stream(Window.getWindows()).anyMatch(w -> type.isInstance(w) && w.isShowing());
    }

    /** Types the name and password into the login dialog and presses Login (the dialog stays up if it fails). */
    public static void typeLogin(LoginDialog dialog, String user, String password) {
        Gui.edt(() -> {
            Gui.<JTextField>field(dialog, "userNameField").setText(user);
            Gui.<JPasswordField>field(dialog, "passwordField").setText(password);
        });
        Gui.click(Gui.<AbstractButton>field(dialog, "loginButton"));
    }

    /** Starts the program and logs in (unless it logs in by itself); answers the main window once it is shown. */
    public static MainFrame login(String user, String password) {
        LoginDialog dialog = start();
        if (dialog != null) {
            typeLogin(dialog, user, password);
        }
        return mainFrame();
    }

    /** Waits for the main window and answers it. */
    public static MainFrame mainFrame() {
        Gui.waitUntil("the main window", () -> EerayDM.getDM().getMainFrame() != null
                && EerayDM.getDM().getMainFrame().isShowing());
        return EerayDM.getDM().getMainFrame();
    }

    /** Chooses the main window's menu item whose text is that i18n key's, as a user picks it. */
    public static void menu(String key) {
        JMenuItem item = Gui.edt(() -> {
            JMenuBar bar = EerayDM.getDM().getMainFrame().getJMenuBar();
            for (int m = 0; m < bar.getMenuCount(); m++) {
                JMenu menu = bar.getMenu(m);
                for (int i = 0; i < menu.getItemCount(); i++) {
                    if (menu.getItem(i) != null && I18nClient.getDM().getKey(key).equals(menu.getItem(i).getText())) {
                        return menu.getItem(i);
                    }
                }
            }
            throw new AssertionError("no menu item " + key);
        });
        Gui.click(item);
    }
}
