/*
 * Shows a borderless popup card for one bookmarked contact: avatar, ID, self description, a button
 * that opens a session with that contact, and one row per IM entry with a status icon and a chat
 * button. getInstance hands out one shared dialog. setupContent fills it for a BookmarkPanel and a
 * bookmark and sizes it from the number of IM rows added. showAt and moveBy place it and keep its
 * bottom on screen. setupContent must come before showAt, because the height used for clamping is
 * set there. hideDialog hides the dialog and clears the shared instance, so the next getInstance
 * builds a new one.
 */
package bookmark;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import chat.MessageHistory;

import i18n.I18nClient;

import im.IM;
import im.IMManager;
import im.MessengerInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;

import whiteBoard.BackgroundImagePanel;

public class BookmarkTipDialog
    extends JDialog {
  BookmarkDto bookmark = null;
  BookmarkPanel parent = null;

  JPanel backgroundPanel = new BackgroundImagePanel("bgimages/bg.jpg");
  JPanel avatarPanel = new JPanel();
  BorderLayout backgroundLayout = new BorderLayout();
  JPanel entriesPanel = new JPanel();
  JLabel avatarLabel = new JLabel();
  XYLayout avatarLayout = new XYLayout();
  JPanel infoPanel = new JPanel();
  XYLayout infoLayout = new XYLayout();
  JLabel nameLabel = new JLabel();
  JTextArea noteArea = new JTextArea();
  JButton chatButton = new JButton();
  JButton closeButton = new JButton();
  XYLayout panelLayout = new XYLayout();
  JPanel labelRowPanel = new JPanel();
  JLabel styleLabel = new JLabel();
  XYLayout labelRowLayout = new XYLayout();
  JLabel idLabel = new JLabel();
  JLabel statusLabel = new JLabel();

  /**
   * Static y last passed to showAt, recorded before clamping; moveBy offsets from it. Being
   * static, it is shared by every instance.
   */
  public static double savedY = 0.0D;
  /**
   * Main frame y recorded at each showAt.
   */
  public int dialogY = 0;

  /**
   * Rewritten for each row in loadChatEntries, so afterwards these hold the last row's type and
   * address. Each chat button keeps its own copy in its action command.
   */
  int imType = -1;
  String imId = "";

  /**
   * Height set by setupContent; getDialogHeight adds 30 to it.
   */
  int extraHeight = 0;
  /**
   * Counts the rows loadChatEntries actually added; the panel and dialog heights are derived from
   * it.
   */
  int entryCount = 0;

  String userDir = System.getProperty("user.dir");

  static BookmarkTipDialog instance = null;
  /**
   * Joins IM type and address in a button's action command. String.split reads it as a regex, and
   * its plain letters match literally: type 2 and address "bob" give "2conectionStringbob", which
   * splits into ["2", "bob"].
   */
  String separator = "conectionString";

  /**
   * initComponents only sets the chat button margin; all content is added later by setupContent.
   */
  public BookmarkTipDialog(Frame frame, String title, boolean modal)
  {
   super(frame, title, modal);
    try {
      initComponents();

    } catch (Exception e) {
      e.printStackTrace();
    }

 }


  /**
   * Non-modal and owned by the main frame. setUndecorated runs here, before any pack or show,
   * while the dialog is not yet displayable.
   */
  public BookmarkTipDialog()
  {
   this(EerayDM.getDM().getMainFrame(), "ToolTipDialog", false);
  setUndecorated(true);
  }

  /**
   * Creates the dialog on the first call, or after hideDialog has cleared it, and returns the same
   * object until then.
   */
  public static BookmarkTipDialog getInstance()
{
   if (instance == null)
{
     instance = new BookmarkTipDialog();
    }

   return instance;
 }

  /**
   * Uses <userHomeDir>/images/<id>.jpg when that file exists. Otherwise it loads
   * images/default.jpg from the base jar under user.dir.
   */
  ImageIcon loadAvatar(BookmarkDto dto)
{

   String eerayId = dto.getEerayId();
   ImageIcon result = null;
   String path = EerayDM.userHomeDir +
                 File.separator + "images" + File.separator + eerayId +
                 ".jpg";
   boolean exist = new File(path).exists();
   if (!exist)
{
     URL url = null;
     try
{
       url = new URL("jar:file:" + userDir + "/eerayQuanoTecBase.jar!/pelreVo/" +
                     "images/default.jpg");
      }
     catch (MalformedURLException ex)
{
     }

     result = new ImageIcon(url);
    }
   else
{
     result = new ImageIcon(path);
    }
   return result;
 }

  /**
   * Stores the target and builds the card. The entries panel is sized from entryCount before any
   * rows load, so a new dialog starts with 30 px for the header row.
   */
  void setupContent(BookmarkPanel parent, BookmarkDto bookmark)
{

   this.parent = parent;

   this.bookmark = bookmark;

   backgroundPanel.setLayout(backgroundLayout);
   avatarPanel.setPreferredSize(new Dimension(100, 150));
   avatarPanel.setLayout(avatarLayout);
   backgroundPanel.setPreferredSize(new Dimension(50, 100));
   entriesPanel.setBorder(BorderFactory.createEtchedBorder());
   entriesPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
   entriesPanel.setPreferredSize(new Dimension(450, 30 * (entryCount + 1)));
   avatarLabel.setOpaque(false);
   avatarPanel.setOpaque(false);
   entriesPanel.setOpaque(false);
   infoPanel.setOpaque(false);
  nameLabel.setOpaque(false);
   noteArea.setOpaque(false);
   labelRowPanel.setOpaque(false);
   styleLabel.setOpaque(false);
   idLabel.setOpaque(false);
   statusLabel.setOpaque(false);
    avatarLabel.setIcon(loadAvatar(bookmark));
   infoPanel.setLayout(infoLayout);
   nameLabel.setText(bookmark.getEerayId());
   nameLabel.setToolTipText(bookmark.getEerayId());
   noteArea.setText(bookmark.getSelf());
   noteArea.setWrapStyleWord(true);
   noteArea.setEditable(false);
   noteArea.setColumns(60);
   noteArea.setLineWrap(true);
   noteArea.setAutoscrolls(true);
   noteArea.setToolTipText(bookmark.getSelf());
   chatButton.setText(I18nClient.getDM().getKey("IG"));
   chatButton.setFocusable(false);
   chatButton.setPreferredSize(new Dimension(90, 30));
   // Opens a session with a one-element list holding this contact's ID, then hides the card.
   chatButton.addActionListener(new ActionListener()
{
     public void actionPerformed(ActionEvent event)
{
        java.util.Vector vector = new java.util.Vector();
        vector.add(BookmarkTipDialog.this.bookmark.getEerayId());
        MessageHistory.getInstance().sendMagicSession(vector,  "",null,"");
        BookmarkTipDialog.this.hideDialog();
      }

   });
  // The close icon comes from the base jar. A malformed URL leaves the button without an icon but
  // still working.
  try
{
     ImageIcon icon = new ImageIcon(new URL("jar:file:" + userDir +
         "/eerayQuanoTecBase.jar!/pelreVo/" +
        "buttons/close.jpg"));
     closeButton.setIcon(icon);
   }
   catch (MalformedURLException e)
{}
  closeButton.setHorizontalAlignment(SwingConstants.CENTER);
   closeButton.setVerticalAlignment(SwingConstants.CENTER);
   closeButton.setPreferredSize(new Dimension(28, 26));
    closeButton.setBorder(null);
   closeButton.addActionListener(new ActionListener() {
     public void actionPerformed(ActionEvent event)
{
      BookmarkTipDialog.this.hideDialog();
      }
    });

  labelRowPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
   styleLabel.setText(I18nClient.getDM().getKey("IMStyle"));
   styleLabel.setPreferredSize(new Dimension(80, 30));
   idLabel.setText("IMID");
   idLabel.setPreferredSize(new Dimension(100, 30));
   statusLabel.setPreferredSize(new Dimension(80, 30));
   statusLabel.setText(I18nClient.getDM().getKey("Status"));
    getContentPane().add(backgroundPanel, BorderLayout.CENTER);
    backgroundPanel.add(avatarPanel, BorderLayout.NORTH);
   backgroundPanel.add(entriesPanel, BorderLayout.CENTER);
   avatarPanel.setPreferredSize(new Dimension(380, 100));
   avatarPanel.add(avatarLabel, new XYConstraints(1, 2, 98, 98));
   infoPanel.add(nameLabel, new XYConstraints(4, 2, 150, 30));
   avatarPanel.add(infoPanel, new XYConstraints(100, 0, 280, 136));
  infoPanel.add(noteArea, new XYConstraints(4, 40, 270, 68));
   infoPanel.add(chatButton, new XYConstraints(150, 5, 90, 29));
  infoPanel.add(closeButton, new XYConstraints(250, 5, 28, 26));
   infoPanel.setPreferredSize(new Dimension(300, 100));
   entriesPanel.add(labelRowPanel, new XYConstraints(0, 2, 380, 27));
   labelRowPanel.add(styleLabel);
   labelRowPanel.add(idLabel);
   labelRowPanel.add(statusLabel);
   // Must run before the sizing below, which reads entryCount. With 2 rows the height is 160 +
   // 2*30 = 220, and getDialogHeight returns 250.
   loadChatEntries();
   backgroundPanel.setPreferredSize(new Dimension(380, 160 +
   entryCount * 30));

   setExtraHeight(160 + entryCount * 30);
   setResizable(false);
 }

  private void initComponents()
  throws Exception
   {
    chatButton.setMargin(new Insets(0, 0, 0, 0));
  }

  /**
   * Adds one row per IM tip whose type has a registered messenger and skips the rest. A null or
   * empty tip array adds nothing.
   */
  public void loadChatEntries()
{
   IMtip[] mtips = bookmark.getImTips();
  if (bookmark.getImTips() == null)
      return;
  if (mtips.length == 0)
      return;
  for (int i = 0; i < mtips.length; i++)
{
    JPanel row = new JPanel();

  FlowLayout rowLayout = new FlowLayout(FlowLayout.LEFT, 5, 2);
     JLabel nameCell = new JLabel();
     JLabel idCell = new JLabel();
     JLabel statusCell = new JLabel();
     JButton chatBtn = new JButton();

    nameCell.setOpaque(false);
     statusCell.setOpaque(false);
     idCell.setOpaque(false);
     row.setOpaque(false);

     IMtip mtip = mtips[i];
     this.imType = mtip.getType();
     MessengerInterface mi = IMManager.getInstance().getIMByType(this.imType);

    if (mi != null)
{
       IM im = (IM) mi;

       // The status icon is chosen by the messenger from the tip's label.
       ImageIcon statusIcon = mi.getStatusIcon(mtip.getLabel());

       String imName = im.getImName();
       this.imId = mtip.getAddress();
       idCell.setToolTipText(this.imId);
       String note = mtip.getNote();

       nameCell.setText(imName);
       nameCell.setPreferredSize(new Dimension(80, 25));
       idCell.setText(this.imId);
       idCell.setPreferredSize(new Dimension(100, 25));
       statusCell.setIcon(statusIcon);
       statusCell.setPreferredSize(new Dimension(80, 25));
       statusCell.setToolTipText(note);
       chatBtn.setPreferredSize(new Dimension(60, 25));
       chatBtn.setText(I18nClient.getDM().getKey("Chat"));
       // The listener code is shared by all rows and the fields change on each loop pass, so each
       // button carries its own type and address in its action command.
       chatBtn.setActionCommand(this.imType + this.separator + this.imId);
       chatBtn.addActionListener(new ActionListener()
{
         public void actionPerformed(ActionEvent event)
{
           String actionCommand = event.getActionCommand();
           if (actionCommand == null || actionCommand.length() == 0)
{
             return;
            }

           // The first part is parsed as the IM type and the second is the address passed to
           // addFriend with this bookmark.
           String[] ss = actionCommand.split(BookmarkTipDialog.this.separator);
           MessageHistory.getInstance().addFriend(Integer.parseInt(ss[0]), ss[1],
                                                  BookmarkTipDialog.this.bookmark);

           BookmarkTipDialog.this.hideDialog();
         }

       });
      row.setLayout(rowLayout);
       row.add(nameCell);
       row.add(idCell);
       row.add(statusCell);
       row.add(chatBtn);
       this.entryCount += 1;
       this.entriesPanel.add(row);
      }
   }
 }

  /**
   * pack runs first so the size is current. y is saved before clamping, then limited to the screen
   * height minus getDialogHeight: on a 768 px screen with height 250, y=600 becomes 518.
   */
  public void showAt(double x, double y) {
    pack();
    this.savedY = y;
    int height = Toolkit.getDefaultToolkit().getScreenSize().height;
    if (y >= (height - this.getDialogHeight()))
{
      y = (height - this.getDialogHeight());
     }

   dialogY = EerayDM.getDM().getMainFrame().getY();
   setLocation((int) x, (int) y);
   setVisible(true);
  }

  /**
   * dx is used as the absolute x; dy is added to savedY, which is not updated here, so repeated
   * calls offset from the showAt position. With savedY 100 and dy 50, y is 150, subject to the
   * same bottom clamp.
   */
  public void moveBy(double dx, double dy)
{
   double newY = this.savedY + dy;
   int height = Toolkit.getDefaultToolkit().getScreenSize().height;
   if (newY >= (height - this.getDialogHeight()))
{
     newY = (height - this.getDialogHeight());
     }
    setLocation((int) dx, (int) newY);
  }

  /**
   * Hides the dialog without disposing it and clears the shared instance, so the next getInstance
   * returns a new dialog.
   */
  public void hideDialog()
{
   setVisible(false);
   instance = null;
 }


  /**
   * Equals extraHeight plus 30: 220 gives 250, and it is 30 before setupContent has run.
   */
  public int getDialogHeight()
{
   return this.extraHeight + 30;
 }

  public void setExtraHeight(int height)
{
   this.extraHeight = height;
 }

}
