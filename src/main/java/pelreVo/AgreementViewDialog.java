/*
 * Shows an agreement document read-only in a modal, fixed-size window owned by the application's
 * main frame, with a hint label above it and one close button below. The constructor lays out the
 * components, loads the document into an editor pane from an entry inside the application jar, and
 * then packs the window. Any exception thrown during these steps is printed, and the dialog is
 * still returned, possibly empty. onClose disposes the dialog; onWindowClosing disposes it only
 * while a user is logged in.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.DefaultStyledDocument;

import util.AppLog;
import whiteBoard.BackgroundImagePanel;

public class AgreementViewDialog extends JDialog {
	
	/**
	 * Root panel that paints a background image and uses absolute XY positioning, so each child
	 * below is placed by pixel coordinates.
	 */
	JPanel contentPanel = new BackgroundImagePanel("bgimages/background0.png");
	XYLayout layout = new XYLayout();
	JPanel agreementPanel = new JPanel();
	JLabel hintLabel = new JLabel();
	JButton closeButton = new JButton();
	BorderLayout panelLayout = new BorderLayout();
	JScrollPane scrollPane = new JScrollPane();
	JEditorPane agreementPane = new JEditorPane();
	DefaultStyledDocument document = new DefaultStyledDocument();

	public AgreementViewDialog() {
		super(EerayDM.getDM().getMainFrame());		
		try {
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			initComponents();
			loadAgreement();
			// pack runs last so that the window takes the content panel's 584x567 preferred size
			// after every component has been added.
			pack();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * The jar is looked up in the working directory: with user.dir /opt/app, the entry is read
	 * from /opt/app/eerayQuanoTecBase.jar, under pelreVo/agreement/ followed by the text that the
	 * EULA key resolves to.
	 */
	void loadAgreement() {
		String homeDir = System.getProperty("user.dir");
		URL userAgreement = null;
		
		try {
			userAgreement = new URL("jar:file:" + homeDir + "/eerayQuanoTecBase.jar!/pelreVo/agreement/" + I18nClient.getDM().getKey("EULA"));
		} catch (MalformedURLException ex) {
			// The failure is only logged, so the URL stays null and setPage below fails into its
			// catch.
			AppLog.error(ex.getMessage());
		}
		
		try {
			// If loading fails, the text of the NotOpenFile key and the URL are printed to
			// standard error and the pane stays blank.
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
		closeButton.setFont(font1);
		closeButton.setForeground(new Color(51, 0, 153));
		closeButton.setMargin(new Insets(2, 2, 2, 2));
		closeButton.setText(I18nClient.getDM().getKey("Close"));
		closeButton.addActionListener(new ComponentActionListener(this));
		agreementPane.setFont(font1);
		agreementPane.setEditable(false);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setViewportBorder(BorderFactory.createEtchedBorder());
		// The viewport background matches the green fill that is set on the content panel further
		// down.
		scrollPane.getViewport().setBackground(new Color(51, 204, 51));
		scrollPane.setBorder(BorderFactory.createLineBorder(Color.black, 2));
		// Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
		// disposed.
		this.setModal(true);
		this.setTitle(I18nClient.getDM().getKey("UserAgreement"));
		this.setResizable(false);
		this.addWindowListener(new AgreementCloseAdapter(this));

		contentPanel.setBackground(new Color(51, 204, 51));		
		contentPanel.setPreferredSize(new Dimension(584, 567));
		// XYConstraints give x, y, width and height in pixels; -1 keeps the component's preferred
		// size for that dimension.
		contentPanel.add(hintLabel, new XYConstraints(19, 35, -1, -1));
		contentPanel.add(closeButton, new XYConstraints(230, 527, 101, -1));
		contentPanel.add(agreementPanel, new XYConstraints(10, 53, 563, 467));
		agreementPanel.add(scrollPane, BorderLayout.CENTER);	
		// The editor pane sits inside the scroll pane, which fills the agreement panel through
		// BorderLayout.CENTER.
		scrollPane.getViewport().add(agreementPane);
		getContentPane().add(contentPanel, BorderLayout.EAST);

	}
	
	public void onClose(ActionEvent e) {
	    this.dispose();
	}
	
	/**
	 * While no user is logged in, this handler returns without doing anything; otherwise it
	 * disposes the dialog.
	 */
	public void onWindowClosing(WindowEvent e) {
		if (EerayDM.getDM().isLoggedIn()) {
			this.dispose();
		} else {
			return;
		}
	}
}
