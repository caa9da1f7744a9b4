/*
 * Shows a modal, undecorated login form over the application's main frame and turns its buttons
 * into actions. buildUI lays out a banner panel above a form panel with absolute coordinates,
 * takes every caption from I18nClient keys, and attaches a forwarder listener to each button.
 * onLogin checks that both fields are filled, stores the credentials, calls EerayDM.login2 and
 * goes online on success. The other handlers close the dialog for exit, registration, password
 * reset or proxy setup, and proxy setup first reads any saved settings from proxy.cfg in the data
 * directory.
 */
package pelreVo;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.eeray.util.Tools;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import whiteBoard.BackgroundImagePanel;

public class LoginDialog
    extends JDialog{

  JLabel userNameLabel = new JLabel();
  JLabel passwordLabel = new JLabel();
  JTextField userNameField = new JTextField();
  JButton loginButton = new JButton();
  JPasswordField passwordField = new JPasswordField();
  /**
   * Form panel for the credential fields and buttons; buildUI places its children at fixed
   * XYConstraints, so its 534x200 preferred size must keep enclosing those coordinates.
   */
  JPanel mainPanel = new BackgroundImagePanel("bgimages/background2.png");
  XYLayout mainLayout = new XYLayout();
  XYLayout bannerLayout = new XYLayout();
  JCheckBox autoLoginCheckBox = new JCheckBox();
  JPanel bannerPanel = new BackgroundImagePanel("bgimages/background3.png");
  JLabel titleLabel = new JLabel();
  JButton exitButton = new JButton();
  JButton registerButton = new JButton();
  BorderLayout borderLayout = new BorderLayout();
  JLabel editionLabel = new JLabel();
  JLabel brandLabel = new JLabel();
  JLabel leaderLabel = new JLabel();
  JButton forgotPasswordButton = new JButton();
  JButton placeholderButton = new JButton();
  JButton proxyButton = new JButton();


  /**
   * Any exception from buildUI is only printed, so the dialog is still created, possibly half
   * built; pack sizes it from the two panels, 534 wide and 250 plus 200 high.
   */
  public LoginDialog() {
    super(EerayDM.getDM().getMainFrame());
    try {
      buildUI();
      pack();
      this.toFront();
    }
    catch (Exception ex) {
      ex.printStackTrace(System.err);
    }
  }

  /**
   * Reads the shared font once and applies it to every label, field and button; the registration
   * button gets its font only inside the conditional block.
   */
  void buildUI() throws Exception {
    Font valDigFont=I18nClient.getDM().getFont();
    String file = System.getProperty("user.dir");
    userNameLabel.setFont(valDigFont);
    userNameLabel.setToolTipText("");
    userNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    userNameLabel.setText(I18nClient.getDM().getKey("UserName"));

    getContentPane().setBackground(new Color(51, 0, 153));
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    this.setModal(true);
    this.setResizable(false);
    this.setTitle(I18nClient.getDM().getKey("Login"));
    // setUndecorated must run before the dialog becomes displayable, which is why it comes before
    // the pack call in the constructor.
    this.setUndecorated(true);
    this.getContentPane().setLayout(borderLayout);
    passwordLabel.setFont(valDigFont);
    passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    passwordLabel.setText(I18nClient.getDM().getKey("Password"));
    loginButton.setFont(valDigFont);
    loginButton.setBorder(BorderFactory.createLineBorder(Color.black));
    loginButton.setToolTipText(I18nClient.getDM().getKey("Login"));
    loginButton.setText(I18nClient.getDM().getKey("Login"));
    // The listener gets a reference to this dialog; it is registered here once, so rebuilding the
    // UI would add a second listener.
    loginButton.addActionListener(new LoginActionForwarder(this));
    userNameField.setBackground(Color.white);
    userNameField.setFont(valDigFont);
    userNameField.setBorder(BorderFactory.createEtchedBorder());
    mainPanel.setBorder(BorderFactory.createEtchedBorder());
    mainPanel.setPreferredSize(new Dimension(534, 200));
    mainPanel.setLayout(mainLayout);
    passwordField.setFont(valDigFont);
    autoLoginCheckBox.setBackground(new Color(51, 204, 51));
    autoLoginCheckBox.setFont(valDigFont);
    autoLoginCheckBox.setOpaque(false);
    autoLoginCheckBox.setToolTipText("");
    autoLoginCheckBox.setText(I18nClient.getDM().getKey("AutoLogin"));
    bannerPanel.setBorder(BorderFactory.createEtchedBorder());
    bannerPanel.setPreferredSize(new Dimension(534, 250));
    bannerPanel.setLayout(bannerLayout);
    titleLabel.setFont(valDigFont);
    titleLabel.setForeground(new Color(248, 206, 99));
    titleLabel.setPreferredSize(new Dimension(400, 67));
    titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    titleLabel.setText(I18nClient.getDM().getKey("eazibo"));
    exitButton.setFont(valDigFont);
    exitButton.setBorder(BorderFactory.createLineBorder(Color.black));
    exitButton.setToolTipText("");
    exitButton.setText(I18nClient.getDM().getKey("Exit"));
    exitButton.addActionListener(new LoginExitForwarder(this));
    editionLabel.setFont(valDigFont);
    editionLabel.setForeground(Color.white);
    editionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    if ("P".equals("S")) {
      editionLabel.setText(I18nClient.getDM().getKey("StandardEdition") + EerayDM.fullVersion);
    }
    else if ("P".equals("P")) {
      editionLabel.setText(I18nClient.getDM().getKey("ProfessionalEdition") + EerayDM.fullVersion);

    }
    else if ("P".equals("E")) {
      editionLabel.setText(I18nClient.getDM().getKey("EnterpriseEdition") +EerayDM.fullVersion);
      editionLabel.setText(EerayDM.fullVersion);
    }
    brandLabel.setFont(valDigFont);
    brandLabel.setForeground(new Color(173, 13, 13));
    brandLabel.setText(I18nClient.getDM().getKey("eeRay"));
    leaderLabel.setFont(valDigFont);
    leaderLabel.setForeground(new Color(173, 13, 13));
    leaderLabel.setHorizontalAlignment(SwingConstants.CENTER);
    leaderLabel.setText(I18nClient.getDM().getKey("LeaderInIG"));
    registerButton.setBorder(BorderFactory.createLineBorder(Color.black));
    registerButton.setMargin(new Insets(2, 2, 2, 2));
    forgotPasswordButton.setFont(valDigFont);
    forgotPasswordButton.setOpaque(false);
    forgotPasswordButton.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    forgotPasswordButton.setText(I18nClient.getDM().getKey("forgetpassword"));
    forgotPasswordButton.addActionListener(new
                                           ForgotPasswordForwarder(this));
    // This test and the one before adding registerButton to mainPanel must stay identical, or the
    // button would be shown without text, font or listener.
    if (!"P".equals("E")) {
      registerButton.setOpaque(false);
      registerButton.setFont(valDigFont);
      registerButton.setText(I18nClient.getDM().getKey("Register"));
      registerButton.addActionListener(new
          LoginRegisterForwarder(this));
    }
    proxyButton.setOpaque(false);

    placeholderButton.setText("jButton2");
    proxyButton.setFont(valDigFont);
    proxyButton.setToolTipText("");
    proxyButton.setText(I18nClient.getDM().getKey("ConfigureProxy"));
    proxyButton.addActionListener(new
        LoginProxyForwarder(this));
    // The form panel fills the centre and the banner sits north, so the dialog's height is the sum
    // of the two preferred heights.
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    this.getContentPane().add(bannerPanel, BorderLayout.NORTH);
    // XYConstraints take x, y, width and height in pixels; a width or height of -1 leaves that
    // size to the component's preferred size.
    bannerPanel.add(editionLabel, new XYConstraints(252, 216, 263, -1));
    bannerPanel.add(titleLabel, new XYConstraints(167, 175, 173, -1));
    bannerPanel.add(brandLabel, new XYConstraints(374, 9, -1, -1));
    bannerPanel.add(leaderLabel, new XYConstraints(273, 35, 252, -1));
    mainPanel.add(passwordField, new XYConstraints(226, 58, 151, 20));
    mainPanel.add(exitButton, new XYConstraints(316, 106, 83, 20));
    mainPanel.add(loginButton, new XYConstraints(226, 106, 83, 20));
    mainPanel.add(passwordLabel, new XYConstraints(46, 61, 115, -1));
    mainPanel.add(userNameLabel, new XYConstraints(31, 24, 130, -1));
    mainPanel.add(userNameField, new XYConstraints(226, 21, 151, 20));
    mainPanel.add(autoLoginCheckBox, new XYConstraints(380, 57, 146, -1));
    mainPanel.add(forgotPasswordButton, new XYConstraints(211, 144, 128, 20));
    mainPanel.add(proxyButton, new XYConstraints(350, 144, -1, 20));
    if (!"P".equals("E")) {
      mainPanel.add(registerButton, new XYConstraints(111, 144, 83, 20));
    }
    // Makes Enter in either field trigger loginButton, so keyboard login takes the same path as a
    // click.
    this.getRootPane().setDefaultButton( loginButton );
  }

  /**
   * Stores the credentials and the auto-login choice before calling login2, so they are set even
   * when the login fails. On success the dialog is hidden before goOnline runs and disposed
   * afterwards. The password field is cleared and refocused on both outcomes.
   */
  void onLogin(ActionEvent e) {
    if (!this.validateInput()) {
      return;
    }
    String userID=(userNameField.getText().trim());
    // The password reaches the registry and login2 only as the value returned by
    // Tools.encryptString, never as the typed characters.
    String password=Tools.encryptString(new String(passwordField.getPassword()));
    ServiceStubRegistry.getInstance().setUserName(userID);
    ServiceStubRegistry.getInstance().setPassword(password);
    EerayDM.getDM().setAutoLogin(autoLoginCheckBox.isSelected());
    if(EerayDM.getDM().login2(userID,password)){
      this.setVisible(false);
      EerayDM.getDM().goOnline();
      this.dispose();
    }
    passwordField.setText("");
    passwordField.requestFocus();
  }

  /**
   * Disposing and then calling System.exit(0) ends the whole JVM, not just this dialog.
   */
  void onExit(ActionEvent e) {
    this.dispose();
    System.exit(0);
  }

  /**
   * Returns true only if the trimmed user name is non-empty and the password has at least one
   * character. A name of only spaces fails, but a password of spaces passes because it is not
   * trimmed. Each failure shows a warning with one Ok option and stops at the first missing field.
   */
  boolean validateInput(){
    Object[] options = {I18nClient.getDM().getKey("Ok")};
    String userName=userNameField.getText().toString();
    if (userName == null || userName.trim().equals("")) {
      JOptionPane.showOptionDialog(EerayDM.getDM().getMainFrame(),
                                   I18nClient.getDM().getKey("InputAvalilabilityUserName"),
                                   I18nClient.getDM().getKey("UserNameCaption"),
                                   JOptionPane.OK_OPTION,
                                   JOptionPane.WARNING_MESSAGE,
                                   null, options, options[0]);
      return false;
    }
    else {

      // The length of the char array is checked directly, so no String copy of the password is
      // made here.
      if (passwordField.getPassword().length == 0) {
        JOptionPane.showOptionDialog(EerayDM.getDM().getMainFrame(),
                                     I18nClient.getDM().getKey("InputPassword"),
                                     I18nClient.getDM().getKey("PasswordCaption"),
                                     JOptionPane.OK_OPTION,
                                     JOptionPane.
                                     WARNING_MESSAGE,
                                     null, options, options[0]);
        return false;
      }
    }
    return true;

  }

  /**
   * This dialog is disposed before the registration dialog is created and centred, so it is no
   * longer open once registration starts.
   */
  public void onRegister(ActionEvent e) {
    this.dispose();
    RegisterDialog registerDialog = new RegisterDialog();
    util.Tools.center(registerDialog);
    registerDialog.setVisible(true);
  }


 /**
  * Here the order is the reverse of onRegister: the reset dialog is shown first, and this dialog
  * is disposed only after that setVisible call returns.
  */
 public void onForgotPassword(ActionEvent e) {
                                        ResetPasswordDialog dialog=new ResetPasswordDialog(EerayDM.getDM().getMainFrame());
                                        util.Tools.center(dialog);
                                        dialog.setVisible(true);
                                        this.dispose();
  }


  public void onConfigureProxy(ActionEvent e) {
    // Falls back to a freshly constructed ProxySettings when nothing could be loaded, so the
    // config dialog always gets a non-null object.
    ProxySettings proxy = loadProxyConfig();
    if (proxy == null) {
      proxy = new ProxySettings();
    }
    ProxyConfigDialog dialog = new ProxyConfigDialog(true, proxy);
    util.Tools.center(dialog);
    dialog.setVisible(true);
    this.dispose();
  }

  // Reads the saved proxy settings; null if the file is missing or unreadable.
  ProxySettings loadProxyConfig() {
    // No separator is added, so the data directory string must end with one; for example "/data/"
    // gives "/data/proxy.cfg".
    String fileName = EerayDM.getDM().getDataDir() + "proxy.cfg";
    ProxySettings proxy = new ProxySettings();
    FileInputStream fis = null;

    try {
      File file = new File(fileName);

      // A missing file is the normal first-run case and returns null without printing a trace.
      if (!file.exists()) {
        return null;
      }

      fis = new FileInputStream(file);
      // The ObjectInputStream constructor reads a stream header at once, so the file must have
      // been written through an ObjectOutputStream.
      ObjectInputStream ois = new ObjectInputStream(fis);

      // The record layout is fixed: four UTF strings (host, port, username, password), then two
      // booleans (use proxy, configured). Whatever writes proxy.cfg must keep exactly this order.
      proxy.setHost(ois.readUTF());
      proxy.setPort(ois.readUTF());
      proxy.setUsername(ois.readUTF());
      proxy.setPassword(ois.readUTF());

      proxy.setUseProxy(ois.readBoolean());
      proxy.setConfigured(ois.readBoolean());

      ois.close();
      fis.close();
      return proxy;
    }
    catch (FileNotFoundException ex) {
      ex.printStackTrace();
    }
    catch (IOException ex) {
      // A truncated file ends in an EOFException, which is an IOException, so it is printed here
      // and the method returns null at the end.
      ex.printStackTrace();
    }
    finally {
      // Closes the file stream on every path that opened it, including reads that threw partway
      // through the record.
      if (fis != null) {
        try {
          fis.close();
        }
        catch (IOException ex) {
        }
      }
    }

    return null;
  }
}
