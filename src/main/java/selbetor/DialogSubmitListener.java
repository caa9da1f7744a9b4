/*
 * Passes every action event straight to onSubmit of the PublishDemandDialog given to its
 * constructor.
 */
package selbetor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogSubmitListener implements ActionListener {
	private PublishDemandDialog dialog;
	DialogSubmitListener(PublishDemandDialog dialog) {
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent e) {
		dialog.onSubmit(e);
	}
}
