/*
 * A modal dialog that lets the current user view, edit and submit their bank payment account
 * details to a remote user-manager service. The constructor lays out the form, copies the given
 * record into the fields (or leaves them empty when the record is null) and sizes the window. On
 * submit, buildChangedInfo first checks whether anything differs from the record. Only then does
 * readForm validate the trimmed fields, and the user must confirm before the remote update runs.
 * The record passed in is kept in a field and is only read, never written back.
 */
package app.dialogs;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.PayAccountInfoDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;

import whiteBoard.BackgroundImagePanel;

public class PayAccountDialog extends JDialog {
  public PayAccountDialog(PayAccountInfoDto originalInfo) {
    // The main frame owns the dialog and it is modal, so the caller blocks until it is disposed;
    // the empty title is replaced in initComponents.
    super(EerayDM.getDM().getMainFrame(), "", true);
    this.originalInfo = originalInfo;
    try {
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      initComponents();
      // Must run after initComponents, which sets the account name and number fields to empty text
      // and would otherwise wipe the values copied here.
      fillFields();
      // Packing last sizes the window from the background panel's preferred size of 538 by 348 set
      // in initComponents.
      pack();
    }
    catch(Exception ex) {
      // A failure during setup is only printed, so the dialog can still be shown partly built or
      // partly filled.
      ex.printStackTrace();
    }
  }
  
  private void fillFields() {
    // The account types are loaded first, also when there is no record yet and the form starts
    // empty.
    EerayConstants.initACCOUNTTYPE(accountTypeCombo);
    // A null record means no account exists yet, so only the type choices are loaded and every
    // field starts blank.
    if(originalInfo == null)
      return;
    
    bankNameField.setText(originalInfo.getBankName());
    accountNameField.setText(originalInfo.getAccountName());
    // The stored account type is used directly as a combo index, so it only matches when
    // initACCOUNTTYPE adds items in the same order the stored values use.
    accountTypeCombo.setSelectedIndex(originalInfo.getAccountType());
    accountNoField.setText(originalInfo.getAccountNo());
    postCodeField.setText(originalInfo.getPostcode());
    addressField.setText(originalInfo.getAddress());
    commentField.setText(originalInfo.getComment());
  }
  
