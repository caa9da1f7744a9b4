/*
 * Forwards every action event it hears to the panel's onMagicCallClicked, whatever the event's
 * source or command.
 */
package chat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelMenuActionForwarder implements ActionListener {
	private ChatTreePanel adaptee;

	PanelMenuActionForwarder(ChatTreePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.onMagicCallClicked(e);
	}
}
