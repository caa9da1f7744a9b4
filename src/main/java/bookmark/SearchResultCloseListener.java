package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the close button's action to the search result dialog's onCloseClicked.
 */
class SearchResultCloseListener
    implements ActionListener
{

    SearchResultCloseListener(SearchResultDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.onCloseClicked(e);
    }

    private SearchResultDialog adaptee;
}
