/*
 * Shows a modal, read-only dialog with one user's profile and offers three actions on that user.
 * The constructor lays out the components, copies the user's fields into non-editable text boxes,
 * adds one icon label per bit set in the user's sig mask, and then packs. That order matters
 * because pack must see the finished panels. The call, bookmark and close buttons reach
 * callFriend, addBookmark and close through the small listener classes in this package. The
 * UserDto held in friend is the per-dialog state that the filling and action methods read.
 */
package friend;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.exceptions.MagicSessionException;

import eeray.generated.UserDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;

import util.AppLog;

/**
 * All components are created when the object is constructed, so initComponents only configures and
 * places them.
 */
public class FriendDetailDialog extends JDialog {
  JPanel mainPanel = new JPanel();
  XYLayout mainLayout = new XYLayout();
  JLabel netNameLabel = new JLabel();
  JLabel provinceLabel = new JLabel();
  JLabel cityLabel = new JLabel();
  JTextField netNameField = new JTextField();
  JPanel friendPanel = new JPanel();
  XYLayout friendLayout = new XYLayout();
  JTextField provinceField = new JTextField();
  JButton callButton = new JButton();
  JButton bookmarkButton = new JButton();
  JButton closeButton = new JButton();
  JLabel countryLabel = new JLabel();
  JTextField countryField = new JTextField();
  JTextField cityField = new JTextField();
  ButtonGroup buttonGroup = new ButtonGroup();
  JLabel spacerLabel = new JLabel();
  /**
   * Profile being shown. It is set once in the constructor before any filling method runs, and
   * those methods dereference it without a null check.
   */
  UserDto friend = null;
  JLabel basicInfoLabel = new JLabel();
  JPanel basicInfoPanel = new JPanel();
  XYLayout basicInfoLayout = new XYLayout();
  JLabel sigLabel = new JLabel();
  JPanel sigPanel = new JPanel();
  XYLayout sigLayout = new XYLayout();
  BorderLayout borderLayout = new BorderLayout();
  JLabel sexLabel = new JLabel();
  JTextField sexField = new JTextField();
  JLabel ageScopeLabel = new JLabel();
  JTextField ageScopeField = new JTextField();
  XYLayout contentLayout = new XYLayout();
  JLabel languageLabel = new JLabel();
  JTextField languageField = new JTextField();
  JLabel sigLanguageLabel = new JLabel();
  JTextField practiseLanguageField = new JTextField();
  JPanel sigIconPanel = new JPanel();
  /**
   * Layout of sigIconPanel, so the sig icons are placed left to right and wrap to a new row when
   * the panel is full.
   */
  FlowLayout flowLayout = new FlowLayout();


  public FriendDetailDialog(UserDto friend){
    // The application's main frame is the owner, so this modal dialog blocks that frame while it
    // is open.
    super(EerayDM.getDM().getMainFrame());
    this.friend = friend;
    try {
      // Components must be configured before fillFields writes into them, and pack runs last so
      // the preferred size includes the sig icons. Any exception, including one caused by a null
      // friend, is printed and leaves a dialog that was never packed.
      initComponents();
      fillFields();
      showSigIcons();
      pack();
    }
    catch(Exception e) {
      e.printStackTrace(System.err);
    }
  }

  private void fillFields(){
    cityField.setText(friend.getCity());
    // Country, sex, age scope and both languages are stored as codes and are turned into display
    // text by the constants helper. City, province and net name are shown as stored.
    countryField.setText(EerayConstants.strCountry((friend.getCountry())));
    netNameField.setText(friend.getNetName());
    provinceField.setText(friend.getProvince());
    sexField.setText(EerayConstants.strSex(friend.getSex()));
    ageScopeField.setText(EerayConstants.strAgeScope(friend.getAgeScope()));
    languageField.setText(EerayConstants.strLanguage(friend.getLanguage()));
    practiseLanguageField.setText(EerayConstants.strLanguage(friend.getPractiseLanguage()));
  }

  public void showSigIcons(){
    Font f = I18nClient.getDM().getFont();
    // Bit mask of the user's sig flags. Each bit index also selects an icon name in SIG and a
    // tooltip through strSig.
    long sig = friend.getSig();
    System.out.println("Sig = " +sig);
    int iconOrder = 0;
    String home = System.getProperty("user.dir");
    // one icon for each bit set in the sig mask
    for(int ii = 0; ii < 17; ii ++){
      if(0 != ((sig)&(1 << ii))) {
        iconOrder++;
        JLabel label = new JLabel();

        label.setFont(f);
        label.setHorizontalAlignment(SwingConstants.CENTER);

//jar:file名字要全
        ImageIcon img = null;
        try {
          // The gif is read from inside a jar found in the working directory given by user.dir. A
          // jar:file URL needs that full absolute path, as the note above says.
          img = new ImageIcon(new URL("jar:file:" + home + '/' + "eerayQuanoTecBase.jar!/pelreVo/" + "sigico/" + EerayConstants.SIG[ii] + ".gif"));
        }
        catch (MalformedURLException ex) {
          // A malformed URL is only logged, and the label is still added with a null icon, so its
          // tooltip remains.
          AppLog.error(ex.getMessage());
        }
        label.setIcon(img);

        label.setToolTipText(EerayConstants.strSig(ii));
        sigIconPanel.add(label,new FlowLayout());

      }
    }
  }

