/*
 * Hands the dataset's calculated-field callback to LawyerSearchDialog: the row being read, the
 * calculation buffer and the divide-by-zero flag all pass unchanged to fillCalcFields.
 */
package lawyer.search;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadRow;

/** 把计算字段事件转交给查找对话框. */
class CalcFieldsAdapter implements CalcFieldsListener {
    private LawyerSearchDialog owner;

    CalcFieldsAdapter(LawyerSearchDialog owner) {
        this.owner = owner;
    }

    public void calcFields(ReadRow readRow1, DataRow calcBuffer,
                           boolean divByZeroOccurred) {
        this.owner.fillCalcFields(readRow1, calcBuffer, divByZeroOccurred);
    }
}
