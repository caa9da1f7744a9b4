/*
 * Forwards each action event unchanged to close on the UserInfoDialog supplied at construction and
 * holds no other state.
 */
package app.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 关闭对话框的监听器
 */
class CloseListener implements ActionListener {
    private UserInfoDialog dialog;
    CloseListener(UserInfoDialog dialog) {
        this.dialog = dialog;
    }


    /**
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        dialog.close(e);
    }


}
