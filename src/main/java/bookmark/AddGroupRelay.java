/*
 * Forwards a click to GroupManagerDialog.onAddGroup, passing the event along unchanged.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddGroupRelay implements ActionListener {
	private GroupManagerDialog owner;

	AddGroupRelay(GroupManagerDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onAddGroup(e);
	}
}
