/*
 * Relays each action event to onConfirm on the ProxyConfigDialog given at construction, so that
 * dialog handles its own confirm logic.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProxyDialogListener implements ActionListener {
    private ProxyConfigDialog proxyDialog;

    public void actionPerformed(ActionEvent e) {
        this.proxyDialog.onConfirm(e);
    }

    ProxyDialogListener(ProxyConfigDialog proxyDialog) {
        this.proxyDialog = proxyDialog;
    }
}
