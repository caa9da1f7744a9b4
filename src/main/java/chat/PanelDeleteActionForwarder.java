/*
 * Each action, whatever its source or command, leads to exactly one deleteSelected call on that
 * panel with the same event.
 */
package chat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the ChatTreePanel.
 */
class PanelDeleteActionForwarder implements ActionListener {
	private ChatTreePanel adaptee;

	PanelDeleteActionForwarder(ChatTreePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.deleteSelected(e);
	}
}
