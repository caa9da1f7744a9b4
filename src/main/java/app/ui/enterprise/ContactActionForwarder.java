package app.ui.enterprise;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends each action event on to the search dialog's nextPage.
 */
class ContactActionForwarder implements ActionListener {

	private EnterpriseSearchDialog dialog;

	ContactActionForwarder(EnterpriseSearchDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.nextPage(e);
	}
}
