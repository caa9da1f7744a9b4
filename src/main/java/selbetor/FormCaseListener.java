package selbetor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event to the form's openCall handler.
 */
class FormCaseListener implements ActionListener {
	private SupplyDemandDialog form;
	FormCaseListener(SupplyDemandDialog form) {
		this.form = form;
	}
	public void actionPerformed(ActionEvent e) {
		form.openCall(e);
	}
}
