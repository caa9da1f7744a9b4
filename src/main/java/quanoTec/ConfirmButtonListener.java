/*
 * Passes each action event to its ConsultInfoDialog's submitEvaluation; ConsultInfoDialog attaches
 * it to its OK button.
 */
package quanoTec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmButtonListener implements ActionListener {
  private ConsultInfoDialog target;

  ConfirmButtonListener(ConsultInfoDialog target) {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e) {
    target.submitEvaluation(e);
  }
}
