/*
 * Passes every action event straight to onBbsDaysChange of the SupplyDemandDialog given to its
 * constructor.
 */
package selbetor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BbsDaysChangeListener implements ActionListener {
	private SupplyDemandDialog form;

	BbsDaysChangeListener(SupplyDemandDialog form) {
		this.form = form;
	}

	public void actionPerformed(ActionEvent e) {
		form.onBbsDaysChange(e);
	}
}
