/*
 * Forwards every action event it receives, unchanged, to the owning UserInfoDialog's openImChat
 * method.
 */
package app.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {
	private UserInfoDialog owner;

	DelegatingActionListener(UserInfoDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.openImChat(e);
	}
}
