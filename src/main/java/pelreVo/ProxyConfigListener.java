/*
 * Forwards each action event to RegisterDialog.openProxyDialog, so the register dialog's proxy
 * button opens the proxy configuration dialog.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProxyConfigListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        this.proxyDialog.openProxyDialog(e);
    }

    private RegisterDialog proxyDialog;

    ProxyConfigListener(RegisterDialog proxyDialog) {
        this.proxyDialog = proxyDialog;
    }
}
