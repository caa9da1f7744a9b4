/*
 * Forwards a click to GroupManagerDialog.onAddToGroup, passing the event along unchanged.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddToGroupRelay implements ActionListener {
	private GroupManagerDialog owner;

	AddToGroupRelay(GroupManagerDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onAddToGroup(e);
	}
}
