/*
 * Lets a user ask the server for a new password by entering a user name and registered email, then
 * returns to the login dialog. initComponents lays out the non-modal dialog, and the resume
 * button's ResetPasswordResumeForwarder is built with this dialog. onResume validates the input,
 * calls the guest service's retrieve and reports the result. Whatever the outcome of the request,
 * a new LoginDialog is shown and this dialog is disposed; a window-closing event also shows a
 * LoginDialog.
 */
package pelreVo;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import util.Tools;

import whiteBoard.BackgroundImagePanel;

public class ResetPasswordDialog extends JDialog
{

    /**
     * The font is read from I18nClient when the dialog is constructed and is applied to every
     * label and to the button.
     */
    Font font = I18nClient.getDM().getFont();
    JPanel panel = new BackgroundImagePanel("bgimages/background0.png");
    BorderLayout borderLayout = new BorderLayout();
    JLabel userNameLabel = new JLabel();
    XYLayout xyLayout = new XYLayout();
    JTextField userNameField = new JTextField();
    JButton resumeButton = new JButton();
    JLabel emailLabel = new JLabel();
    JTextField emailField = new JTextField();
    JLabel registerEmailLabel = new JLabel();
    JLabel forgetPasswordLabel = new JLabel();

    public ResetPasswordDialog(Frame parent)
    {
	// Passing false makes the dialog non-modal, so showing it does not block the caller.
	super(parent,I18nClient.getDM().getKey("resumeyourpassword"),false);
        try
        {
            // Failures while building are printed and swallowed, so a partly built dialog can
            // still be shown.
            initComponents();
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            pack();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
    private void initComponents() throws Exception{
        getContentPane().setLayout(borderLayout);
        userNameLabel.setFont(font);
        userNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        resumeButton.addActionListener(new ResetPasswordResumeForwarder(this));
        resumeButton.setFont(font);
        emailLabel.setFont(font);
        emailLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        emailLabel.setText(I18nClient.getDM().getKey("Email"));
        registerEmailLabel.setFont(font);
        registerEmailLabel.setText(I18nClient.getDM().getKey("theregisteremail"));
        forgetPasswordLabel.setFont(font);
        forgetPasswordLabel.setText(I18nClient.getDM().getKey("forgetthepasswordcontactus"));
        addWindowListener(new pelreVo.WindowCloseHandler(this));
        getContentPane().add(panel,BorderLayout.CENTER);
        userNameField.setText("");
        resumeButton.setText(I18nClient.getDM().getKey("resumeyourpassword"));
        panel.setLayout(xyLayout);
        panel.setPreferredSize(new Dimension(450,220));
        // XYLayout places each component at an absolute x, y, width and height. The user name row
        // at y 38 sits above the email row at y 66, and both fields start at x 133.
        panel.add(emailField,     new XYConstraints(133, 66, 117, 19));
        panel.add(userNameField,       new XYConstraints(133, 38, 117, 19));
        panel.add(emailLabel,  new XYConstraints(22, 66, 102, 18));
        // A height of -1 lets the label use its preferred height.
        panel.add(userNameLabel,     new XYConstraints(10, 38, 113, -1));
        panel.add(registerEmailLabel, new XYConstraints(254, 62, 228, 26));
        panel.add(resumeButton,            new XYConstraints(133, 93, 130, 30));
        panel.add(forgetPasswordLabel,            new XYConstraints(37, 132, 405, 46));
        userNameLabel.setText(I18nClient.getDM().getKey("UserNameCaption:"));
        this.setResizable(false);
    }

    public void onResume(ActionEvent e)
    {
        // The user name must have at least three characters after trimming: "  ab " becomes "ab"
        // and is rejected with a warning, which leaves the dialog open for correction.
        String userName = userNameField.getText().trim();

        if(userName==null ||userName.length() < 3){
            JOptionPane.showConfirmDialog(this,
                                          I18nClient.getDM().getKey("InputAvalilabilityUserName"),
                                          I18nClient.getDM().getKey("Warning"),
                                          JOptionPane.DEFAULT_OPTION);
            return;
        }
        String email = emailField.getText().trim();
        // The email check only requires a non-empty value that contains @, so "a@" passes and
        // "ab.com" is rejected.
        if(email==null||email.length()==0||email.indexOf("@")<0){
            JOptionPane.showConfirmDialog(this,
                                          I18nClient.getDM().getKey("PleaseInputCorrectEmailAddress"),
                                          I18nClient.getDM().getKey("Warning"),
                                          JOptionPane.DEFAULT_OPTION);
            return;
        }
    	try{
    	  // A true result shows the password-sent message and false shows the failure message. In
    	  // both cases the flow goes on to the login dialog.
    	  boolean f = ServiceStubRegistry.getInstance().getGuestOperation2().retrieve(userName,email);
    	  if(f){
    		  JOptionPane.showConfirmDialog(this,
                    I18nClient.getDM().getKey("The new password has been sent"),
                    I18nClient.getDM().getKey("Warning"),
                    JOptionPane.DEFAULT_OPTION);
    		  
    	  }else{
    		  JOptionPane.showConfirmDialog(this,
                      I18nClient.getDM().getKey("failedtoretrievepassword"),
                      I18nClient.getDM().getKey("Warning"),
                      JOptionPane.DEFAULT_OPTION);
  		  
    	  }
    	  //显示登陆界面
    	  LoginDialog d = new LoginDialog();
          d.toFront();
          Tools.center(d);
          d.setVisible(true);
    	  // dispose does not fire windowClosing, so onWindowClosing does not open a second
    	  // LoginDialog.
    	  this.dispose();
    	}catch(RemoteException re){
    		// A RemoteException means the remote call failed. The user is told and is still sent
    		// back to the login dialog; other exceptions are not caught here.
    		JOptionPane.showConfirmDialog(this,
    				I18nClient.getDM().getKey("failtocontactsever"),
    				I18nClient.getDM().getKey("Warning"),
                    JOptionPane.DEFAULT_OPTION);
    		  //显示登陆界面
        	  LoginDialog d = new LoginDialog();
              d.toFront();
              Tools.center(d);
              d.setVisible(true);
    		  this.dispose();
    	}
    }

    /**
     * Shows a fresh login dialog on a window-closing event. The dialog itself is disposed by the
     * DISPOSE_ON_CLOSE setting, not here.
     */
    public void onWindowClosing(WindowEvent we)
    {
	LoginDialog d = new LoginDialog();
        d.toFront();
        Tools.center(d);
        d.setVisible(true);
    }
}
