/*
 * Sends every action event it receives, whatever its source, on to onAddBookmark of the
 * ExpertSearchDialog given at construction.
 */
package expert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddBookmarkListener implements ActionListener {

    private ExpertSearchDialog panel ;

    AddBookmarkListener(ExpertSearchDialog panel) {
         this.panel = panel ;
    }

   public void actionPerformed(ActionEvent e) {
        panel.onAddBookmark(e);
    }
}