  //Component initialization
  private void initComponents() throws Exception  {
    Font f = I18nClient.getDM().getFont();
    mainPanel.setLayout(mainLayout);
    netNameLabel.setFont(f);
    netNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    netNameLabel.setText(I18nClient.getDM().getKey("NetName"));
    provinceLabel.setFont(f);
    provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    provinceLabel.setText(I18nClient.getDM().getKey("Province"));
    cityLabel.setFont(f);
    cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    cityLabel.setText(I18nClient.getDM().getKey("City"));
    friendPanel.setFont(f);
    friendPanel.setBorder(BorderFactory.createEtchedBorder());
    // Sizes are fixed pixel values, which fits a dialog that is made non-resizable further down.
    friendPanel.setPreferredSize(new Dimension(500, 213));
    friendPanel.setLayout(friendLayout);
    netNameField.setFont(f);
    // Every text field in this dialog is set non-editable, because the dialog only displays the
    // profile.
    netNameField.setEditable(false);
    netNameField.setText("");
    callButton.setFont(f);
    callButton.setMargin(new Insets(2, 2, 2, 2));
    callButton.setText(I18nClient.getDM().getKey("Call"));
    // Each button gets its own listener object that calls back into this dialog. This keeps the
    // action code in callFriend, addBookmark and close.
    callButton.addActionListener(new CallButtonListener(this));
    bookmarkButton.setFont(f);
    bookmarkButton.setMargin(new Insets(2, 2, 2, 2));
    bookmarkButton.setText(I18nClient.getDM().getKey("AddToBookmark"));
    bookmarkButton.addActionListener(new BookmarkButtonListener(this));
    closeButton.setFont(f);
    closeButton.setMargin(new Insets(2, 2, 2, 2));
    closeButton.setText(I18nClient.getDM().getKey("Close"));
    closeButton.addActionListener(new CloseButtonListener(this));
    countryLabel.setFont(f);
    countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    countryLabel.setText(I18nClient.getDM().getKey("Country"));
    cityField.setToolTipText(I18nClient.getDM().getKey("SelectCity"));
    cityField.setEditable(false);
    cityField.setActionCommand("");
    countryField.setToolTipText(I18nClient.getDM().getKey("SelectCountry"));
    countryField.setEditable(false);
    countryField.setActionCommand("");
    countryField.setEnabled(true);
    countryField.setFont(f);
    cityField.setFont(f);
    provinceField.setFont(f);
    provinceField.setEditable(false);
    provinceField.setActionCommand("");
    mainPanel.setFont(f);
    mainPanel.setPreferredSize(new Dimension(640, 460));
    spacerLabel.setFont(f);
    basicInfoLabel.setFont(f);
    basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
    basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
    basicInfoPanel.setLayout(basicInfoLayout);
    sigLabel.setFont(f);
    sigLabel.setText(I18nClient.getDM().getKey("Sig"));
    sigPanel.setBorder(BorderFactory.createEtchedBorder());
    sigPanel.setLayout(sigLayout);
    // Because the dialog is modal, a caller's setVisible(true) blocks until close disposes the
    // dialog.
    this.setModal(true);
    this.setResizable(false);
    this.setTitle(I18nClient.getDM().getKey("FriendDetail"));
    this.getContentPane().setLayout(borderLayout);
    sexLabel.setFont(f);
    sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sexLabel.setText(I18nClient.getDM().getKey("Sex"));
    sexField.setEnabled(true);
    sexField.setFont(f);
    sexField.setEditable(false);
    ageScopeLabel.setFont(f);
    ageScopeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    ageScopeLabel.setText(I18nClient.getDM().getKey("AgeScope"));
    ageScopeField.setFont(f);
    ageScopeField.setEditable(false);
    languageLabel.setFont(f);
    languageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    languageLabel.setText(I18nClient.getDM().getKey("Language"));
    languageField.setFont(f);
    languageField.setEditable(false);
    sigLanguageLabel.setFont(f);
    sigLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sigLanguageLabel.setText(I18nClient.getDM().getKey("SigLanguage"));
    practiseLanguageField.setFont(f);
    practiseLanguageField.setEditable(false);
    sigIconPanel.setFont(f);
    sigIconPanel.setBorder(null);
    sigIconPanel.setLayout(flowLayout);
    // XYConstraints give x, y, width and height in pixels relative to the parent panel, so moving
    // one component means editing its numbers here.
    mainPanel.add(spacerLabel, new XYConstraints(19, 269, -1, -1));
    this.getContentPane().add(mainPanel,  BorderLayout.CENTER);
    sigPanel.add(sigIconPanel,  new XYConstraints(80, 22, 294, 106));
    mainPanel.add(callButton,  new XYConstraints(192, 418, 102, -1));
    mainPanel.add(friendPanel, new XYConstraints(22, 17, 591, 385));
    friendPanel.add(basicInfoPanel,  new XYConstraints(16, 23, 554, 160));
    friendPanel.add(sigPanel,  new XYConstraints(16, 207, 554, 154));
    basicInfoPanel.add(netNameLabel, new XYConstraints(14, 13, 146, -1));
    basicInfoPanel.add(languageLabel, new XYConstraints(14, 119, 146, 22));
    basicInfoPanel.add(netNameField, new XYConstraints(164, 11, 116, 23));
    basicInfoPanel.add(countryLabel,      new XYConstraints(283, 13, 121, -1));
    basicInfoPanel.add(countryField, new XYConstraints(404, 11, 135, 23));
    basicInfoPanel.add(sigLanguageLabel, new XYConstraints(283, 118, 121, 25));
    basicInfoPanel.add(sexLabel, new XYConstraints(14, 45, 146, 27));
    basicInfoPanel.add(ageScopeLabel, new XYConstraints(14, 87, 146, 18));
    basicInfoPanel.add(sexField, new XYConstraints(164, 47, 91, 23));
    basicInfoPanel.add(practiseLanguageField, new XYConstraints(404, 119, 135, 23));
    basicInfoPanel.add(provinceField, new XYConstraints(404, 47, 135, 23));
    basicInfoPanel.add(cityField, new XYConstraints(404, 83, 135, 23));
    basicInfoPanel.add(provinceLabel, new XYConstraints(283, 48, 121, -1));
    basicInfoPanel.add(cityLabel, new XYConstraints(283, 83, 121, -1));
    basicInfoPanel.add(ageScopeField, new XYConstraints(164, 83, 115, 23));
    basicInfoPanel.add(languageField,  new XYConstraints(164, 119, 115, 23));
    mainPanel.add(closeButton,  new XYConstraints(527, 420, 85, 25));
    mainPanel.add(bookmarkButton, new XYConstraints(346, 418, 118, -1));
    friendPanel.add(sigLabel, new XYConstraints(15, 191, 161, -1));
    friendPanel.add(basicInfoLabel, new XYConstraints(19, 4, 163, -1));
    // Pressing Enter anywhere in the dialog triggers the Call button.
    this.getRootPane().setDefaultButton(callButton);

  }

