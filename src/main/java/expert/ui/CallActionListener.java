/*
 * Forwards each action event it receives, unchanged, to the detail dialog's callExpert handler and
 * keeps no other state.
 */
package expert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CallActionListener implements ActionListener {

    private ExpertDetailDialog dialog ;

    CallActionListener(ExpertDetailDialog d) {
        dialog = d ;
    }

  public void actionPerformed(ActionEvent e) {
      dialog.callExpert(e) ;
  }
}
