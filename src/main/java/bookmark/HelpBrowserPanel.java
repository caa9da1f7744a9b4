/*
 * Shows HTML help pages in a read-only editor pane, inside a scroll pane drawn over a background
 * image, and acts on links clicked in that pane. The constructor calls loadPage, which lays out
 * the components through jbInit, loads the given URL and registers the panel as the pane's
 * hyperlink listener. showHelpIndex replaces the page with a local index chosen by the locale's
 * country. An activated link opens an info dialog, hands its URL to an external explorer process,
 * or loads into the same pane, depending on its file part.
 */
package bookmark;

import i18n.I18nClient;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.EditorKit;

import util.Tools;

import whiteBoard.BackgroundImagePanel;

public class HelpBrowserPanel extends BackgroundImagePanel
    implements HyperlinkListener
{

    public HelpBrowserPanel(String aPage)
    {
        super("bgimages/background0.png");
        pageUrl = null;
        scrollPane = new JScrollPane();
        editorPane = new JEditorPane();
        gridLayout = new GridBagLayout();
        loadPage(aPage);
    }

    void loadPage(String url)
    {
        pageUrl = url;
        try
        {
            // Layout runs before the page load so the pane is already in the scroll pane when
            // content arrives.
            jbInit();
            editorPane.setFont(null);
            // setPage throws IOException for a bad or unreachable URL; the catch below then prints
            // it, and the listener registration on the next line is skipped.
            editorPane.setPage(pageUrl);
            editorPane.addHyperlinkListener(this);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void showHelpIndex()
    {
        String rootPath = System.getProperty("user.dir");
        if(I18nClient.getDM().getI18n().getCurrentLocale().getCountry().equals("CN"))
        {
            try
            {
                editorPane.setPage((new StringBuilder()).append("file:///").append(rootPath).append("/help/zh/tipIndex.htm").toString());
            }
            catch(IOException e) { }
        } else
        {
            try
            {
                editorPane.setPage((new StringBuilder()).append("file:///").append(rootPath).append("/help/en/tipIndex.htm").toString());
            }
            catch(IOException e) { }
        }
        repaint();
    }

    public void hyperlinkUpdate(HyperlinkEvent e)
    {
        URL u = e.getURL();
        // The URL is null when the link's href could not be resolved; such links are ignored.
        if(u == null)
            return;
        String Url = u.toExternalForm();
        String file = u.getFile();
        System.out.println((new StringBuilder()).append("Url = ").append(Url).toString());
        System.out.println((new StringBuilder()).append("url file = ").append(file).toString());
        // Only ACTIVATED (clicked) events act; ENTERED and EXITED events are just printed above.
        if(e.getEventType().equals(javax.swing.event.HyperlinkEvent.EventType.ACTIVATED))
            try
            {
                // getFile returns the path plus query, so "registerIM" matches with or without a
                // leading slash and opens a centred info dialog instead of loading a page.
                if(file.equals("/registerIM") || file.equals("registerIM"))
                {
                    IMInfoDialog infoDialog = new IMInfoDialog();
                    Tools.center(infoDialog);
                    infoDialog.setVisible(true);
                } else
                if(file.equals("/downloadS.html") || file.equals("/help.htm") || file.equals("/"))
                    Runtime.getRuntime().exec(new String[] {"explorer", Url});
                else
                    editorPane.setPage(Url);
            }
            catch(IOException ex)
            {
                ex.printStackTrace();
            }
    }

    private void jbInit()
        throws Exception
    {
        // The 500x1000 preferred size plus the large ipady below make the help text area much
        // taller than the 300x600 size set on the panel.
        scrollPane.setPreferredSize(new Dimension(500, 1000));
        setLayout(gridLayout);
        setSize(300, 600);
        setBackground(SystemColor.control);
        scrollPane.setBorder(BorderFactory.createRaisedBevelBorder());
        editorPane.setContentType("text/html");
        EditorKit editor = JEditorPane.createEditorKitForContentType("text/html");
        editor.getViewFactory();
        editorPane.setEditorKit(editor);
        // Style 0 is Font.PLAIN.
        editorPane.setFont(new Font("Dialog", 0, 10));
        editorPane.setEditable(false);
        editorPane.setText("");
        // Anchor 10 is CENTER and fill 1 is BOTH, so with weights of 1.0 the scroll pane takes all
        // free space; ipady 552 adds to its minimum height.
        add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(24, 2, 17, 2), 0, 552));
        scrollPane.getViewport().add(editorPane);
    }

    /**
     * Holds the last URL passed to loadPage; link navigation and showHelpIndex do not update it.
     */
    String pageUrl;
    JScrollPane scrollPane;
    JEditorPane editorPane;
    GridBagLayout gridLayout;
}
