/*
 * Makes the user accept or decline an agreement before returning to the dialog that opened this
 * one. The agreement page is loaded from inside the application jar into a read-only editor pane,
 * shown in a modal window owned by the main frame, with agree and disagree buttons. Agreeing,
 * through AgreeActionForwarder, disposes this dialog and shows the parent again, centered.
 * onDisagree asks for confirmation and, when no user is logged in, shuts the application down;
 * onWindowClosing applies the same logged-in rule without asking.
 */
package pelreVo;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.DefaultStyledDocument;

import util.AppLog;
import util.Tools;
import whiteBoard.BackgroundImagePanel;

public class UserAgreementDialog extends JDialog {
	
	JPanel contentPanel = new BackgroundImagePanel("bgimages/background0.png");
	XYLayout layout = new XYLayout();
	JPanel agreementPanel = new JPanel();
	JLabel hintLabel = new JLabel();
	JButton agreeButton = new JButton();
	JButton disagreeButton = new JButton();
	BorderLayout panelLayout = new BorderLayout();
	JScrollPane scrollPane = new JScrollPane();
	JEditorPane agreementPane = new JEditorPane();
	DefaultStyledDocument document = new DefaultStyledDocument();
	/**
	 * Set once by the constructor; returnToParent shows this dialog again.
	 */
	JDialog parentDialog = null;

	/**
	 * Construction exceptions are printed rather than thrown, so the caller always gets a dialog,
	 * possibly without content.
	 */
	public UserAgreementDialog(JDialog parent) {
		super(EerayDM.getDM().getMainFrame());
		parentDialog = parent;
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
	 * Uses the same lookup as the read-only agreement viewer: the EULA key names an entry in the
	 * jar in the working directory, and failures only print to standard error, leaving the pane
	 * blank.
	 */
	void loadAgreement() {
		String homeDir = System.getProperty("user.dir");
		URL userAgreement = null;
		
		try {
			userAgreement = new URL("jar:file:" + homeDir + "/eerayQuanoTecBase.jar!/pelreVo/agreement/" + I18nClient.getDM().getKey("EULA"));
		} catch (MalformedURLException ex) {
			AppLog.error(ex.getMessage());
		}
		
		try {
			agreementPane.setPage(userAgreement);
		} catch (Exception ex) {
			System.err.println(I18nClient.getDM().getKey("NotOpenFile") + userAgreement);
		}
	}

	private void initComponents() throws Exception {
		Font font1 = I18nClient.getDM().getFont();
		contentPanel.setLayout(layout);
		agreementPanel.setBorder(BorderFactory.createEtchedBorder());
		agreementPanel.setOpaque(false);
		agreementPanel.setPreferredSize(new Dimension(560, 460));
		agreementPanel.setLayout(panelLayout);
		hintLabel.setFont(font1);
		hintLabel.setForeground(new Color(51, 0, 153));
		hintLabel.setText(I18nClient.getDM().getKey("ReadAgreementCarefully"));
		agreeButton.setFont(font1);
		agreeButton.setForeground(new Color(51, 0, 153));
		agreeButton.setMargin(new Insets(2, 2, 2, 2));
		agreeButton.setText(I18nClient.getDM().getKey("Agree"));
		agreeButton.addActionListener(new AgreeActionForwarder(this));
		disagreeButton.setFont(font1);
		disagreeButton.setForeground(new Color(51, 0, 153));
		disagreeButton.setMargin(new Insets(2, 2, 2, 2));
		disagreeButton.setText(I18nClient.getDM().getKey("Disagree"));
		disagreeButton.addActionListener(new DisagreeActionForwarder(this));
		agreementPane.setFont(font1);
		agreementPane.setEditable(false);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setViewportBorder(BorderFactory.createEtchedBorder());
		scrollPane.getViewport().setBackground(new Color(51, 204, 51));
		scrollPane.setBorder(BorderFactory.createLineBorder(Color.black));

		// Because the dialog is modal, the caller that shows it blocks until it is disposed or the
		// process exits.
		this.setModal(true);
		this.setResizable(false);
		this.addWindowListener(new DialogCloseAdapter(this));

		contentPanel.setBackground(new Color(51, 204, 51));		
		contentPanel.setPreferredSize(new Dimension(574, 567));
		// XYConstraints give x, y, width and height in pixels; -1 keeps the component's preferred
		// size.
		contentPanel.add(hintLabel, new XYConstraints(19, 35, -1, -1));
		contentPanel.add(agreeButton, new XYConstraints(156, 527, 101, -1));
		contentPanel.add(disagreeButton, new XYConstraints(313, 526, 101, -1));
		contentPanel.add(agreementPanel, new XYConstraints(10, 53, 563, 467));
		agreementPanel.add(scrollPane, BorderLayout.CENTER);	
		scrollPane.getViewport().add(agreementPane);
		getContentPane().add(contentPanel, BorderLayout.EAST);

	}

	/**
	 * This dialog is disposed first, and the parent is then centered and made visible; if the
	 * parent is modal, this call blocks until it closes.
	 */
	public void returnToParent(ActionEvent e) {
		this.dispose();
		Tools.center(parentDialog);
		parentDialog.setVisible(true);
	}

	public void onDisagree(ActionEvent e) {
	    
	    // showConfirmDialog returns 1 for No, which cancels the decline; Yes (0) and closing the
	    // prompt (-1) both go on with declining.
	    if (1 == JOptionPane.showConfirmDialog(this, I18nClient.getDM().getKey("AreYouSure"), 
	            I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION)) {
	        return;
	    }
	    
		// A logged-in user only loses this dialog; otherwise the application is shut down through
		// EerayDM and the JVM exits with status 0.
		if (EerayDM.getDM().isLoggedIn()) {
			this.dispose();
		} else {
		    this.dispose();
			// exitApplication is called before System.exit, because nothing placed after the exit
			// call would run.
			EerayDM.getDM().exitApplication();
			System.exit(0);
		}
	}

	/**
	 * Unlike onDisagree, this asks for no confirmation, and when no user is logged in it exits
	 * without calling exitApplication.
	 */
	public void onWindowClosing(WindowEvent e) {
		if (EerayDM.getDM().isLoggedIn()) {
			this.dispose();
		} else {
			System.exit(0);
		}
	}
}
