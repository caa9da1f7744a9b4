/*
 * Adapts the dataset calculated-field callback by passing the read row, target row and flag
 * straight to the owning search dialog's calcFields method.
 */
package app.trainer.search;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadRow;

class CalcFieldsForwarder implements CalcFieldsListener {
  private TrainerSearchDialog owner;

  CalcFieldsForwarder(TrainerSearchDialog owner) {
    this.owner = owner;
  }
  public void calcFields(ReadRow readRow, DataRow dataRow, boolean param) {
    owner.calcFields(readRow, dataRow, param);
  }
}
