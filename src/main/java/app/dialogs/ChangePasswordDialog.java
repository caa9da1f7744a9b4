/*
 * Shows a modal form for the logged-in user to enter the old password and the new one twice, and
 * sends the change to the remote user manager. The constructor sets dispose-on-close, builds the
 * fixed-position form in initComponents and then packs it. The OK and Cancel buttons get listener
 * objects built around this dialog. changePassword2 checks field lengths and that the two new
 * entries match before making any remote call. It disposes the dialog only once that call returns
 * without a RemoteException, and closeDialog disposes it without any call.
 */
package app.dialogs;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.eeray.util.Tools;

import i18n.I18nClient;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;

import whiteBoard.BackgroundImagePanel;

public class ChangePasswordDialog extends JDialog {
    JPanel contentPanel = new BackgroundImagePanel("bgimages/bg.jpg");
    JPanel formPanel = new JPanel();
    JLabel oldPasswordLabel = new JLabel();
    XYLayout contentLayout = new XYLayout();
    XYLayout formLayout = new XYLayout();

    JPasswordField oldPasswordField = new JPasswordField();
    JLabel repeatPasswordLabel = new JLabel();
    JLabel newPasswordLabel = new JLabel();
    JPasswordField newPasswordField = new JPasswordField();
    JPasswordField repeatPasswordField = new JPasswordField();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JLabel noticeLabel = new JLabel();

    /**
     * Any exception from initComponents is only printed, so the dialog can still appear partly
     * built. pack runs after the form exists, so the window takes the content panel's preferred
     * size of 489 by 225.
     */
    public ChangePasswordDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            initComponents();
            pack();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    public ChangePasswordDialog() {
        this(EerayDM.getDM().getMainFrame(), I18nClient.getDM().getKey("ChangePWDialog"), false);
    }

    /**
     * Sets one localized font and localized texts on every label, field and button, then places
     * them at fixed pixel positions with XYLayout. Label widths therefore stay the same whatever
     * the length of the translated text.
     */
    private void initComponents() throws Exception {
        Font font = I18nClient.getDM().getFont();
        contentPanel.setLayout(contentLayout);
        this.setFont(font);
        // Forces the dialog modal whatever flag the constructor received, so the false passed by
        // the no-argument constructor has no effect. The setTitle call below likewise replaces the
        // title passed to the constructor with the ChangePassword text.
        setModal(true);
        this.setResizable(false);
        this.setTitle(I18nClient.getDM().getKey("ChangePassword"));
        oldPasswordLabel.setFont(font);
        oldPasswordLabel.setBorder(null);
        oldPasswordLabel.setToolTipText("");
        oldPasswordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        oldPasswordLabel.setText(I18nClient.getDM().getKey("InputOldPassword"));
        formPanel.setLayout(formLayout);
        formPanel.setOpaque(false);
        formPanel.setFont(font);
        formPanel.setBorder(BorderFactory.createEtchedBorder());
        repeatPasswordLabel.setFont(font);
        repeatPasswordLabel.setToolTipText("");
        repeatPasswordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        repeatPasswordLabel.setText(I18nClient.getDM().getKey("RepeatNewPassword"));
        newPasswordLabel.setFont(font);
        newPasswordLabel.setToolTipText("");
        newPasswordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        newPasswordLabel.setText(I18nClient.getDM().getKey("NewPassword"));
        okButton.setFont(font);
        okButton.setMargin(new Insets(2, 2, 2, 2));
        okButton.setText(I18nClient.getDM().getKey("Ok"));
        // Pressing Enter also fires okButton, because it is made the root pane's default button at
        // the end of this method.
        okButton.addActionListener(new ActionForwarder(this));
        cancelButton.setFont(font);
        cancelButton.setMargin(new Insets(2, 2, 2, 2));
        cancelButton.setText(I18nClient.getDM().getKey("Cancel"));
        cancelButton.addActionListener(new ChangePasswordCloseRelay(this));
        contentPanel.setFont(font);
        contentPanel.setPreferredSize(new Dimension(489, 225));
        oldPasswordField.setFont(font);
        newPasswordField.setFont(font);
        repeatPasswordField.setFont(font);
        noticeLabel.setFont(font);
        noticeLabel.setText(I18nClient.getDM().getKey("ChangePasswordNotice"));
        this.getContentPane().add(contentPanel);
        // The three fields share x 210 and width 159 and sit 38 pixels apart, at y 17, 55 and 93.
        // Each label added below sits 2 pixels lower, at y 19, 57 and 95, so its text lines up
        // with its field.
        formPanel.add(repeatPasswordField, new XYConstraints(210, 93, 159, -1));
        formPanel.add(oldPasswordField, new XYConstraints(210, 17, 159, -1));
        formPanel.add(newPasswordField, new XYConstraints(210, 55, 159, -1));
        // formPanel spans x 25 to 465 and y 40 to 175 inside the 489 by 225 content panel. That
        // leaves room for the notice above it at y 19 and for the buttons below it at y 185.
        contentPanel.add(formPanel, new XYConstraints(25, 40, 440, 135));
        contentPanel.add(okButton, new XYConstraints(273, 185, 70, -1));
        contentPanel.add(cancelButton, new XYConstraints(163, 185, 72, -1));
        contentPanel.add(noticeLabel, new XYConstraints(29, 19, 430, -1));
        // The labels are right-aligned, and their right edges all end at x 203 (13+190, 1+202,
        // 8+195). This leaves a 7-pixel gap before the fields at x 210.
        formPanel.add(oldPasswordLabel, new XYConstraints(13, 19, 190, -1));
        formPanel.add(newPasswordLabel, new XYConstraints(1, 57, 202, -1));
        formPanel.add(repeatPasswordLabel, new XYConstraints(8, 95, 195, -1));
        rootPane.setDefaultButton(okButton);
    }

