/*
 * Forwards every action event to onDetailClicked of the BookmarkPanel given at construction,
 * passing the event object along as received.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailClickListener implements ActionListener {
  private BookmarkPanel target;

  DetailClickListener(BookmarkPanel target) {
    this.target = target;
  }
  public void actionPerformed(ActionEvent event) {
    target.onDetailClicked(event);
  }

}
