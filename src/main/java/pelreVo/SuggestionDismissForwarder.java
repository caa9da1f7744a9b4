/*
 * Sends every action event it receives, whatever its source, on to onDismiss of the
 * SuggestionDialog it was built with.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SuggestionDismissForwarder implements ActionListener{
	private SuggestionDialog handler;
	SuggestionDismissForwarder(SuggestionDialog handler){
		this.handler=handler;
	}
	public void actionPerformed(ActionEvent e) {
		handler.onDismiss(e);
	}
}
