/*
 * Sends every action event it receives, whatever its source, on to onDownload of the
 * NewVersionDialog it was built with.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownloadForwarder implements ActionListener
{
    private NewVersionDialog adaptee;
    DownloadForwarder(NewVersionDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.onDownload(e);
    }
}
