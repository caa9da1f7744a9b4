/*
 * Passes every action event straight to close of the SupplyDemandDialog given to its constructor.
 */
package selbetor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
	private SupplyDemandDialog form;
	CloseListener(SupplyDemandDialog form) {
		this.form = form;
	}
	public void actionPerformed(ActionEvent e) {
		form.close(e);
	}
}