  public void callFriend(ActionEvent a){
    // The call list holds exactly one ID, the shown friend's, and the logged-in user's ID is
    // passed as the caller.
    Vector<String> call = new Vector();
    call.add(friend.getEerayID());
    MagicCall mc = new MagicCall(EerayDM.getDM().getLoginId(), call, "no Description");
    try {
	// The session is created and opened in one step. A session error does not close this dialog.
	EerayDM.getDM().commPlatform.createSession(mc).openSession();
    } catch (MagicSessionException ex) {
	ex.printStackTrace();
	// The failure message is shown in an error box titled with the localized Call text, and the
	// user can retry from the same dialog.
	JOptionPane.showMessageDialog(this, ex.getMessage(), I18nClient.getDM().getKey("Call"), JOptionPane.ERROR_MESSAGE);
    }
  }
  public void addBookmark(ActionEvent a){
    // A friend whose ID is already in the bookmark list is skipped silently, so clicking twice
    // never adds a duplicate.
    if (BookmarkList.getBM().findByEerayId(friend.getEerayID()) != null) {
      return; // already bookmarked
    }
    BookmarkDto b = new BookmarkDto();
    // The reserved field of the bookmark is filled with the localized SigFriend text.
    b.setReserved(I18nClient.getDM().getKey("SigFriend"));
    b.setUserId(friend.getUserID());
    b.setNetName(friend.getNetName());
    b.setRole(friend.getRole());
    b.setEerayId(friend.getEerayID());
    b.setImIds(friend.getImIDs());
    b.setImMark(friend.getImMark());
    b.setImPriority(friend.getImPriority());
    // The DTO is built before this check, but with no current user it is discarded and nothing is
    // stored.
    if (EerayDM.getDM().getCurrentUser() == null)return;
    BookmarkList.getBM().addBookmarkDto(b);
  }

  public void close(ActionEvent a){
    // Releases the dialog's native resources, and the modal caller waiting in setVisible resumes.
    this.dispose();
  }
}
