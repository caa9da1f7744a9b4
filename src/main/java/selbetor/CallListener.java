/*
 * Passes every action event straight to openCall of the SupplyDemandDialog given to its
 * constructor.
 */
package selbetor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CallListener implements ActionListener {
	private SupplyDemandDialog form;
	CallListener(SupplyDemandDialog form) {
		this.form = form;
	}
	public void actionPerformed(ActionEvent e) {
		form.openCall(e);
	}
}
