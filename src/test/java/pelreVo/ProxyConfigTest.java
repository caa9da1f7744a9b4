/*
 * Opens the proxy dialog from the login dialog, turns the proxy on with a host and port, and
 * confirms. It then checks that proxy.cfg was written to the data directory and cannot be read by
 * others. Finally it reloads the file into the system properties.
 */
package pelreVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Test;

import testing.App;
import testing.Gui;

/** Proxy settings made from the login dialog are saved to Data/proxy.cfg and applied at the next start. */
public class ProxyConfigTest {

    @Test(timeout = 120000)
    public void theProxySettingsAreSavedAndAppliedAtTheNextStart() throws Exception {
        Gui.click(Gui.<AbstractButton>field(App.start(), "proxyButton"));
        ProxyConfigDialog proxy = Gui.window(ProxyConfigDialog.class);
        Gui.edt(() -> {
            Gui.<AbstractButton>field(proxy, "useProxyBox").setSelected(true);
            Gui.<JTextField>field(proxy, "hostField").setText("127.0.0.1");
            Gui.<JTextField>field(proxy, "portField").setText("3128");
        });
        Gui.click(Gui.<AbstractButton>field(proxy, "confirmButton"));
        // Confirming returns to the login dialog, and the next line waits for that dialog.
        Gui.waitUntil("the login dialog again", () -> !proxy.isShowing());
        Gui.window(LoginDialog.class);
        File saved = new File(EerayDM.getDM().getDataDir(), "proxy.cfg");
        assertTrue(saved.isFile());
        assertFalse("the proxy password is readable by others",
                Files.getPosixFilePermissions(saved.toPath()).contains(PosixFilePermission.OTHERS_READ));

        // Both properties are cleared before the load, so the asserted values can only come from
        // the saved file.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        StudentApp.loadProxyConfig();
        assertEquals("127.0.0.1", System.getProperty("http.proxyHost"));
        assertEquals("3128", System.getProperty("http.proxyPort"));
    }
}
