/*
 * Forwards each action event it receives, unchanged, to the detail dialog's addToBookmark handler
 * and keeps no other state.
 */
package expert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkActionListener implements ActionListener {

    private ExpertDetailDialog dialog ;

    BookmarkActionListener(ExpertDetailDialog d) {
        dialog = d ;
    }

  public void actionPerformed(ActionEvent e) {
      dialog.addToBookmark(e) ;
  }
}
