/*
 * Logs in, switches the main window's texts to Chinese and then back to English from the Language
 * menu, and checks the menus and the first tab title after each switch.
 */
package pelreVo;

import static org.junit.Assert.assertEquals;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;

import org.junit.Test;

import testing.App;
import testing.Gui;
import testing.TestEnv;

/** The Language menu switches the main window's menus and tabs to Chinese and back to English. */
public class LanguageSwitchTest {

    @Test(timeout = 120000)
    public void theMenusAndTabsFollowTheChosenLanguage() throws Exception {
        MainFrame frame = App.login("lena", TestEnv.register("lena"));
        Gui.click(Gui.<AbstractButton>field(frame, "chineseItem"));
        // The switch may not apply at once, so the test waits on the File menu's text first. The
        // remaining texts are then checked directly, on the assumption that they change together
        // with it.
        Gui.waitUntil("the Chinese texts", () -> "文件".equals(Gui.<JMenu>field(frame, "fileMenu").getText()));
        assertEquals("我的好友", Gui.edt(() -> Gui.<JTabbedPane>field(frame, "tabs").getTitleAt(0)));
        assertEquals("帮助", Gui.edt(() -> Gui.<JMenu>field(frame, "helpMenu").getText()));

        Gui.click(Gui.<AbstractButton>field(frame, "englishItem"));
        // The switch back to English is checked the same way, first on the File menu and then on
        // the first tab.
        Gui.waitUntil("the English texts", () -> "File".equals(Gui.<JMenu>field(frame, "fileMenu").getText()));
        assertEquals("My friends", Gui.edt(() -> Gui.<JTabbedPane>field(frame, "tabs").getTitleAt(0)));
    }
}
