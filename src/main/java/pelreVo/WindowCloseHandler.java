/*
 * Passes the window-closing event to ResetPasswordDialog.onWindowClosing, so that dialog decides
 * what closing its window does.
 */
package pelreVo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter {
    private ResetPasswordDialog appWindow;

    @Override
	public void windowClosing(WindowEvent e) {
        this.appWindow.onWindowClosing(e);
    }

    WindowCloseHandler(ResetPasswordDialog appWindow) {
        this.appWindow = appWindow;
    }
}
