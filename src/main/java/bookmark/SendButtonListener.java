/*
 * Forwards the send button's click to SendMessageDialog.sendMessage, passing the event along
 * unchanged.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendButtonListener implements ActionListener {
	private SendMessageDialog owner;

	SendButtonListener(SendMessageDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.sendMessage(e);
	}
}
