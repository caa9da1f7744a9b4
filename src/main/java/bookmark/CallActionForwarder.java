/*
 * Routes an action event from a button or menu to BookmarkPanel.onCallClicked on the panel it was
 * built with.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CallActionForwarder implements ActionListener {
  private BookmarkPanel bookmarkPanel;

  CallActionForwarder(BookmarkPanel adaptee) {
    this.bookmarkPanel = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    bookmarkPanel.onCallClicked(e);
  }
}
