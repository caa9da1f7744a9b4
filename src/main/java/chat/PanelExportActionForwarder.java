package chat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelExportActionForwarder implements ActionListener {
	private ChatTreePanel adaptee;

	PanelExportActionForwarder(ChatTreePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		// Every action goes to ChatTreePanel.onChatClicked, whatever its command.
		adaptee.onChatClicked(e);
	}
}