  /**
   * Returns a fully populated record, or null after prompting for the first empty required field.
   * The checks run in form order, so only one prompt appears per submit. The comment field is
   * optional and may be empty.
   */
  private PayAccountInfoDto readForm() {
    PayAccountInfoDto ret = new PayAccountInfoDto();
    
    // Values are trimmed before checking, so a bank name of only spaces counts as empty, and the
    // saved values carry no outer spaces.
    String bankName = bankNameField.getText().trim();
    String accountName = accountNameField.getText().trim();
    int accountType = accountTypeCombo.getSelectedIndex();
    String accountNo = accountNoField.getText().trim();
    String postCode = postCodeField.getText().trim();
    String address = addressField.getText().trim();
    String comment = commentField.getText().trim();
    
    // Because an options array is passed, the prompt shows this single Ok button even though
    // YES_NO_OPTION is requested.
    Object[] options = {
      I18nClient.getDM().getKey("Ok")
    };
    if(bankName.length()== 0) {
      JOptionPane.showOptionDialog(
        this,
        I18nClient.getDM().getKey("InputBankName"),
        I18nClient.getDM().getKey("Prompt"), 
        JOptionPane.YES_NO_OPTION,
        JOptionPane.INFORMATION_MESSAGE,
        null,options,options[0]);
      return null;
    }
    if(accountName.length()== 0) {
      JOptionPane.showOptionDialog(
        this,
        I18nClient.getDM().getKey("InputAccountName"),
        I18nClient.getDM().getKey("Prompt"), 
        JOptionPane.YES_NO_OPTION,
        JOptionPane.INFORMATION_MESSAGE,
        null,options,options[0]);
      return null;
    }
    // Index 0 is treated as no type chosen, so the first combo entry cannot be submitted as an
    // account type.
    if(accountType == 0) {
      JOptionPane.showOptionDialog(
        this,
        I18nClient.getDM().getKey("InputAccountType"),
        I18nClient.getDM().getKey("Prompt"), 
        JOptionPane.YES_NO_OPTION,
        JOptionPane.INFORMATION_MESSAGE,
        null,options,options[0]);
      return null;
    }
    
    if(accountNo.length() == 0) {
      JOptionPane.showOptionDialog(
        this,
        I18nClient.getDM().getKey("InputAccountNumber"),
        I18nClient.getDM().getKey("Prompt"), 
        JOptionPane.YES_NO_OPTION,
        JOptionPane.INFORMATION_MESSAGE,
        null,options,options[0]);
      return null;      
    }
    if(postCode.length() == 0) {
      JOptionPane.showOptionDialog(
        this,
        I18nClient.getDM().getKey("InputPostCode"),
        I18nClient.getDM().getKey("Prompt"), 
        JOptionPane.YES_NO_OPTION,
        JOptionPane.INFORMATION_MESSAGE,
        null,options,options[0]);
      return null;      
    }
    if(address.length() == 0) {
      JOptionPane.showOptionDialog(
        this,
        I18nClient.getDM().getKey("InputAddress"),
        I18nClient.getDM().getKey("Prompt"), 
        JOptionPane.YES_NO_OPTION,
        JOptionPane.INFORMATION_MESSAGE,
        null,options,options[0]);
      return null;      
    }
    ret.setBankName(bankName);
    ret.setAccountName(accountName);
    ret.setAccountNo(accountNo);
    ret.setAccountType(accountType);
    ret.setPostcode(postCode);
    ret.setAddress(address);
    ret.setComment(comment);
    return ret;
  }
  
  // Returns null when no field differs from the original info. With no record yet, every field
  // is new.
  private PayAccountInfoDto buildChangedInfo() {
    if(originalInfo == null) {
      return new PayAccountInfoDto();
    }
    
    // The copy starts as an exact duplicate of the original, and each differing field then
    // overwrites its own value.
    PayAccountInfoDto ret = new PayAccountInfoDto();
    ret.setBankName(originalInfo.getBankName());
    ret.setAccountName(originalInfo.getAccountName());
    ret.setAccountNo(originalInfo.getAccountNo());
    ret.setAccountType(originalInfo.getAccountType());
    ret.setPostcode(originalInfo.getPostcode());
    ret.setAddress(originalInfo.getAddress());
    ret.setComment(originalInfo.getComment());
    
    boolean changed = false;
    // Raw, untrimmed text is compared here. Adding a trailing space to an unchanged bank name
    // therefore counts as a change, and readForm later trims it away.
    if(!bankNameField.getText().equals(originalInfo.getBankName())) {
      changed = true;
      ret.setBankName(bankNameField.getText());
    }
    if(!accountNameField.getText().equals(originalInfo.getAccountName())) {
      changed = true;
      ret.setAccountName(accountNameField.getText());
    }  
    if(!accountNoField.getText().equals(originalInfo.getAccountNo())) {
      changed = true;
      ret.setAccountNo(accountNoField.getText());
    } 
    // Changing the type from, say, index 2 to index 3 marks the record changed.
    if(accountTypeCombo.getSelectedIndex() != originalInfo.getAccountType()) {
      changed = true;
      ret.setAccountType(accountTypeCombo.getSelectedIndex());
    } 
    if(!postCodeField.getText().equals(originalInfo.getPostcode())) {
      changed = true;
      ret.setPostcode(postCodeField.getText());
    } 
    if(!addressField.getText().equals(originalInfo.getAddress())) {
      changed = true;
      ret.setAddress(addressField.getText());
    }      
    if(!commentField.getText().equals(originalInfo.getComment())) {
      changed = true;
      ret.setComment(commentField.getText());
    } 
    // onSubmit only tests this result for null; the record it actually sends comes from readForm.
    if(changed) {
      return ret;
    }
    return null;
  }
  
