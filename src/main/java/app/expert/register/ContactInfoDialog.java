/*
 * Collects a real name, telephone number and email in a form over a background image. Once all
 * three are filled in, it opens the registration success dialog and closes itself. buildLayout
 * creates the widgets, wires the submit button to onSubmit through ContactSubmitListener and
 * places everything with absolute XY constraints. The constructor then packs the dialog to those
 * sizes. onSubmit calls validateInput first and stops there if a field is missing; it does not
 * pass the entered values on to the success dialog.
 */
package app.expert.register;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;

import util.Tools;

import whiteBoard.BackgroundImagePanel;

public class ContactInfoDialog extends JDialog {
  JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
  XYLayout backgroundLayout = new XYLayout();
  JPanel formPanel = new JPanel();
  JButton submitButton = new JButton();
  JButton cancelButton = new JButton();
  XYLayout formLayout = new XYLayout();
  JLabel realNameLabel = new JLabel();
  JTextField realNameField = new JTextField();
  JLabel telephoneLabel = new JLabel();
  JTextField telephoneField = new JTextField();
  JLabel emailLabel = new JLabel();
  JTextField emailField = new JTextField();

  /**
   * Layout errors are caught and printed, so a dialog is still returned even if buildLayout fails
   * part way. DISPOSE_ON_CLOSE makes the window's close box release it.
   */
  public ContactInfoDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try  {
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      buildLayout();
      pack();
    }
    catch(Exception ex) { ex.printStackTrace(); }
  }

  /**
   * Uses the application's main frame as owner, with an empty title and modal behaviour.
   */
  public ContactInfoDialog() {
    this(EerayDM.getDM().getMainFrame(), "", true);
  }

  private void buildLayout() throws Exception {
    Font f = I18nClient.getDM().getFont();
    backgroundPanel.setLayout(backgroundLayout);
    formPanel.setBorder(BorderFactory.createEtchedBorder());
    formPanel.setOpaque(false);
    formPanel.setLayout(formLayout);
    submitButton.setFont(f);
    submitButton.setText(I18nClient.getDM().getKey("SubmitApplication"));
    submitButton.addActionListener(new ContactSubmitListener(this));
    cancelButton.setFont(f);
    cancelButton.setMargin(new Insets(2, 2, 2, 2));
    cancelButton.setText(I18nClient.getDM().getKey("Cancel"));
    realNameLabel.setFont(f);
    realNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    realNameLabel.setText(I18nClient.getDM().getKey("RealName"));
    realNameField.setFont(f);
    realNameField.setText("");
    telephoneLabel.setFont(f);
    telephoneLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    telephoneLabel.setText(I18nClient.getDM().getKey("Telephone"));
    telephoneField.setFont(f);
    telephoneField.setText("");
    emailLabel.setFont(f);
    emailLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    emailLabel.setText(I18nClient.getDM().getKey("Email"));
    emailField.setFont(f);
    emailField.setToolTipText("");
    emailField.setText("");
    cancelButton.addActionListener(new ParentActionForwarder(this));
    // Fixes the background panel size so pack() yields a 516 by 282 content area for the absolute
    // positions below.
    backgroundPanel.setPreferredSize(new Dimension(516, 282));
    // Constraints added to formPanel are relative to formPanel itself, which sits at (31, 27) in
    // the background. So the name field lands at x = 31 + 141 = 172 on the background.
    formPanel.add(realNameField,  new XYConstraints(141, 24, 89, -1));
    backgroundPanel.add(cancelButton, new XYConstraints(294, 226, 74, -1));
    backgroundPanel.add(submitButton, new XYConstraints(123, 226, 106, -1));
    backgroundPanel.add(formPanel, new XYConstraints(31, 27, 457, 173));
    formPanel.add(telephoneField, new XYConstraints(141, 68, 215, 24));
    formPanel.add(emailField, new XYConstraints(141, 113, 216, 24));
    formPanel.add(realNameLabel,   new XYConstraints(8, 27, 114, -1));
    formPanel.add(telephoneLabel,  new XYConstraints(8, 71, 114, -1));
    formPanel.add(emailLabel,  new XYConstraints(8, 116, 114, -1));
    getContentPane().add(backgroundPanel, BorderLayout.CENTER);
  }

  /**
   * Trims each field before checking, so whitespace-only input counts as empty. For example, a
   * telephone of "   " shows the single "Please Input" prompt and returns false without saying
   * which field is missing.
   */
  boolean validateInput() {
    String realName=realNameField.getText().trim();
    String telephone=telephoneField.getText().trim();
    String email=emailField.getText().trim();

    if (realName.length()==0||telephone.length()==0||email.length()==0) {
      Object[] options = {I18nClient.getDM().getKey("Ok")};
      // Because a custom options array is passed, the pane shows only the one Ok button despite
      // YES_NO_OPTION.
      JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("Please Input"), I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
      return false;
    }
    else
      return true;
  }

  public void onSubmit(ActionEvent e) {
    // Validation runs first so the success dialog never opens while a field is empty.
    if (!validateInput())
      return;
    // Input OK
    DoctorRegisterSuccessDialog dlg = new DoctorRegisterSuccessDialog();
    Tools.center(dlg);
    dlg.setVisible(true);
    // This dialog is disposed only after setVisible on the success dialog has returned.
    dispose();
  }

  public void onCancel(ActionEvent e) {
    // Releases this dialog without checking or keeping any input.
    dispose();
  }

}
