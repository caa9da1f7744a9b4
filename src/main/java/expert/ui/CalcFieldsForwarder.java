/*
 * Hands each calculated-field callback from the data set to fillCalcFields of the
 * ExpertSearchDialog given at construction, passing its three arguments unchanged and in the same
 * order.
 */
package expert.ui;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadRow;

class CalcFieldsForwarder implements CalcFieldsListener {

    private ExpertSearchDialog panel ;

    CalcFieldsForwarder(ExpertSearchDialog panel) {
         this.panel = panel ;
    }

    public void calcFields(ReadRow readRow, DataRow changedDataRow, boolean emptyDataSet) {
        panel.fillCalcFields(readRow, changedDataRow, emptyDataSet) ;
    }
}