  private void initComponents() throws Exception{
    Font font = I18nClient.getDM().getFont();
    // Both panels use absolute XY layouts, so each component below is placed at fixed pixel
    // coordinates. A height of -1 leaves that dimension to the component's preferred size.
    backgroundPanel.setLayout(backgroundLayout);
    formPanel.setBorder(BorderFactory.createEtchedBorder());
    formPanel.setOpaque(false);
    formPanel.setLayout(formLayout);
    titleLabel.setFont(font);
    titleLabel.setText(I18nClient.getDM().getKey("InputAccountInfo"));
    submitButton.setFont(font);
    submitButton.setMargin(new Insets(2, 2, 2, 2));
    submitButton.setText(I18nClient.getDM().getKey("Submit"));
    // The listener is handed this dialog so that a click can reach the dialog's own methods.
    submitButton.addActionListener(
      new PayAccountSubmitListener(this));
    closeButton.setFont(font);
    closeButton.setMargin(new Insets(2, 2, 2, 2));
    closeButton.setText(I18nClient.getDM().getKey("Close"));
    // The close button goes through a separate listener object, which likewise receives the
    // dialog.
    closeButton.addActionListener(
      new CloseDelegateListener(this));
    accountNumberLabel.setFont(font);
    accountNumberLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    accountNumberLabel.setText(I18nClient.getDM().getKey("AccountNumber"));
    accountNoField.setFont(font);
    accountNoField.setText("");
    // This preferred size is what pack uses to size the non-resizable window.
    backgroundPanel.setPreferredSize(new Dimension(538, 348));
    setModal(true);
    setResizable(false);
    setTitle(I18nClient.getDM().getKey("BankAccountInfo"));
    accountNameField.setText("");
    accountNameLabel.setFont(font);
    accountNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    accountNameLabel.setText(I18nClient.getDM().getKey("AccountName"));
    accountTypeLabel.setFont(font);
    accountTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    accountTypeLabel.setText(I18nClient.getDM().getKey("AccountType"));
    accountTypeCombo.setFont(font);
    addressLabel.setFont(font);
    addressLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    addressLabel.setText(I18nClient.getDM().getKey("Address"));
    addressField.setFont(font);
    postCodeLabel.setFont(font);
    postCodeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    postCodeLabel.setText(I18nClient.getDM().getKey("PostCode"));
    postCodeField.setFont(font);
    commentLabel.setFont(font);
    commentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    commentLabel.setText(I18nClient.getDM().getKey("Comment"));
    commentField.setFont(font);
    bankNameLabel.setFont(font);
    bankNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    bankNameLabel.setText(I18nClient.getDM().getKey("BankName"));
    bankNameField.setFont(font);
    getContentPane().add(backgroundPanel);
    // Fields sit at x 153 and labels at x 14 with width 137, so each label lines up right-aligned
    // beside its field; rows step down by about 32 pixels.
    formPanel.add(bankNameField, new XYConstraints(153, 15, 266, - 1));
    formPanel.add(accountTypeCombo, new XYConstraints(153, 79, 156, 22));
    backgroundPanel.add(titleLabel, new XYConstraints(25, 11, 510, 27));
    // The etched form panel is non-opaque, so the background image shows through behind the form.
    backgroundPanel.add(formPanel, new XYConstraints(26, 37, 486, 254));
    backgroundPanel.add(submitButton, new XYConstraints(182, 305, 77, - 1));
    backgroundPanel.add(closeButton, new XYConstraints(292, 305, 77, - 1));
    formPanel.add(accountNameLabel, new XYConstraints(14, 49, 137, - 1));
    formPanel.add(accountTypeLabel, new XYConstraints(14, 81, 137, 18));
    formPanel.add(accountNumberLabel, new XYConstraints(14, 113, 137, 18));
    formPanel.add(postCodeLabel, new XYConstraints(14, 145, 137, 18));
    formPanel.add(addressLabel, new XYConstraints(14, 177, 137, 18));
    formPanel.add(commentLabel, new XYConstraints(14, 209, 137, 18));
    formPanel.add(bankNameLabel, new XYConstraints(14, 18, 137, 18));
    formPanel.add(addressField, new XYConstraints(153, 175, 313, - 1));
    formPanel.add(commentField, new XYConstraints(153, 207, 312, - 1));
    formPanel.add(postCodeField, new XYConstraints(153, 143, 108, - 1));
    formPanel.add(accountNoField, new XYConstraints(153, 111, 230, - 1));
    formPanel.add(accountNameField, new XYConstraints(153, 47, 156, - 1));
  }
  
