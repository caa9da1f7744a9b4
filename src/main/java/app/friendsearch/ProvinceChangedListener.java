/*
 * Passes each action event, unchanged, to the search dialog's onProvinceChanged through its single
 * stored reference.
 */
package app.friendsearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProvinceChangedListener implements ActionListener {

    LanguageFriendSearchDialog target;

    ProvinceChangedListener(LanguageFriendSearchDialog adaptee) {
        this.target = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        target.onProvinceChanged(e);
    }
}
