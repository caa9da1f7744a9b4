/*
 * Forwards every action event it receives, unchanged, to the owning VipDetailDialog's closeDialog
 * method.
 */
package app.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionForwarder implements ActionListener {
	private VipDetailDialog owner;

	PanelActionForwarder(VipDetailDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.closeDialog(e);
	}
}
