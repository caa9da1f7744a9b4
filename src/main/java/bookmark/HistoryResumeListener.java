/*
 * Passes every action event it receives, unchanged and on the same thread, to the history panel's
 * resumeSelected method.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HistoryResumeListener
    implements ActionListener
{

    HistoryResumeListener(HistoryPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.resumeSelected(e);
    }

    private HistoryPanel adaptee;
}
