package quanoTec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveSelectedListener implements ActionListener {
  private AddFriendsDialog target;

  RemoveSelectedListener(AddFriendsDialog target) {
    this.target = target;
  }

  /**
   * Every action event goes to the dialog's removeSelected handler.
   */
  public void actionPerformed(ActionEvent e) {
    target.removeSelected(e);
  }
}
