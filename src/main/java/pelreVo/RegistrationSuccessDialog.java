/*
 * Announces a completed registration, shows a plain-text notice read from inside the application
 * jar, and then hands over to the login dialog. The constructor passes modal true, the main frame
 * as owner and a localized title, but initComponents later calls setModal(false), so setVisible
 * returns at once. The OK button is wired through ConfirmActionForwarder to onConfirm, which
 * disposes this dialog and opens a new, centered LoginDialog. Exceptions during construction are
 * printed, and the dialog is still created.
 */
package pelreVo;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import util.AppLog;
import util.Tools;
import whiteBoard.BackgroundImagePanel;

public class RegistrationSuccessDialog extends JDialog {
	
	JPanel contentPanel = new BackgroundImagePanel("bgimages/background0.png");
	XYLayout layout = new XYLayout();
	JLabel successLabel = new JLabel();
	JPanel textPanel = new JPanel();
	BorderLayout borderLayout = new BorderLayout();
	JScrollPane scrollPane = new JScrollPane();
	JTextArea agreementArea = new JTextArea();
	JButton okButton = new JButton();

	public RegistrationSuccessDialog() {
		super(EerayDM.getDM().getMainFrame(),I18nClient.getDM().getKey("MemberRegistration"), true);
		try {
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			initComponents();
			loadAgreement();
			pack();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Builds the same kind of jar URL as the agreement dialogs, but from the RegCUserSuccessPrompt
	 * key, and reads that entry as plain text.
	 */
	void loadAgreement() {
		String homeDir = System.getProperty("user.dir");
		URL userAgreement = null;

		try {
			userAgreement = new URL("jar:file:" + homeDir + "/eerayQuanoTecBase.jar!/pelreVo/agreement/" + I18nClient.getDM().getKey("RegCUserSuccessPrompt"));
		} catch (MalformedURLException ex) {
			// The failure is only logged, so the URL stays null; openStream below then throws
			// NullPointerException, which the catch reports like any other read failure.
			AppLog.error(ex.getMessage());
		}

		// try-with-resources closes both readers even when reading fails; the stream is decoded
		// with the platform default charset.
		try (InputStreamReader reader = new InputStreamReader(userAgreement.openStream());
				BufferedReader rd = new BufferedReader(reader)) {

			String text = "";
			String line;
			while ( (line = rd.readLine()) != null) {
				// readLine drops each line terminator and exactly one newline is appended, so
				// "a\r\nb" becomes "a\nb\n".
				text += line + "\n";
			}

			// The text is set only after the whole entry has been read, so a failure partway
			// through leaves the area empty.
			agreementArea.setText(text);

		} catch (Exception ex) {
			System.err.println(I18nClient.getDM().getKey("NotOpenFile") + userAgreement);
		}
	}

	private void initComponents() throws Exception {
		Font font1 = I18nClient.getDM().getFont();
		contentPanel.setLayout(layout);
		successLabel.setFont(font1);
		successLabel.setHorizontalAlignment(SwingConstants.CENTER);
		successLabel.setText(I18nClient.getDM().getKey("RegistrationSuccess"));
		textPanel.setBorder(null);
		textPanel.setOpaque(false);
		textPanel.setLayout(borderLayout);
		agreementArea.setBorder(null);
		agreementArea.setEditable(false);
		okButton.setFont(font1);
		okButton.setMargin(new Insets(2, 2, 2, 2));
		okButton.setText(I18nClient.getDM().getKey("Ok"));
		okButton.addActionListener(new ConfirmActionForwarder(this));

		contentPanel.setPreferredSize(new Dimension(538, 420));
		// This overrides the modal flag passed to the superclass constructor, so the dialog ends
		// up non-modal.
		this.setModal(false);
		this.setResizable(false);
		scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		getContentPane().add(contentPanel);
		textPanel.add(scrollPane, BorderLayout.CENTER);
		scrollPane.getViewport().add(agreementArea);
		contentPanel.add(okButton, new XYConstraints(226, 378, 87, -1));
		// XYConstraints give x, y, width and height in pixels; -1 keeps the component's preferred
		// height.
		contentPanel.add(textPanel, new XYConstraints(25, 36, 489, 328));
		contentPanel.add(successLabel, new XYConstraints(160, 16, 219, -1));

	}

	/**
	 * This window is disposed first, and then a new LoginDialog is created, centered with
	 * Tools.center and shown.
	 */
	public void onConfirm(ActionEvent e) {
		this.dispose();
		LoginDialog loginDialog = new LoginDialog();
		Tools.center(loginDialog);
		loginDialog.setVisible(true);
	}
}
