/*
 * Adapter binding one ReplaySelectDialog to an action source, event unchanged.
 */
package app.replay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to ReplaySelectDialog.onDelete.
 */
class DeleteActionListener implements ActionListener {
	/**
	 * Package-visible; null makes each event throw NullPointerException.
	 */
	ReplaySelectDialog player;
    DeleteActionListener(ReplaySelectDialog player) {
      this.player=player;
    }

    public void actionPerformed(ActionEvent e) {
      player.onDelete(e);
    }
	}
