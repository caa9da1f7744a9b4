/*
 * Collects the login of one IM plug-in and writes it straight into that plug-in's IM object. The
 * constructor builds a modal dialog over the main frame and fills the fields from the handler's
 * saved values; the three methods at the end write back to it. A caller that shows the dialog
 * blocks until it is hidden, then reads isOK, because Login and Quit hide the dialog rather than
 * dispose it.
 */
package im;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;

/**
 * Modal login of one IM. It shows the handler's saved user name, password and remember flag.
 * The check box sets the flag on the handler; Login writes the name and password back and sets
 * isOK, Quit leaves isOK false.
 */
public class IMLoginDialog extends JDialog
{
  /**
   * Only jLogin_actionPerformed sets this true, so closing the window or quitting leaves it false.
   */
  public boolean isOK = false;
  IM handler;
  JPanel panel = new JPanel();
  XYLayout xyLayout = new XYLayout();
  JLabel userNameLabel = new JLabel();
  JTextField userNameField = new JTextField();
  JLabel passwordLabel = new JLabel();
  JPasswordField passwordField = new JPasswordField();
  JCheckBox autoCheckBox = new JCheckBox();
  JButton loginButton = new JButton();
  JButton quitButton = new JButton();

  public IMLoginDialog(IM handler, String imName)
  {
    super(EerayDM.getDM().getMainFrame(), imName, true);
    this.handler = handler;
    // A failure while building the components is only printed, and the constructor still returns a
    // dialog.
    try
    {
      initComponents();
      // The title-bar close disposes the dialog without touching isOK or the handler.
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      pack();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  private void initComponents() throws Exception
  {
    Font font = I18nClient.getDM().getFont();
    panel.setLayout(xyLayout);
    panel.setPreferredSize(new Dimension(300, 140));
    userNameLabel.setFont(font);
    userNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    userNameLabel.setText(I18nClient.getDM().getKey("UserName"));
    passwordLabel.setFont(font);
    passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    passwordLabel.setText(I18nClient.getDM().getKey("Password"));
    autoCheckBox.setFont(font);
    autoCheckBox.setText(I18nClient.getDM().getKey("AutoLogin"));
    loginButton.setFont(font);
    loginButton.setText(I18nClient.getDM().getKey("Login"));
    quitButton.setFont(font);
    quitButton.setText(I18nClient.getDM().getKey("Quit"));
    userNameField.setText(handler.getUserName());
    passwordField.setText(handler.getPassword());
    autoCheckBox.setSelected(handler.isRememberPassword());
    loginButton.addActionListener(new LoginActionListener(this));
    quitButton.addActionListener(new QuitActionListener(this));
    autoCheckBox.addActionListener(new AutoActionListener(this));
    panel.add(userNameLabel, new XYConstraints(10, 15, 90, -1));
    panel.add(userNameField, new XYConstraints(110, 12, 170, 20));
    panel.add(passwordLabel, new XYConstraints(10, 45, 90, -1));
    panel.add(passwordField, new XYConstraints(110, 42, 170, 20));
    panel.add(autoCheckBox, new XYConstraints(110, 70, -1, -1));
    panel.add(loginButton, new XYConstraints(110, 105, 80, 22));
    panel.add(quitButton, new XYConstraints(200, 105, 80, 22));
    getContentPane().add(panel);
    // Pressing Enter in either field fires Login, because it is the root pane's default button.
    getRootPane().setDefaultButton(loginButton);
  }

  void jLogin_actionPerformed(ActionEvent e)
  {
    // A blank or all-space name keeps the dialog open and leaves the handler unchanged.
    if (userNameField.getText().trim().length() == 0)
    {
      return;
    }
    handler.setUserName(userNameField.getText().trim());
    // The user name is trimmed but the password is not; the char array from getPassword becomes a
    // String here.
    handler.setPassword(new String(passwordField.getPassword()));
    isOK = true;
    setVisible(false);
  }

  void jQuit_actionPerformed(ActionEvent e)
  {
    isOK = false;
    setVisible(false);
  }

  void jAuto_actionPerformed(ActionEvent e)
  {
    // This writes the protected field directly, which works because the class is in package im
    // like IM; IM has a getter for the flag but no setter.
    handler.rememberPassword = autoCheckBox.isSelected();
  }

}