  public void onCloseClicked(ActionEvent e) {
    dispose();
  }
  
  /**
   * Nothing happens unless some field differs from the original record and the form validates. The
   * user then confirms, and the update is sent under the current user's ID.
   */
  public void onSubmit(ActionEvent e) {
    PayAccountInfoDto resetInfo = buildChangedInfo();

    if(resetInfo != null) {
      PayAccountInfoDto info = readForm();
      if(info != null) {
        // The account ID is always taken from the logged-in user, not from the record the dialog
        // was opened with.
        info.setAccountID(EerayDM.getDM().getCurrentUser().getAccountID());
        Object[] options = {
          I18nClient.getDM().getKey("Ok"),
          I18nClient.getDM().getKey("Cancel")
        };
        int ret = JOptionPane.showOptionDialog(
          EerayDM.getDM().getMainFrame(),
          I18nClient.getDM().getKey("ModifyAccountPrompt"),
          I18nClient.getDM().getKey("DearUser"), 
          JOptionPane.DEFAULT_OPTION,
          JOptionPane.INFORMATION_MESSAGE,
          null,options,options[0]);
        
        // Zero is the first option, Ok. Choosing Cancel returns 1, and closing the confirmation
        // window returns -1, so neither saves and the form stays open.
        if(ret == 0) {
          try {
          ServiceStubRegistry.getInstance().getUserManager2().updatePayAccountInfo(
            EerayDM.getDM().getCurrentUser().getUserID(), info);
          // The dialog is closed before the success message is shown. That message reuses the Ok
          // and Cancel options, so it shows both buttons.
          dispose();
          JOptionPane.showOptionDialog(
            this,
            I18nClient.getDM().getKey("PayAccountModifySuccess"),
            I18nClient.getDM().getKey("Prompt"), 
            JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE,
            null,options,options[0]);
          }
          catch(RemoteException ex) {
            // On a remote failure the dialog stays open with the user's input intact, so the
            // submit can be retried.
            I18nClient.getDM().showException(this, ex, "QueryError");
          }
        }
      }
    }
  }
  
  /**
   * Null when the user has no payment account record yet; set once in the constructor.
   */
  PayAccountInfoDto originalInfo = null;
  JTextField accountNameField = new JTextField();
  JButton closeButton = new JButton();
  JButton submitButton = new JButton();
  JComboBox accountTypeCombo = new JComboBox();
  JLabel accountNameLabel = new JLabel();
  JLabel titleLabel = new JLabel();
  JLabel accountTypeLabel = new JLabel();
  JLabel addressLabel = new JLabel();
  JTextField addressField = new JTextField();
  JLabel postCodeLabel = new JLabel();
  JTextField postCodeField = new JTextField();
  JLabel commentLabel = new JLabel();
  JTextField commentField = new JTextField();
  JLabel bankNameLabel = new JLabel();
  JTextField bankNameField = new JTextField();
  JLabel accountNumberLabel = new JLabel();
  JTextField accountNoField = new JTextField();
  JPanel formPanel = new JPanel();
  /**
   * The root panel paints a background image from the given path beneath all other components.
   */
  JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
  XYLayout backgroundLayout = new XYLayout();
  XYLayout formLayout = new XYLayout();
}
