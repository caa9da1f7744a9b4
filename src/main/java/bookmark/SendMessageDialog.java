/*
 * Modal dialog for typing an instant message to one receiver and sending it through a given
 * messenger. The constructor stores the recipient's display name, the messenger and the receiver
 * id, then builds a fixed 531 by 310 layout. The Send button calls sendMessage, which sends the
 * trimmed text and disposes the dialog, or warns when the text is blank. The Close button calls
 * closeDialog.
 */
package bookmark;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import im.MessengerInterface;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;

public class SendMessageDialog extends JDialog{
	String recipientName = null;
	MessengerInterface messenger = null;
	String receiverId = null;
	 JPanel backgroundPanel = new whiteBoard.BackgroundImagePanel("bgimages/background0.png");
	 XYLayout contentLayout = new XYLayout();
	 BorderLayout frameLayout = new BorderLayout();
	 JPanel inputPanel = new JPanel();
	 JLabel nameLabel = new JLabel();
	 JLabel recipientLabel = new JLabel();
	 JButton closeButton = new JButton();
	 JButton sendButton = new JButton();
	 JTextArea messageArea  = new JTextArea();
	 BorderLayout inputLayout = new BorderLayout();

	/**
	 * The dialog has an empty title until initComponents sets the localized one.
	 */
	public SendMessageDialog(String recipientName, MessengerInterface messenger, String receiverId) {
		super(EerayDM.getDM().getMainFrame(), "", true);
		this.recipientName = recipientName;
		this.messenger = messenger;
		this.receiverId = receiverId;
		// Layout errors are printed to standard error, and the dialog is still returned, possibly
		// only partly built.
		try {
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			initComponents();
			pack();
		} catch (Exception exception) {
			exception.printStackTrace(System.err);
		}
	}

	/**
	 * Method initComponents.
	 * @throws Exception
	 */
	private void initComponents() throws Exception {
		Font font = I18nClient.getDM().getFont();
		// The background panel places its children at fixed XY positions; only the text area fills
		// its own bordered panel through BorderLayout.
		backgroundPanel.setLayout(contentLayout);
		getContentPane().setLayout(frameLayout);
		closeButton.addActionListener(new SendMessageCloseListener(this));
		sendButton.addActionListener(new SendButtonListener(this));
		setResizable(false);
		setTitle(I18nClient.getDM().getKey("SendInstantMessage"));
		backgroundPanel.setFont(font);
		backgroundPanel.setPreferredSize(new java.awt.Dimension(531, 310));
		sendButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
		sendButton.setText(I18nClient.getDM().getKey("Send"));
		recipientLabel.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
		recipientLabel.setHorizontalAlignment(SwingConstants.CENTER);
		recipientLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		messageArea.setFont(font);
		closeButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
		getContentPane().add(backgroundPanel, java.awt.BorderLayout.CENTER);
		nameLabel.setFont(font);
		nameLabel.setText(I18nClient.getDM().getKey("ReceiveName"));
		nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		recipientLabel.setFont(font);
		// The label shows the display name given to the constructor, while the message goes to
		// receiverId.
		recipientLabel.setText(recipientName);
		closeButton.setFont(font);
		closeButton.setText(I18nClient.getDM().getKey("Close"));
		sendButton.setFont(font);
		messageArea.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
		inputPanel.setLayout(inputLayout);
		backgroundPanel.setBorder(null);
		
		inputPanel.add(messageArea, java.awt.BorderLayout.CENTER);
		backgroundPanel.add(recipientLabel, new XYConstraints(147, 14, 147, 23));
		backgroundPanel.add(closeButton, new XYConstraints(181, 269, 60, 31));
		backgroundPanel.add(sendButton, new XYConstraints(283, 270, 60, 31));
		backgroundPanel.add(nameLabel, new XYConstraints(26, 16, 116, -1));
		backgroundPanel.add(inputPanel, new XYConstraints(23, 44, 478, 214));
		inputPanel.setBorder(javax.swing.BorderFactory.createRaisedBevelBorder());
		// Send becomes the root pane's default button.
		this.rootPane.setDefaultButton(sendButton);
	}

	/**
	 * Method closeDialog.
	 * @param e ActionEvent
	 */
	public void closeDialog(java.awt.event.ActionEvent e) {
		dispose();
	}

	/**
	 * Method sendMessage.
	 * @param e ActionEvent
	 */
	public void sendMessage(java.awt.event.ActionEvent e) {
		String msg = messageArea.getText();
		// A message made only of whitespace is not sent; the prompt appears and the dialog stays
		// open for more input.
		if (msg.trim().length() > 0) {
			// The trimmed text goes to receiverId through the messenger passed in, which must be
			// non-null here; the dialog closes only after the call returns.
			messenger.sendIMMessage(receiverId, msg.trim());
			dispose();
		} else {
			Object[] options = { I18nClient.getDM().getKey("Ok")};
			JOptionPane.showOptionDialog(
				SendMessageDialog.this,
					I18nClient.getDM().getKey("ForgetInputMessage"),
					I18nClient.getDM().getKey("Prompt"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.ERROR_MESSAGE,
				null,
				options,
				options[0]);
		}
	}
}
