/*
 * Modal prompt that shows the peer's name with the ApproveStart caption and a single OK button.
 * The owner is stored before buildLayout because the message label reads the peer's name from it.
 * onOk sets approved and hides the dialog without disposing it, so a caller returning from
 * setVisible(true) can read approved.
 */
package quanoTec;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import whiteBoard.BackgroundImagePanel;

public class StartApprovalDialog extends JDialog{
	QuanoTec owner;
	/**
	 * Stays false unless OK was pressed.
	 */
	boolean approved = false;
	JPanel contentPanel = new BackgroundImagePanel("bgimages/background0.png");
	JLabel messageLabel = new JLabel();
	XYLayout layout = new XYLayout();
	JButton okButton = new JButton();

	public StartApprovalDialog(QuanoTec owner) {
		super(owner);
		try {
			this.owner = owner;
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			buildLayout();
			pack();
		}
		catch(Exception ex) { ex.printStackTrace(); }
	}

	private void buildLayout() throws Exception {
		Font buttonFont = I18nClient.getDM().getFont();
		contentPanel.setLayout(layout);
		messageLabel.setFont(buttonFont);
		messageLabel.setBorder(BorderFactory.createEtchedBorder());
		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		messageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		okButton.setFont(buttonFont);
		okButton.setText(I18nClient.getDM().getKey("Ok"));
		// Overrides the constructor's DISPOSE_ON_CLOSE, which is set first: the close box does
		// nothing, so OK is the only way out.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.setModal(true);
		this.setResizable(false);
		this.setTitle(I18nClient.getDM().getKey("PrepareStartSession"));
		okButton.addActionListener(new ApproveOkListener(this));
		contentPanel.setPreferredSize(new Dimension(338, 178));
		this.getContentPane().add(contentPanel);
		contentPanel.add(messageLabel, new XYConstraints(26, 22, 288, 81));
		contentPanel.add(okButton, new XYConstraints(141, 128, -1, -1));
		// Built from owner, which must already be set; a peer named X gives "X " followed by the
		// ApproveStart caption.
		messageLabel.setText(owner.getPeer().getName() + " " + I18nClient.getDM().getKey("ApproveStart"));
	}

	public void onOk(ActionEvent e){
      this.approved = true;
      this.setVisible(false);
    }
}
