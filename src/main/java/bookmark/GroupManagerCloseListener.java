/*
 * The GroupManagerDialog attaches this to its Close button; each action calls that dialog's
 * onClose, which disposes it.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupManagerCloseListener
    implements ActionListener {

  private GroupManagerDialog target;

  GroupManagerCloseListener(GroupManagerDialog target) {
    this.target = target;
  }

  public void actionPerformed(ActionEvent event) {
    target.onClose(event);
  }
}
