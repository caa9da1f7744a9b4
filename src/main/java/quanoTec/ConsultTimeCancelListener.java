/*
 * Sends every action event it receives, whatever its source, on to onCancel of the
 * ConsultTimeDialog it was built with.
 */
package quanoTec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConsultTimeCancelListener implements ActionListener {
  ConsultTimeDialog target;

  ConsultTimeCancelListener(ConsultTimeDialog target) {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e) {
    target.onCancel(e);
  }
}
