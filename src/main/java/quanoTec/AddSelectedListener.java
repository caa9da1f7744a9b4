/*
 * Sends every action event it receives, whatever its source, on to addSelected of the
 * AddFriendsDialog it was built with.
 */
package quanoTec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddSelectedListener implements ActionListener {
  private AddFriendsDialog owner;
  AddSelectedListener(AddFriendsDialog ownerPanel){
      super();
      this.owner = ownerPanel;
  }

  public void actionPerformed(ActionEvent e) {
      owner.addSelected(e);
  }
}
