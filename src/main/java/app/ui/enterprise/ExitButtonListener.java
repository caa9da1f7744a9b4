/*
 * Forwards each click of the button it is registered on to the search dialog's closeDialog,
 * passing the event along.
 */
package app.ui.enterprise;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitButtonListener implements ActionListener {

	private EnterpriseSearchDialog dialog;

	ExitButtonListener(EnterpriseSearchDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.closeDialog(e);
	}
}
