/*
 * Hands each calculated-field callback from the data set to calcTextFields of the
 * DoctorSearchDialog it was built with, passing all three arguments unchanged and in order.
 */
package quanenia;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadRow;

class CalcFieldsForwarder implements CalcFieldsListener {
	private DoctorSearchDialog table;

	CalcFieldsForwarder(DoctorSearchDialog table) {
		this.table = table;
	}

	public void calcFields(ReadRow readrow, DataRow datarow, boolean changed) {
		table.calcTextFields(readrow, datarow, changed);
	}
}
