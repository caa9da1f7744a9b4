/*
 * Forwards action events to SupplyDemandDialog.nextPage, which moves forward a page while one
 * remains and then reruns the query.
 */
package selbetor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageListener
    implements ActionListener {
  private SupplyDemandDialog adaptee;

  NextPageListener(SupplyDemandDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.nextPage(e);
  }
}
