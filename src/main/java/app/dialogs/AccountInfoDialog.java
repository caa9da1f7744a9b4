/*
 * Shows a modal, read-only summary of the logged-in user's account. The constructor builds a fixed
 * absolute layout, packs it, then asks the remote user manager for the current user's account and
 * copies its values into non-editable text fields. If no user is logged in, no account comes back,
 * or the query throws a RemoteException, a message is shown and the dialog disposes itself. The
 * constructor never makes the dialog visible itself.
 */
package app.dialogs;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.UseraccountDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;

import whiteBoard.BackgroundImagePanel;

public class AccountInfoDialog
    extends JDialog {
  /**
   * Root panel with the background image; since it is the only content added, its preferred size
   * set in initComponents decides the size pack gives the dialog.
   */
  JPanel mainPanel = new BackgroundImagePanel("bgimages/background0.png");
  XYLayout mainLayout = new XYLayout();
  JPanel infoPanel = new JPanel();
  JButton closeButton = new JButton();
  JLabel accountNumLabel = new JLabel();
  XYLayout infoLayout = new XYLayout();
  /**
   * All six value fields are made non-editable in initComponents, so they only display what
   * loadAccountInfo writes into them.
   */
  JTextField accountIdField = new JTextField();
  JLabel balanceLabel = new JLabel();
  JTextField balanceField = new JTextField();
  JLabel createTimeLabel = new JLabel();
  JTextField createTimeField = new JTextField();
  JLabel totalDepositLabel = new JLabel();
  JLabel totalWithdrawLabel = new JLabel();
  JTextField totalDepositField = new JTextField();
  JTextField totalWithdrawField = new JTextField();
  JLabel accountInfoLabel = new JLabel();
  JTextField currencyField = new JTextField();
  JLabel currencyLabel = new JLabel();

  /**
   * The close operation is set first so closing from the title bar releases the dialog.
   * loadAccountInfo runs after pack, so a dialog it disposes stays disposed. Exceptions are
   * printed to standard error and not rethrown.
   */
  public AccountInfoDialog() {
    // Owned by the main frame, so the dialog stays above that frame and, being modal, blocks input
    // to it while shown.
    super(EerayDM.getDM().getMainFrame());
    try {
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      initComponents();
      pack();
      loadAccountInfo();
    }
    catch(Exception e) {
      e.printStackTrace(System.err);
    }
  }

  /**
   * Fills the value fields from the current user's account. Each path that cannot fill them shows
   * a message and disposes the dialog. The message boxes are parented to this dialog, which is
   * packed but not yet visible when this runs.
   */
  private void loadAccountInfo() {
    // Without a logged-in user there is no user ID to query, so the remote call is never made.
    if(EerayDM.getDM().getCurrentUser() == null) {
      // The one-element options array replaces the buttons YES_NO_OPTION would give, so the box
      // shows only the localized Ok; the dialog is disposed whatever the user does.
      Object[] options = {I18nClient.getDM().getKey("Ok")};
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("ViewInfoNeedToLogin"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.YES_NO_OPTION,
                                   JOptionPane.WARNING_MESSAGE,
                                   null,
                                   options,
                                   options[0]);
      dispose();
      return;
    }
    final int userID = EerayDM.getDM().getCurrentUser().getUserID();
    try {
      UseraccountDto dto = ServiceStubRegistry.getInstance().getUserManager2().queryAccount(
          userID);
      // A null reply is reported with the NoAccountInfo message rather than as an exception, and
      // nothing is filled in.
      if(dto == null) {
        Object[] options = {I18nClient.getDM().getKey("Ok")};
        JOptionPane.showOptionDialog(this,
                                     I18nClient.getDM().getKey("NoAccountInfo"),
                                     I18nClient.getDM().getKey("Prompt"),
                                     JOptionPane.YES_NO_OPTION,
                                     JOptionPane.PLAIN_MESSAGE,
                                     null,
                                     options,
                                     options[0]);
        dispose();
        return;
      }
      // Concatenating the empty string turns the ID into its decimal text whatever its numeric
      // type.
      accountIdField.setText(dto.getAccountID() + "");
      // One formatter serves all four money fields: no grouping separator, at most two fraction
      // digits and no trailing zeros, so 1234.5 shows as 1234.5, 10.0 as 10 and 3.456 as 3.46.
      DecimalFormat formatter = new DecimalFormat("###.##");
      balanceField.setText(formatter.format(dto.getBalance()));
      // Date(long) reads the creation time as milliseconds since the epoch; the pattern prints a
      // 24-hour clock in the JVM's default time zone.
      final String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").
          format(new Date(dto.getCreateTime()));
      createTimeField.setText(createTime);
      totalDepositField.setText(formatter.format(dto.getTotalDeposit()));
      totalWithdrawField.setText(formatter.format(dto.getTotalWithdraw()));
      currencyField.setText(EerayConstants.strCurrency(dto.getCurrency()));
    }
    catch(RemoteException e) {
      // The query is the first step in the try, so after a failed call no field has been filled;
      // the error is shown under the QueryAccountError key before the dialog is disposed.
      I18nClient.getDM().showException(this, e, "QueryAccountError");
      dispose();
    }
  }

  /**
   * Lays out the form. Labels are right-aligned in a column from x 11 to 163, beside value fields
   * starting at x 167. Rows step roughly 33 pixels apart, each label sitting 2 pixels below its
   * field. Throws Exception, which the constructor catches.
   */
  private void initComponents() throws Exception {
    Font font = I18nClient.getDM().getFont();
    mainPanel.setLayout(mainLayout);
    infoPanel.setBorder(BorderFactory.createEtchedBorder());
    infoPanel.setOpaque(false);
    infoPanel.setLayout(infoLayout);
    closeButton.setFont(font);
    closeButton.setToolTipText("");
    closeButton.setText(I18nClient.getDM().getKey("Close"));
    closeButton.addActionListener(new FormButtonListener(this));
    accountNumLabel.setFont(font);
    accountNumLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    accountNumLabel.setText(I18nClient.getDM().getKey("AccountNum"));
    balanceLabel.setFont(font);
    balanceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    balanceLabel.setText(I18nClient.getDM().getKey("Balance"));
    createTimeLabel.setFont(font);
    createTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    createTimeLabel.setText(I18nClient.getDM().getKey("CreateTime"));
    totalDepositLabel.setFont(font);
    totalDepositLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    totalDepositLabel.setText(I18nClient.getDM().getKey("TotalDeposit"));
    totalWithdrawLabel.setFont(font);
    totalWithdrawLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    totalWithdrawLabel.setText(I18nClient.getDM().getKey("TotalWithdraw"));
    // Modal and not resizable, so the absolute positions below never have to reflow.
    this.setModal(true);
    this.setResizable(false);
    this.setTitle(I18nClient.getDM().getKey("SelfAccountInfo"));
    accountIdField.setFont(font);
    accountIdField.setEditable(false);
    balanceField.setFont(font);
    balanceField.setEditable(false);
    createTimeField.setFont(font);
    createTimeField.setEditable(false);
    totalDepositField.setFont(font);
    totalDepositField.setEditable(false);
    totalWithdrawField.setFont(font);
    totalWithdrawField.setEditable(false);
    accountInfoLabel.setFont(font);
    accountInfoLabel.setText(I18nClient.getDM().getKey("AccountInfo"));
    mainPanel.setPreferredSize(new Dimension(432, 309));
    currencyField.setEditable(false);
    currencyField.setText("");
    currencyField.addActionListener(new AccountInfoActionForwarder(this));
    currencyLabel.setFont(font);
    currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    currencyLabel.setText(I18nClient.getDM().getKey("Currency"));
    this.getContentPane().add(mainPanel);
    // XYConstraints take x, y, width and height; a width or height of -1 leaves that dimension to
    // the component's preferred size.
    infoPanel.add(accountIdField, new XYConstraints(167, 14, 156, -1));
    infoPanel.add(accountNumLabel, new XYConstraints(11, 16, 152, -1));
    mainPanel.add(accountInfoLabel, new XYConstraints(27, 16, 177, -1));
    mainPanel.add(closeButton, new XYConstraints(183, 268, -1, -1));
    infoPanel.add(balanceField, new XYConstraints(167, 180, 156, -1));
    infoPanel.add(currencyField, new XYConstraints(167, 47, 156, 22));
    infoPanel.add(createTimeField, new XYConstraints(167, 80, 156, -1));
    infoPanel.add(totalDepositField, new XYConstraints(167, 114, 156, -1));
    infoPanel.add(totalWithdrawField, new XYConstraints(167, 147, 156, -1));
    infoPanel.add(balanceLabel, new XYConstraints(11, 182, 152, -1));
    infoPanel.add(currencyLabel, new XYConstraints(11, 49, 152, 18));
    infoPanel.add(createTimeLabel, new XYConstraints(11, 82, 152, -1));
    infoPanel.add(totalDepositLabel, new XYConstraints(11, 116, 152, -1));
    infoPanel.add(totalWithdrawLabel, new XYConstraints(11, 149, 152, -1));
    // The etched info panel sits at 27,36, just under the heading label at y 16, inside the
    // 432-by-309 background panel.
    mainPanel.add(infoPanel, new XYConstraints(27, 36, 377, 221));
    // Pressing Enter anywhere in the dialog triggers the close button.
    this.getRootPane().setDefaultButton(closeButton);
  }

  //Close the dialog
  public void onClose(ActionEvent e) {
    dispose();
  }

  public void onPlaceholderAction(ActionEvent e) {

  }
}
