package expert.ui;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadRow;

/**
 * Hands the dataset's calculated-field requests to the search dialog, passing all three arguments
 * through unchanged.
 */
class CalcFieldsListener2 implements CalcFieldsListener {

    private ExpertSearchDialog panel ;

    CalcFieldsListener2(ExpertSearchDialog panel) {
         this.panel = panel ;
    }

    public void calcFields(ReadRow readRow, DataRow changedDataRow, boolean emptyDataSet) {
        panel.fillCalcFields(readRow, changedDataRow, emptyDataSet) ;
    }
}
