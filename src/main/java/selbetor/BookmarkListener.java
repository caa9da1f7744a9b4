/*
 * Forwards the bookmark button's action events to SupplyDemandDialog.addBookmark, which bookmarks
 * the selected row's poster.
 */
package selbetor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkListener
    implements ActionListener {
  private SupplyDemandDialog adaptee;

  BookmarkListener(SupplyDemandDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.addBookmark(e);
  }
}
