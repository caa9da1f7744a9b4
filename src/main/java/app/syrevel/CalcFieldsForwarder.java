/*
 * Forwards each calculated-field callback from the dataset to the search dialog's calcFields,
 * passing the read row, target row and modify flag unchanged.
 */
package app.syrevel;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadRow;

class CalcFieldsForwarder implements CalcFieldsListener {
  private SyreVelSearchDialog panel;

  CalcFieldsForwarder(SyreVelSearchDialog panel) {
    this.panel = panel;
  }

  public void calcFields(ReadRow readRow, DataRow dataRow, boolean modify) {
    panel.calcFields(readRow, dataRow, modify);
  }
}
