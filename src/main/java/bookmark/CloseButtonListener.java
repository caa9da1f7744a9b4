/*
 * Forwards the close button's click to IMInfoDialog.closeDialog, which disposes the dialog.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {
	private IMInfoDialog owner;

	CloseButtonListener(IMInfoDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.closeDialog(e);
	}
}
