package app.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to VipDetailDialog.openMessenger; keeps no other state.
 */
class WhiteBoardActionListener implements ActionListener {
    private VipDetailDialog board;
    WhiteBoardActionListener(VipDetailDialog board) {
        this.board = board;
    }
    public void actionPerformed(ActionEvent e) {
        board.openMessenger(e);
    }

}
