package app.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to VipDetailDialog.startCall; keeps no other state.
 */
class WhiteBoardDoListener implements ActionListener {
    private VipDetailDialog board;
    WhiteBoardDoListener(VipDetailDialog board) {
        this.board = board;
    }
    public void actionPerformed(ActionEvent e) {
        board.startCall(e);
    }

}
