package quanoTec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAllListener implements ActionListener {
  private AddFriendsDialog target;

  AddAllListener(AddFriendsDialog target) {
    this.target = target;
  }

  /**
   * Every action event goes to the dialog's addAll handler.
   */
  public void actionPerformed(ActionEvent e) {
    target.addAll(e);
  }
}
