/*
 * Shows a registration form for a user name and email address and submits it to a remote
 * guest-operation service. jbInit lays the form out on an XYLayout at fixed coordinates and wires
 * the confirm and proxy buttons to small listener classes that call back into submitRegistration
 * and openProxyDialog. submitRegistration first runs buildUserDto, which validates both fields,
 * warns and returns null on failure, so only a valid UserDto reaches the service. A null reply
 * from register means success; a non-null array lists alternative user names. Confirm stays
 * disabled until the agreement checkbox is ticked.
 */
package pelreVo;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.GuestOperationSoapBindingStub;
import eeray.generated.UserDto;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import util.Tools;

import whiteBoard.BackgroundImagePanel;

public class RegisterDialog extends JDialog {

	/**
	 * Any exception while building the form is printed and swallowed, so the caller still gets a
	 * dialog; closing it disposes it instead of hiding it.
	 */
	public RegisterDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			jbInit();
			pack();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Defaults to a non-modal dialog owned by the application's main frame and titled with the
	 * localized Register text.
	 */
	public RegisterDialog() {
		this(EerayDM.getDM().getMainFrame(), I18nClient.getDM().getKey("Register"), false);
	}
	/**
	 * The form panel is made non-opaque in jbInit so this background image shows through behind
	 * the fields.
	 */
	JPanel backgroundPanel = new BackgroundImagePanel("bgimages/bg.jpg");
	XYLayout backgroundLayout = new XYLayout();
	JPanel formPanel = new JPanel();
	XYLayout formLayout = new XYLayout();
	JLabel userNameLabel = new JLabel();
	JTextField userNameField = new JTextField();
	JButton cancelButton = new JButton();
	JButton confirmButton = new JButton();

	JLabel emailLabel = new JLabel();
	JTextField emailField = new JTextField();
	JTextArea userNameHintArea = new JTextArea();
	JTextArea emailHintArea = new JTextArea();
	JButton proxyButton = new JButton();
    JButton licenseButton = new JButton();
    JCheckBox agreeCheckBox = new JCheckBox();

