/*
 * Sends every action event to onAddBookmark on the SyreVelSearchDialog given to the constructor,
 * which is held in the panel field.
 */
package app.syrevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkButtonListener implements ActionListener {
  private SyreVelSearchDialog panel;

  BookmarkButtonListener(SyreVelSearchDialog panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.onAddBookmark(e);
  }
}
