/*
 * Passes every calculated-field callback from a dataset straight to the search dialog's
 * calculateFields, handing over both rows and the flag unchanged.
 */
package app.ui.enterprise;

import com.borland.dx.dataset.CalcFieldsListener;

class CalcFieldsForwarder implements CalcFieldsListener {

	private EnterpriseSearchDialog dialog;

	CalcFieldsForwarder(EnterpriseSearchDialog dialog) {
		this.dialog = dialog;
	}

	public void calcFields(com.borland.dx.dataset.ReadRow readrow, com.borland.dx.dataset.DataRow datarow, boolean flag) {
		dialog.calculateFields(readrow, datarow, flag);
	}
}
