/*
 * Delegates each action event to nextPage of the EnterpriseSearchDialog it was constructed with,
 * handing over the event unchanged.
 */
package app.ui.enterprise;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageListener implements ActionListener {

	private EnterpriseSearchDialog dialog;

	NextPageListener(EnterpriseSearchDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.nextPage(e);
	}
}
