/*
 * Shows one user's profile in a modal, fixed-size dialog owned by the main frame, with three
 * buttons captioned by the Call, SendMessage and Close keys. The constructor stores the UserDto,
 * builds and places the components in jbInit, fills them in fillFields, then packs the dialog to
 * the background panel's 617x422 preferred size. fillFields also asks ServiceStubRegistry for the
 * user's photo and falls back to an icon read from a jar when none comes back. callUser opens a
 * communication session to the user, openImChat opens a SendMessageDialog over an
 * instant-messaging service both users share, and close disposes the dialog.
 */
package app.profile;

import bookmark.IMtip;
import bookmark.SendMessageDialog;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.exceptions.MagicSessionException;

import eeray.generated.UserDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import im.IM;
import im.MessengerInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.IOException;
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
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;

import util.Tools;

import whiteBoard.BackgroundImagePanel;

/**
 * <p>标题: 用户基本信息书写板</p>
 */

public class UserInfoDialog
    extends JDialog {
  /**
   * Everything visible is placed on this panel with absolute coordinates; it fills the content
   * pane and its preferred size sets the packed dialog size.
   */
  JPanel backgroundPanel = new BackgroundImagePanel(
      "bgimages/background0.png");
  XYLayout mainLayout = new XYLayout();
  JLabel netNameLabel = new JLabel();
  JLabel provinceLabel = new JLabel();
  JLabel cityLabel = new JLabel();
  JTextField netNameField = new JTextField();
  JTextField ageScopeField = new JTextField();
  JTextField provinceField = new JTextField();
  JLabel eduLevelLabel = new JLabel();
  JTextField educationField = new JTextField();
  JLabel countryLabel = new JLabel();
  JTextField countryField = new JTextField();
  JTextField cityField = new JTextField();

  ButtonGroup buttonGroup = new ButtonGroup();

  /**
   * Source of every value shown and of the IDs used by callUser and openImChat; set once by the
   * constructor.
   */
  UserDto user = null;
  JPanel detailPanel = new JPanel();
  XYLayout detailLayout = new XYLayout();
  JLabel occupationLabel = new JLabel();

  BorderLayout contentLayout = new BorderLayout();
  JLabel currencyLabel = new JLabel();
  JTextField currencyField = new JTextField();
  JTextField sexField = new JTextField();
  JLabel sexLabel = new JLabel();
  JLabel ageScopeLabel = new JLabel();
  JLabel nativeLanguageLabel = new JLabel();
  JLabel sigLanguageLabel = new JLabel();
  JTextField nativeLanguageField = new JTextField();
  JTextField sigLanguageField = new JTextField();
  JTextField occupationField = new JTextField();
  /**
   * These three buttons are the only interactive components; every field and the text area are
   * non-editable.
   */
  JButton callButton = new JButton();
  JButton sendMessageButton = new JButton();
  JButton closeButton = new JButton();
  JLabel selfMessageLabel = new JLabel();
  JTextArea selfMessageArea = new JTextArea();
  /**
   * Shows only an icon; its text is cleared and the icon is centred both ways inside a fixed
   * 154x135 frame.
   */
  JLabel photoLabel = new JLabel();

  /**
   * The owner frame comes from EerayDM.getDM().getMainFrame(). jbInit must run before fillFields
   * because it sets netNameField and selfMessageArea to empty text, and pack comes last so the
   * size is taken from the finished layout. If anything throws, it is printed to standard error,
   * pack is skipped and the dialog keeps whatever state it had reached.
   */
  public UserInfoDialog(UserDto user) {
    super(EerayDM.getDM().getMainFrame());
    this.user = user;
    try {
      jbInit();
      fillFields();
      pack();
      //错误处理：打印出错错误，并不去处理
    }
    catch (Exception e) {
      e.printStackTrace(System.err);
    }
  }

  /**
   * 填充字段
   */
  private void fillFields() {
    // Indexes EerayConstants.COUNTRY directly instead of using a str helper, so a code outside the
    // array's bounds throws ArrayIndexOutOfBoundsException before the other fields are set; the
    // catch below only takes IOException, so that exception reaches the constructor's handler.
    countryField.setText(EerayConstants.COUNTRY[user.getCountry()]);
    cityField.setText(user.getCity());
    provinceField.setText(user.getProvince());
    netNameField.setText(user.getNetName());
    sexField.setText(EerayConstants.strSex(user.getSex()));
    educationField.setText(EerayConstants.strEducation(user.getEducationLevel()));
    occupationField.setText(EerayConstants.strOccupation(user.getOccupation()));
    ageScopeField.setText(EerayConstants.strAgeScope(user.getAgeScope()));
    currencyField.setText(EerayConstants.strCurrency(user.getCurrency()));
    // The native-language and practise-language codes share the strLanguage table; the practise
    // language is shown under the SigLanguage caption.
    nativeLanguageField.setText(EerayConstants.strLanguage(user.getLanguage()));
    sigLanguageField.setText(EerayConstants.strLanguage(user.getPractiseLanguage()));
    selfMessageArea.setText(user.getSelf());
    try {
      byte[] imageData = null;
      // Fetched by the numeric user ID; callUser uses getEerayID instead. Non-null bytes are
      // decoded by ImageIcon at their own size, with no scaling to the label, so a picture larger
      // than 154x135 is clipped around its centre.
      imageData = ServiceStubRegistry.getInstance().getUserManager2().getImage(user.getUserID());
      if (imageData != null) {
        photoLabel.setIcon(new ImageIcon(imageData));
      } else {
        // The fallback icon is read from eerayQuanoTecBase.jar in the working directory
        // (user.dir), not from the classpath. It only appears when the program runs from the
        // folder that holds that jar.
        String rootPath = System.getProperty("user.dir");
        // With user.dir set to /opt/app, the URL becomes
        // jar:file:/opt/app/eerayQuanoTecBase.jar!/pelreVo/images/eerayico31.gif.
        URL url = new URL("jar:file:" + rootPath +
            "/eerayQuanoTecBase.jar!/pelreVo/" + "images/eerayico31.gif");
        photoLabel.setIcon(new ImageIcon(url));
      }
    }
    catch (IOException ex) {
      ex.printStackTrace(System.err);
    }

  }

  private void jbInit() throws Exception {
    //此处为国际化界面提供了字体，并初始化了各项标签
    Font font = I18nClient.getDM().getFont();
    backgroundPanel.setLayout(mainLayout);
    netNameLabel.setFont(font);
    netNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    netNameLabel.setText(I18nClient.getDM().getKey("NetName"));
    provinceLabel.setFont(font);
    provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    provinceLabel.setText(I18nClient.getDM().getKey("Province"));
    cityLabel.setFont(font);
    cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    cityLabel.setText(I18nClient.getDM().getKey("City"));
    eduLevelLabel.setFont(font);
    eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
    netNameField.setFont(font);
    netNameField.setEditable(false);
    netNameField.setText("");
    countryLabel.setFont(font);
    countryLabel.setText(I18nClient.getDM().getKey("Country"));
    countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    ageScopeField.setEnabled(true);
    ageScopeField.setFont(font);
    ageScopeField.setToolTipText("");
    ageScopeField.setEditable(false);
    ageScopeField.setActionCommand("");
    educationField.setEnabled(true);
    educationField.setFont(font);
    educationField.setEditable(false);
    educationField.setActionCommand("");
    cityField.setToolTipText("");
    cityField.setEditable(false);
    cityField.setActionCommand("");
    countryField.setToolTipText("");
    countryField.setEditable(false);
    countryField.setActionCommand("");
    countryField.setEnabled(true);
    countryField.setFont(font);
    cityField.setFont(font);
    provinceField.setFont(font);
    provinceField.setToolTipText("");
    provinceField.setEditable(false);
    provinceField.setActionCommand("");
    backgroundPanel.setFont(font);
    // Minimum and preferred sizes are equal, so pack sizes the content to exactly 617x422;
    // combined with setResizable(false), the fixed XY positions always fit.
    backgroundPanel.setMinimumSize(new Dimension(617, 422));
    backgroundPanel.setPreferredSize(new Dimension(617, 422));
    detailPanel.setBorder(BorderFactory.createEtchedBorder());
    detailPanel.setOpaque(false);
    detailPanel.setLayout(detailLayout);
    occupationLabel.setFont(font);
    occupationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    occupationLabel.setText(I18nClient.getDM().getKey("Occupation"));
    currencyLabel.setFont(font);
    currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    currencyLabel.setText(I18nClient.getDM().getKey("Currency"));
    currencyField.setEnabled(true);
    currencyField.setFont(font);
    currencyField.setEditable(false);
    sexField.setEnabled(true);
    sexField.setFont(font);
    sexField.setEditable(false);
    sexLabel.setFont(font);
    sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sexLabel.setText(I18nClient.getDM().getKey("Sex"));
    ageScopeLabel.setFont(font);
    ageScopeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    ageScopeLabel.setText(I18nClient.getDM().getKey("AgeScope"));
    nativeLanguageLabel.setFont(font);
    nativeLanguageLabel.setText(I18nClient.getDM().getKey("NativeLanguage"));
    nativeLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sigLanguageLabel.setFont(font);
    sigLanguageLabel.setText(I18nClient.getDM().getKey("SigLanguage"));
    sigLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    nativeLanguageField.setEnabled(true);
    nativeLanguageField.setFont(font);
    nativeLanguageField.setToolTipText("");
    nativeLanguageField.setEditable(false);
    nativeLanguageField.setActionCommand("");
    sigLanguageField.setEnabled(true);
    sigLanguageField.setFont(font);
    sigLanguageField.setToolTipText("");
    sigLanguageField.setEditable(false);
    sigLanguageField.setActionCommand("");
    occupationField.setEnabled(true);
    occupationField.setFont(font);
    occupationField.setEditable(false);
    callButton.setFont(font);
    // Small margins leave room for the localized caption inside the 114-pixel button width set by
    // the layout.
    callButton.setMargin(new Insets(2, 2, 2, 2));
    callButton.setText(I18nClient.getDM().getKey("Call"));
    // Each listener object is given this dialog.
    callButton.addActionListener(new ForwardingActionListener(this));
    sendMessageButton.setFont(font);
    sendMessageButton.setMargin(new Insets(2, 2, 2, 2));
    sendMessageButton.setText(I18nClient.getDM().getKey("SendMessage"));
    sendMessageButton.addActionListener(new DelegatingActionListener(this));
    closeButton.setFont(font);
    closeButton.setMargin(new Insets(2, 2, 2, 2));
    closeButton.setText(I18nClient.getDM().getKey("Close"));
    closeButton.addActionListener(new CloseListener(this));
    // Being modal, setVisible(true) blocks the code that shows the dialog until the dialog is
    // disposed.
    this.setModal(true);
    this.setResizable(false);
    this.setTitle(I18nClient.getDM().getKey("CUserDetailInfo"));
    this.getContentPane().setLayout(contentLayout);
    selfMessageLabel.setFont(font);
    selfMessageLabel.setText(I18nClient.getDM().getKey("SelfMessage"));
    selfMessageArea.setBorder(BorderFactory.createLoweredBevelBorder());
    selfMessageArea.setText("");
    selfMessageArea.setEditable(false);
    photoLabel.setBorder(BorderFactory.createEtchedBorder());
    photoLabel.setText("");
    photoLabel.setHorizontalAlignment(SwingConstants.CENTER);
    photoLabel.setVerticalAlignment(SwingConstants.CENTER);
    this.getContentPane().add(backgroundPanel, BorderLayout.CENTER);
    this.getContentPane().add(backgroundPanel, BorderLayout.CENTER);
    // The left column puts captions ending at x 130 and fields at x 150, 124 wide, on rows about
    // 29 pixels apart from y 12 to 217. The right column has country, province and city at x 408
    // on the lower three rows, with the photo filling the space above them.
    detailPanel.add(netNameLabel, new XYConstraints(28, 15, 102, -1));
    detailPanel.add(eduLevelLabel, new XYConstraints(28, 102, 102, -1));
    detailPanel.add(sexLabel, new XYConstraints(36, 44, 94, -1));
    detailPanel.add(occupationLabel, new XYConstraints(36, 73, 94, -1));
    detailPanel.add(occupationField, new XYConstraints(150, 70, 124, 20));
    detailPanel.add(ageScopeLabel, new XYConstraints(28, 132, 102, -1));
    detailPanel.add(currencyLabel, new XYConstraints(36, 161, 94, -1));
    detailPanel.add(countryField,
                    new XYConstraints(408, 158, 124, 20));
    detailPanel.add(countryLabel, new XYConstraints(281, 161, 104, -1));
    detailPanel.add(cityLabel, new XYConstraints(281, 220, 104, -1));
    detailPanel.add(provinceField, new XYConstraints(408, 187, 124, 20));
    detailPanel.add(provinceLabel, new XYConstraints(280, 190, 105, -1));
    detailPanel.add(nativeLanguageField, new XYConstraints(150, 187, 124, 20));
    detailPanel.add(nativeLanguageLabel, new XYConstraints(29, 190, 101, -1));
    detailPanel.add(educationField, new XYConstraints(150, 99, 124, 20));
    detailPanel.add(ageScopeField, new XYConstraints(150, 129, 124, 20));
    detailPanel.add(currencyField, new XYConstraints(150, 158, 124, 20));
    detailPanel.add(sexField, new XYConstraints(150, 41, 124, -1));
    detailPanel.add(netNameField, new XYConstraints(150, 12, 124, -1));
    detailPanel.add(sigLanguageField, new XYConstraints(150, 217, 124, -1));
    detailPanel.add(sigLanguageLabel, new XYConstraints(3, 220, 127, -1));
    detailPanel.add(cityField, new XYConstraints(408, 217, 124, -1));
    detailPanel.add(photoLabel, new XYConstraints(377, 14, 154, 135));
    // The buttons share row y 381 below detailPanel, which ends at y 370; from left to right they
    // are Call at x 129, SendMessage at x 267 and Close at x 402.
    backgroundPanel.add(sendMessageButton,
                        new XYConstraints(267, 381, 114, -1));
    backgroundPanel.add(callButton, new XYConstraints(129, 381, 114, -1));
    backgroundPanel.add(closeButton, new XYConstraints(402, 381, 64, -1));
    backgroundPanel.add(detailPanel, new XYConstraints(26, 9, 568, 361));
    // The self-message caption and area sit under both columns; the area spans y 270 to 337 within
    // detailPanel's 361-pixel height.
    detailPanel.add(selfMessageLabel, new XYConstraints(70, 244, -1, -1));
    detailPanel.add(selfMessageArea, new XYConstraints(70, 270, 467, 67));

  }

  /**
   * Starts a call to this one user, identified by getEerayID, with a fixed description. The dialog
   * closes only when the session opens; a MagicSessionException is printed and shown, and the
   * dialog stays open.
   */
  public void callUser(ActionEvent e) {
    // MagicCall takes a Vector of callee IDs; here it always holds exactly one, the shown user's
    // eeray ID.
    Vector userIDs = new Vector();
    userIDs.add(user.getEerayID());
    // The caller is the logged-in ID, and the description text is fixed.
    MagicCall mCall = new MagicCall(EerayDM.getDM().getLoginId(),
                                    userIDs, "no Description");
    try {
      // createSession and openSession are chained, so dispose on the next line is reached only if
      // both return normally.
      EerayDM.getDM().commPlatform.createSession(mCall).openSession();
      //创建并发起一个呼叫
      this.dispose();

    }
    catch (MagicSessionException ex) {
      // Only MagicSessionException is handled; any other runtime exception passes to the caller of
      // callUser.
      ex.printStackTrace();
      JOptionPane.showMessageDialog(this, ex.getMessage(),
          I18nClient.getDM().getKey("Call"), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Disposing ends the modal wait, so the code that showed the dialog continues.
   */
  public void close(ActionEvent e) {
    dispose();
  }

  public void openImChat(ActionEvent e) {

    // 先看看我和他共有的im方式
    int commonIM =
        (EerayDM.getDM().getCurrentUser().getImMark()) &
        (this.user.getImMark());
    // The masks are ANDed bit by bit, so only bits set for both users survive: 5 (0b101) & 6
    // (0b110) gives 4 (0b100). A result of zero ends the method without any message to the user.
    if (commonIM == 0) {
      return;
    }

    // 看看共有的IM里面有没有我配置过的
    MessengerInterface messenger = im.IMManager.getInstance().
        getIMByMask(commonIM);
    // A null result also ends the method silently, and no dialog is shown.
    if (messenger == null) {
      return;
    } else {

      // 找到了，看看他使用的地址
      int imType = ( (IM) messenger).getImType();
      IMtip[] tips = util.Tools.parser(user.getImMark(),
                                       user.getImIDs(),
                                       user.getImPriority());
      String addr = null;
      // The loop has no break, so if several entries share imType the last one wins; for types [1,
      // 4, 4] with imType 4, the third address is used. If none matches, addr stays null and is
      // still passed on.
      for (int i = 0; i < tips.length; i++) {
        if (tips[i].getType() == imType) {
          addr = tips[i].getAddress();
        }

      }
      SendMessageDialog smd = new SendMessageDialog(
          user.getNetName(), messenger, addr);
      // The message dialog is centred before it is shown; this dialog stays open behind it.
      Tools.center(smd);
      smd.setVisible(true);
    }
  }

}
