/*
 * Adapter binding one EnterpriseSearchDialog to an action source, event passed unchanged.
 */
package app.ui.enterprise;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends each action event on to EnterpriseSearchDialog.onProvinceChanged.
 */
class ProvinceChangeListener implements ActionListener {

	/**
	 * Package-visible, not final; events reach whichever dialog it holds.
	 */
	EnterpriseSearchDialog dialog;

	ProvinceChangeListener(EnterpriseSearchDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onProvinceChanged(e);
	}
}
