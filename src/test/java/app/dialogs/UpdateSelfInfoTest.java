/*
 * Drives the self-info dialog end to end. It writes a blank 300×200 PNG, logs in a newly
 * registered user, opens the dialog from the main frame's menu item, submits that image through
 * the file chooser, changes the net name and submits. The stored net name is then read from the
 * user manager service rather than from the GUI. Finally a second dialog is opened to check that
 * the photo and the name are read back from storage and not kept by the first dialog instance.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

import eeray.generated.UserManagerServiceLocator;
import pelreVo.MainFrame;
import testing.App;
import testing.Gui;
import testing.TestEnv;

/** User > Update self info stores the profile, and a chosen photo is submitted and shown again next time. */
public class UpdateSelfInfoTest {

    @Test(timeout = 120000)
    public void theProfileAndPhotoAreStoredAndReadBack() throws Exception {
        File photo = new File(TestEnv.ROOT, "me.png");
        // The pixels do not matter; the file only has to be a readable PNG of a known size.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        MainFrame frame = App.login("kira", TestEnv.register("kira"));

        Gui.click(Gui.<AbstractButton>field(frame, "updateSelfItem"));
        UpdateSelfInfoDialog self = Gui.window(UpdateSelfInfoDialog.class);
        Gui.click(Gui.<AbstractButton>field(self, "submitImageButton"));
        AtomicReference<JFileChooser> chooser = new AtomicReference<>();
        // The button opens the chooser in its own dialog, so the test polls every visible window
        // for a JDialog holding a JFileChooser instead of waiting on it; the AtomicReference
        // carries the found chooser out of the lambda.
        Gui.waitUntil("the file chooser", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && Gui.find((JDialog) w, JFileChooser.class) != null) {
                    chooser.set(Gui.find((JDialog) w, JFileChooser.class));
                }
            }
            return chooser.get() != null;
        });
        Gui.edt(() -> {
            chooser.get().setSelectedFile(photo);
            chooser.get().approveSelection();
        });
        // The icon must be 96 wide, not the image's 300, so the wait only ends once the dialog has
        // taken in and shown the chosen file, before the form is submitted.
        Gui.waitUntil("the photo shown", () -> Gui.<JLabel>field(self, "sigImageLabel").getIcon().getIconWidth() == 96);
        Gui.edt(() -> Gui.<JTextField>field(self, "netNameField").setText("Kira K"));
        Gui.click(Gui.<AbstractButton>field(self, "submitButton"));
        Gui.waitUntil("the dialog closed", () -> !self.isShowing());
        assertEquals("Kira K", new UserManagerServiceLocator().getUserManager().findByEerayID("kira").getNetName());

        Gui.click(Gui.<AbstractButton>field(frame, "updateSelfItem"));
        // A fresh dialog, so the asserted values come from what was stored.
        UpdateSelfInfoDialog again = Gui.window(UpdateSelfInfoDialog.class);
        Icon icon = Gui.<JLabel>field(again, "sigImageLabel").getIcon();
        assertEquals(96, icon.getIconWidth());
        assertEquals("Kira K", Gui.<JTextField>field(again, "netNameField").getText());
    }
}
