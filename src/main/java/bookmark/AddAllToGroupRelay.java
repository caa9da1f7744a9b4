/*
 * Forwards a button click to GroupManagerDialog.onAddAllToGroup, passing the event along
 * unchanged.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAllToGroupRelay implements ActionListener {
	private GroupManagerDialog owner;

	AddAllToGroupRelay(GroupManagerDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onAddAllToGroup(e);
	}
}
