/*
 * Lets a TeacherSearchDialog compute calculated fields: each calcFields callback is passed, with
 * its read row, changed row and boolean flag, straight to the dialog's calcFields.
 */
package app.teacher;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadRow;

class CalcFieldsHandler implements CalcFieldsListener {
    private TeacherSearchDialog handler;

    CalcFieldsHandler(TeacherSearchDialog adaptee) {
        handler = adaptee;
    }

    public void calcFields(ReadRow row, DataRow changed, boolean mode) {
        handler.calcFields(row, changed, mode);
    }
}
