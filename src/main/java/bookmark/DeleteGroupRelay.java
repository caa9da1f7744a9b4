/*
 * Forwards a click to GroupManagerDialog.onDeleteGroup, passing the event along unchanged.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteGroupRelay implements ActionListener {
	private GroupManagerDialog owner;

	DeleteGroupRelay(GroupManagerDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onDeleteGroup(e);
	}
}
