/*
 * Forwards typeCombo's action events to SupplyDemandDialog.onTypeChange, which resets paging so
 * the next query starts at page one.
 */
package selbetor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TypeChangeListener
    implements ActionListener {
  private SupplyDemandDialog adaptee;

  TypeChangeListener(SupplyDemandDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onTypeChange(e);
  }
}
