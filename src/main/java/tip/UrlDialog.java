/*
 * Shows a tip's HTML page in a read-only editor pane on a background image panel with a cancel
 * button, using cnPage for a CN-country locale and defaultPage otherwise. hyperlinkUpdate handles
 * link clicks: links to host "friends" open the add-friend or IM-registration dialogs, a few paths
 * open in an external explorer process, and other links load in the pane. Cancelling disposes the
 * dialog, and onWindowClosed then clears EerayDM's tipShown and verified flags so TipScheduler can
 * show another tip.
 */
package tip;

import bookmark.AddFriendDialog;
import bookmark.IMInfoDialog;

import whiteBoard.BackgroundImagePanel;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import pelreVo.EerayDM;

import util.Tools;

public class UrlDialog extends JDialog implements HyperlinkListener {

    JPanel backgroundPanel = new BackgroundImagePanel("bgimages/beijing8.gif");
    TipInfo tip;
    JScrollPane scrollPane = new JScrollPane();
    JEditorPane editorPane = new JEditorPane();
    JButton cancelButton = new JButton();
    GridBagLayout layout = new GridBagLayout();

    /**
     * Hides rather than disposes on close, so onWindowClosed runs only after an explicit dispose
     * such as onCancel.
     */
    public UrlDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            this.addWindowListener(new UrlDialogWindowListener(this));
            initLayout();
            pack();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public UrlDialog() {
        this(new Frame(), "UrlDialog", false);
    }

    /**
     * With dispose on close, the window's close box also reaches onWindowClosed through the
     * listener added in initLayout.
     */
    public UrlDialog(TipInfo tip) {
        super(tip.getOwner(), I18nClient.getDM().getKey(tip.getTitleKey()),
              false);
        this.tip = tip;
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            initLayout();
            pack();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * setPage loads the page and may throw IOException, which goes to the constructor's catch and
     * is printed.
     */
    private void initLayout() throws Exception {
    backgroundPanel.setLayout(layout);
    scrollPane.getViewport().setBackground(Color.pink);
    scrollPane.setBorder(BorderFactory.createRaisedBevelBorder());
    scrollPane.setPreferredSize(new Dimension(2, 2));
    editorPane.setBorder(BorderFactory.createRaisedBevelBorder());

    editorPane.setPreferredSize(new Dimension(280, 300));

    backgroundPanel.setMinimumSize(new Dimension(300, 300));
    backgroundPanel.setPreferredSize(new Dimension(450, 500));
    Font f = I18nClient.getDM().getFont();

    cancelButton.setFont(f);
    cancelButton.setText(I18nClient.getDM().getKey("cancel"));
    cancelButton.addActionListener(new UrlDialogCancelListener(this));
    this.addWindowListener(new UrlDialogWindowListener(this));
    this.getContentPane().add(backgroundPanel, BorderLayout.CENTER);
    this.editorPane.setContentType("text/html");
    this.editorPane.setEditable(false);

    this.scrollPane.getViewport().add(editorPane);

    // Row 0 holds the scroll pane, which takes all extra space (weights 1.0, fill BOTH) with
    // internal padding of 118 wide and -104 high; row 1 holds the cancel button, which is not
    // stretched.
    backgroundPanel.add(scrollPane,
                        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH,
                                               new Insets(20, 20, 0, 20), 118,
                                               -104));
    backgroundPanel.add(cancelButton,
                        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE,
                                               new Insets(10, 177, 10, 177), 3,
                                               1));
    // Only the country is checked, so any locale whose country is CN gets cnPage.
    if(I18nClient.getDM().getI18n().getCurrentLocale().getCountry().equals("CN")){
       editorPane.setPage(tip.getCnPage());
    }
    else{
      editorPane.setPage(tip.getDefaultPage());
    }
    this.editorPane.addHyperlinkListener(this);
  }

  /**
   * The URL is logged for every event type, including mouse enter and exit; only ACTIVATED, a
   * click, acts on it.
   */
  public void hyperlinkUpdate(HyperlinkEvent e) {
    URL url = e.getURL();

    String Url = url.toExternalForm();
    String urlfile = url.getFile();
    System.out.println("Url = " + Url);
    System.out.println("url file = " + urlfile);
    if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
      try {
          // Accepts the path with or without a leading slash, so a link to host friends with path
          // /add opens AddFriendDialog and returns without navigating the pane.
          if(url.getHost().equals("friends")&&(urlfile.equals("/add")||urlfile.equals("add"))){
              AddFriendDialog addFriendDialog = new AddFriendDialog();
              Tools.center(addFriendDialog);
              addFriendDialog.setVisible(true);
              return;
              }
          if(url.getHost().equals("friends")&&(urlfile.equals("/registerIM")||urlfile.equals("registerIM"))){
              IMInfoDialog imInfoDialog = new IMInfoDialog();
              Tools.center(imInfoDialog);
              imInfoDialog.setVisible(true);
              return;
          }

          // these pages open in the system browser instead of the editor pane
          if(urlfile.equals("/downloadS.html")||urlfile.equals("/help.htm")||urlfile.equals("/")){
             // Starts explorer with the full URL; if the process cannot start, the error goes to
             // the IOException handler below.
             Runtime.getRuntime().exec(new String[] {"explorer", Url});
          }

          else
             this.editorPane.setPage(Url);
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }

  }

  public void onCancel(ActionEvent e) {
    this.dispose();
  }

  /**
   * Clearing both flags lets TipScheduler show the next tip and lets a later TipDialog close reset
   * tipShown again.
   */
  public void onWindowClosed(WindowEvent e) {
  System.out.println("关闭UrlDialog*******************");
   EerayDM.getDM().tipShown = false;
   EerayDM.getDM().setVerified(false);
  }

}
