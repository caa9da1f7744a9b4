/*
 * Forwards each calculated-field callback from a Borland DataExpress data set to the search
 * dialog's fillCalcFields, passing the read row, target row and flag unchanged.
 */
package app.friendsearch;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadRow;

class CalcFieldsForwarder implements CalcFieldsListener {

    private LanguageFriendSearchDialog target;

    CalcFieldsForwarder(LanguageFriendSearchDialog adaptee) {
        this.target = adaptee;
    }

    public void calcFields(ReadRow readrow, DataRow datarow, boolean flag) {
        target.fillCalcFields(readrow, datarow, flag);
    }
}
