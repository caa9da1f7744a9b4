/*
 * Forwards every calculated-field callback from a dataset unchanged to a ConsultHistoryDialog,
 * passing the row, the changed fields and the post flag through.
 */
package app.dialogs;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadRow;

class CalcFieldsRelay
	implements CalcFieldsListener {
	private ConsultHistoryDialog target = null;
	
	CalcFieldsRelay(ConsultHistoryDialog target){
		this.target = target;
	}

	public void calcFields(ReadRow row, DataRow changedFields, boolean postSet){
		target.computeCalcFields(row,changedFields,postSet);
	}
	
}
