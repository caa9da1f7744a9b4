package app.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to VipDetailDialog.closeDialog; keeps no other state.
 */
class WhiteBoardIfListener implements ActionListener {
    private VipDetailDialog board;
    WhiteBoardIfListener(VipDetailDialog board) {
        this.board = board;
    }

    public void actionPerformed(ActionEvent e) {
        board.closeDialog(e);
    }

}