    /**
     * Reads all three fields as Strings. Bad input gets a warning and an early return with the
     * dialog still open. Otherwise it asks the remote user manager to change the current user's
     * password, passing Tools.encryptString of the old and the new value.
     */
    public void changePassword2(ActionEvent e) {
        String oldPwd = new String(oldPasswordField.getPassword());
        String newPwd = new String(newPasswordField.getPassword());
        String newPwdRepeated = new String(repeatPasswordField.getPassword());
        // Passing this one-element array as the options replaces the standard Yes/No buttons with
        // a single localized Ok button in every message below.
        Object[] os = {I18nClient.getDM().getKey("Ok")};
        // The old password must have 3 to 20 characters and both new entries 6 to 20; a
        // 5-character new password or a 21-character old one shows PasswordLenth. This check runs
        // first, so two different entries that are too short report length, not mismatch.
        if (oldPwd.length() < 3 || oldPwd.length() > 20 ||
            newPwd.length() < 6 || newPwd.length() > 20 ||
            newPwdRepeated.length() < 6 || newPwdRepeated.length() > 20) {
            JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("PasswordLenth"), I18nClient.getDM().getKey("InputPrompt"),
                                         JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, os, os[0]);
            return;
        }
        // compareTo is exact and case-sensitive, so "Secret1" and "secret1" count as different and
        // show PasswordNotMatch.
        if (newPwd.compareTo(newPwdRepeated) != 0) {
            JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("PasswordNotMatch"), I18nClient.getDM().getKey("InputPrompt"),
                                         JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, os, os[0]);
            return;
        }
        try {
            // Only the encrypted forms of the old and new passwords are sent, together with the
            // current user's ID. The repeated entry serves only the match check above.
            ServiceStubRegistry.getInstance().getUserManager2().changePassword(EerayDM.getDM().getCurrentUser().getUserID(),
                    Tools.encryptString(oldPwd),
                    Tools.encryptString(newPwd));
            JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("ChangePasswordSuccess"), I18nClient.getDM().getKey("notice"),
                                         JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, os, os[0]);
            // Disposal waits until the success message has been acknowledged.
            dispose();
        } catch (RemoteException ex) {
            // On a RemoteException the error is shown under the ChangePasswordError key, and the
            // dialog stays open with the typed values so the user can try again.
            I18nClient.getDM().showException(this, ex, "ChangePasswordError");
        }
    }

    /**
     * Closes the dialog without contacting the server.
     */
    public void closeDialog(ActionEvent e) {
        dispose();
    }
}
