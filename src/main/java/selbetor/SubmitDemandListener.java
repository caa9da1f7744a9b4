/*
 * Routes every action event from the submit button to onSubmit of the PublishDemandDialog given at
 * construction.
 */
package selbetor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitDemandListener implements ActionListener {
	private PublishDemandDialog dialog;
	SubmitDemandListener(PublishDemandDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onSubmit(e);
	}
}