	/**
	 * Sets localized fonts and texts, wires listeners, then places each component at an absolute
	 * XYConstraints position relative to formPanel.
	 */
	private void jbInit() throws Exception {
		Font font = I18nClient.getDM().getFont();
		formPanel.setBorder(BorderFactory.createEtchedBorder());
		formPanel.setOpaque(false);
		formPanel.setLayout(formLayout);
		userNameLabel.setFont(font);
		userNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		userNameLabel.setText(I18nClient.getDM().getKey("UserName"));
		userNameField.setText("");
		cancelButton.setFont(font);
		cancelButton.setText(I18nClient.getDM().getKey("Cancel"));
		cancelButton.addActionListener(new ActionForwarder(this));
		confirmButton.setFont(font);
		confirmButton.setText(I18nClient.getDM().getKey("Confirm"));
		confirmButton.requestFocus();
		confirmButton.addActionListener(new RegisterActionListener(this));
		backgroundPanel.setPreferredSize(new Dimension(420, 350));
		emailLabel.setFont(font);
		emailLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		emailLabel.setText(I18nClient.getDM().getKey("Email"));
		emailField.setText("");
		userNameHintArea.setBorder(BorderFactory.createEtchedBorder());
		userNameHintArea.setOpaque(false);
		userNameHintArea.setText(I18nClient.getDM().getKey("FillInTheUserNameLikeThis"));
		userNameHintArea.setEditable(false);
		emailHintArea.setBorder(BorderFactory.createEtchedBorder());
		emailHintArea.setOpaque(false);
		emailHintArea.setEditable(false);
		emailHintArea.setText(I18nClient.getDM().getKey("PleaseWriteTheEmailAddressCarefully"));
		emailHintArea.setLineWrap(true);
		proxyButton.setFont(font);
		proxyButton.setText(I18nClient.getDM().getKey("ConfigureProxy"));
		proxyButton.addActionListener(new ProxyConfigListener(this));
        licenseButton.setSize(new Dimension(50,50));
        licenseButton.setText(I18nClient.getDM().getKey("EndUserLicense"));
        // Only a mouse click opens the agreement; activating the button from the keyboard fires an
        // action event, which this listener never receives. The agreement dialog is owned by this
        // dialog and centered before showing.
        MouseAdapter authListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {               
                UserAgreementDialog uad = new UserAgreementDialog(RegisterDialog.this);
                Tools.center(uad);
                uad.setVisible(true); 
            }
        };
        licenseButton.addMouseListener(authListener);
        agreeCheckBox.setText(I18nClient.getDM().getKey("IHaveRead"));
        // Confirm follows the checkbox whenever its selected state changes, whether by mouse
        // or keyboard.
        ItemListener agreelistener = new ItemListener() {
    	    public void itemStateChanged(ItemEvent e) {          	    	
    	        confirmButton.setEnabled(agreeCheckBox.isSelected());  
    	    }  
    	  };  
    	  agreeCheckBox.addItemListener(agreelistener);
    	  agreeCheckBox.setOpaque(false);
    	  // Confirm starts disabled, so registration needs the agreement box ticked first; the
    	  // item listener above turns it back on.
    	  confirmButton.setEnabled(false);
		this.getContentPane().add(backgroundPanel, BorderLayout.CENTER);
		// Enter in a text field presses confirm, but Swing skips a disabled default button, so
		// Enter does nothing until the box is ticked.
		this.getRootPane().setDefaultButton(confirmButton);
		backgroundPanel.add(formPanel, BorderLayout.CENTER);
		formPanel.add(userNameHintArea, new XYConstraints(50, 41, 324, 67));
		// Labels sit at x -13 with width 120, so their right-aligned text ends at 107, just before
		// the fields that start at x 115.
		formPanel.add(emailLabel, new XYConstraints(-13, 119, 120, -1));
		formPanel.add(emailField, new XYConstraints(115, 114, 165, 24));
		formPanel.add(userNameField, new XYConstraints(115, 14, 165, 24));
		formPanel.add(userNameLabel, new XYConstraints(-13, 15, 120, 23));
		formPanel.add(emailHintArea, new XYConstraints(50, 156, 324, 67));
		formPanel.add(cancelButton, new XYConstraints(68, 300, -1, -1));
        formPanel.add(agreeCheckBox, new XYConstraints(50, 250, -1, -1));
        formPanel.add(licenseButton, new XYConstraints(140, 250, -1, -1));
		formPanel.add(confirmButton, new XYConstraints(156, 300, -1, -1));
		formPanel.add(proxyButton, new XYConstraints(244, 300, -1, -1));
	}

	/**
	 * This dialog is disposed first, then a fresh LoginDialog is raised, centered and shown.
	 */
	public void closeAndOpenLogin(ActionEvent actionEvent) {
		this.dispose();
		LoginDialog l = new LoginDialog();
		l.toFront();
		Tools.center(l);
		l.setVisible(true);
	}

	/**
	 * Validation runs before any remote call; a null UserDto means a warning has already been
	 * shown, so the method just returns and the form stays open for correction.
	 */
	public void submitRegistration(ActionEvent actionEvent) {
		UserDto user = buildUserDto();
		if (user == null) {
			//invalid user
			return;
		}
		try {
			// 调用注册接口
			Locale locale = I18nClient.getDM().getI18n().getCurrentLocale();

			// The guest-operation stub comes from the shared registry rather than being built
			// here.
			GuestOperationSoapBindingStub goStub = ServiceStubRegistry.getInstance().getGuestOperation2();

			// The ISO country code of the current UI locale, for example "US" for en_US; a locale
			// without a country gives an empty string.
			String country = locale.getCountry();
			String product = "";
			product = "P";

			EerayDM dm = EerayDM.getDM();
			
			// A null array means the account was created; a non-null one means the name is taken
			// and holds suggestions. Network failures arrive as RemoteException, handled below.
			String suggestions[] = goStub.register(user, product, country);			

			if (suggestions != null) {
				//显示推荐用户名
				String msg = I18nClient.getDM().getKey("UserNameHasBeenUsedSuggest");
				// Each suggestion gets its own line plus a blank line, e.g. {"abc123","abc124"}
				// appends "\nabc123\n\nabc124\n" to the message.
				for (int i = 0; i < suggestions.length; i++) {
					String s = suggestions[i];
					msg += "\n" + s + "\n";
				}
				// With a custom options array Swing shows only these buttons, so the single Ok
				// replaces the yes/no pair.
				Object[] options = { I18nClient.getDM().getKey("Ok") };
				JOptionPane.showOptionDialog(this, msg, I18nClient.getDM().getKey("Register"), JOptionPane.YES_NO_OPTION,
						JOptionPane.ERROR_MESSAGE, null, options, options[0]);
				// Returning without disposing keeps the form open, so the user can type one of the
				// suggested names and submit again.
				return;

			} else {
//				register success
				JOptionPane.showMessageDialog(this, I18nClient.getDM().getKey("RegisterSuccessfulUseEmailToGetPassword"),
						I18nClient.getDM().getKey("RegistrationSuccess"), JOptionPane.PLAIN_MESSAGE);
				// The success message is modal, so this dialog appears only after it is dismissed;
				// this form is disposed once setVisible returns.
				JDialog jd = new RegistrationSuccessDialog();
				Tools.center(jd);
				jd.setVisible(true);
				this.dispose();

			}
		} catch (RemoteException e) {                                                   //If net work error
			// On a network error the user is told and the form stays open for a retry.
			JOptionPane.showMessageDialog(this, I18nClient.getDM().getKey("networkError"),
					I18nClient.getDM().getKey("RegistrationFaild"), JOptionPane.PLAIN_MESSAGE);
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Checks run in order, each showing a warning over the main frame and returning null on
	 * failure: empty name, disallowed characters or a leading underscore or hyphen, fewer than 6
	 * characters, then email format. On success the name and email are copied into a new UserDto.
	 */
	UserDto buildUserDto() {
		UserDto user = new UserDto();
		// Surrounding spaces are dropped before any check, so "  abc " is judged as "abc", 3
		// characters.
		String username = userNameField.getText().trim();
		String email = emailField.getText().trim();
		if (username == null || username.length() == 0) {
			Object[] options = { I18nClient.getDM().getKey("Ok") };
			JOptionPane.showOptionDialog(EerayDM.getDM().getMainFrame(), I18nClient.getDM().getKey("PleaseInputUserName"),
					I18nClient.getDM().getKey("InputCheck"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
					null, options, options[0]);
			return null;
		} else {
			try{
						
			// The negated class matches any character other than an ASCII digit, letter,
			// underscore or hyphen, so find() hits on the first such character anywhere:
			// "john.doe1" fails on the dot, "john_doe" passes.
			String p ="[^0-9A-Za-z_-]";
			Pattern pr=Pattern.compile(p);
  			Matcher m=pr.matcher(username);
  			
			// Only the first character is checked this way: "-abcdef" is rejected while "abc-def"
			// and "abcdef_" pass.
			if(username.startsWith("_")||username.startsWith("-")||
					m.find())
			{	
				Object[] options = { I18nClient.getDM().getKey("Ok") };
				JOptionPane.showOptionDialog(EerayDM.getDM().getMainFrame(), I18nClient.getDM().getKey("InputAvalilabilityUserName"),
						I18nClient.getDM().getKey("InputCheck"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
						null, options, options[0]);
				return null;
			}
			}catch(Exception e){
				e.printStackTrace();
			}
			// Length is checked after the character rules, so "ab" passes those and then fails
			// here; "abcdef", exactly 6, passes.
			if (username.length() < 6) {
				Object[] options = { I18nClient.getDM().getKey("Ok") };
				JOptionPane.showOptionDialog(EerayDM.getDM().getMainFrame(), I18nClient.getDM().getKey("PleaseInputUserNameAtLeast6Length"),
						I18nClient.getDM().getKey("InputCheck"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
						null, options, options[0]);
				return null;
			}
			
			String pattern1= "^([a-z0-9A-Z]+[._a-z0-9A-Z-]*)@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
  			Pattern p1 = Pattern.compile(pattern1);
  			Matcher m1 = p1.matcher(email);
  			
		if(email.indexOf(" ")<0 && m1.find()){
				user.setEerayID(username);
				user.setEmail(email);
				return user;
			}else{
				//显示邮箱格式不正确提示
				Object[] options = { I18nClient.getDM().getKey("Ok") };
				JOptionPane.showOptionDialog(EerayDM.getDM().getMainFrame(), I18nClient.getDM().getKey("PleaseInputCorrectEmailAddress"),
						I18nClient.getDM().getKey("InputCheck"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
						null, options, options[0]);
				return null;
			}
			
		}
	}

	/**
	 * Opens the editor on saved proxy settings, or on a fresh ProxySettings with null fields and
	 * both flags false when nothing was loaded.
	 */
	public void openProxyDialog(ActionEvent actionEvent) {
		ProxySettings proxySetting = StudentApp.loadProxyConfig();
		if(proxySetting==null){
			proxySetting = new ProxySettings();
		}
		// showing proxy config dialog
		JDialog jd = new ProxyConfigDialog(false,proxySetting);
		Tools.center(jd);
		jd.setVisible(true);
	}
}
