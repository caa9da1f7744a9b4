/*
 * Forwards each action event it receives, unchanged, to the detail dialog's closeDialog handler
 * and keeps no other state.
 */
package expert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {

    private ExpertDetailDialog dialog ;

    CloseActionListener(ExpertDetailDialog d) {
        dialog = d ;
    }

  public void actionPerformed(ActionEvent e) {
      dialog.closeDialog(e) ;
  }


}
