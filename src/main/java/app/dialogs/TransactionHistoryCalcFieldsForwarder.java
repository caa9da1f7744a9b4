/*
 * Adapts a dataset's calculated-field callback to TransactionHistoryDialog.computeDisplayFields.
 * It passes on the row being read, the row that receives the computed values and the postCalcs
 * flag, all unchanged.
 */
package app.dialogs;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadRow;

class TransactionHistoryCalcFieldsForwarder implements CalcFieldsListener
{
    private TransactionHistoryDialog adaptee;
    TransactionHistoryCalcFieldsForwarder(TransactionHistoryDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    public void calcFields(ReadRow dataSet, DataRow computedFields,
                           boolean postCalcs)
    {
        adaptee .computeDisplayFields(dataSet, computedFields, postCalcs);
    }
}
