/*
 * Calls onCountryChanged on the LanguageFriendSearchDialog stored at construction for every action
 * event, passing the event; the handler field is package-visible.
 */
package app.friendsearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CountryChangedListener implements ActionListener {
    LanguageFriendSearchDialog handler;

    CountryChangedListener(LanguageFriendSearchDialog adaptee) {
        handler = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        handler.onCountryChanged(e);
    }
}
