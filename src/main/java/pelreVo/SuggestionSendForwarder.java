/*
 * Action listener that passes each action event it receives to the onSend method of the
 * SuggestionDialog it holds.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SuggestionSendForwarder implements ActionListener {
	private SuggestionDialog target;
	SuggestionSendForwarder(SuggestionDialog target) { this.target = target; }
	public void actionPerformed(ActionEvent e) { target.onSend(e); }
}
