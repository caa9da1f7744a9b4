/*
 * A modal dialog that asks for a hyperlink's URL and the label to display for it. The constructors
 * lay out localized labels, two text fields and confirm and cancel buttons at fixed XY positions
 * over a background image panel. Confirm copies both fields into url and label, sets accepted and
 * hides the dialog. Cancel only hides it. Callers therefore read accepted, getUrl and getLabel
 * after setVisible(true) returns.
 */
package whiteBoard;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

////////////////////////////////////////////////////////////////////////////////
//EditLinkDialog.java
//超级链接编辑(修改)对话框。
////////////////////////////////////////////////////////////////////////////////

public class EditLinkDialog extends JDialog
{
	JPanel backgroundPanel = new BackgroundImagePanel("bgimages/bg.jpg");
	JPanel contentPanel = new JPanel();

	JLabel promptLabel = new JLabel();

	XYLayout backgroundLayout = new XYLayout();
	XYLayout contentLayout = new XYLayout();

	JTextField urlField = new JTextField();
	JButton confirmButton = new JButton();
	JButton cancelButton = new JButton();

	/**
	 * Both stay null until onConfirm runs; onCancel leaves any earlier values as they were.
	 */
	String url = null;
	String label = null;
	public boolean autoClose = false;
	JLabel exampleLabelEn = new JLabel();
	JLabel showLabel = new JLabel();
	JTextField labelField = new JTextField();
	JLabel exampleLabelCh = new JLabel();
	/**
	 * Only onConfirm sets this to true, and nothing here sets it back to false.
	 */
	public boolean accepted = false;
	JLabel iconLabel = new JLabel();

	public EditLinkDialog(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		try
		{
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// Modality is forced on whatever the modal argument was, so setVisible(true) blocks
			// until confirm or cancel hides the dialog.
			this.setModal(true);
			buildLayout();
			pack();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public EditLinkDialog(Frame frame)
	{
		this(frame, I18nClient.getDM().getKey("EditLinkDialog"), false);
		try
		{
			buildLayout();
			pack();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//构造对话框界面
	private void buildLayout() throws Exception
	{
		Font f = I18nClient.getDM().getFont();
		this.setModal(true);
		this.setResizable(false);

		String basepath = System.getProperty("user.dir");
		// The icon comes from a jar in the working directory; building the URL only checks its
		// syntax and does not open the jar.
		URL iconURL = new URL("jar:file:" + basepath + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/IE.gif");
		ImageIcon allImage = new ImageIcon(iconURL);
		backgroundPanel.setLayout(backgroundLayout);
		contentPanel.setLayout(contentLayout);

		backgroundLayout.setWidth(425);
		backgroundLayout.setHeight(280);
		contentLayout.setWidth(325);
		contentLayout.setHeight(180);

		promptLabel.setText(I18nClient.getDM().getKey("pleaseinputUrl"));
		promptLabel.setFont(f);
		// 11 and 2 are SwingConstants.TRAILING and LEFT: the prompts sit against their fields, and
		// the examples read from the left.
		promptLabel.setHorizontalAlignment(11);
		confirmButton.setText(I18nClient.getDM().getKey("Confirm"));
		confirmButton.setFont(f);
		confirmButton.addActionListener(new ForwardingActionListener(this));
		cancelButton.setText(I18nClient.getDM().getKey("Cancel"));
		cancelButton.setFont(f);
		cancelButton.addActionListener(new CancelActionListener(this));
		exampleLabelEn.setText(I18nClient.getDM().getKey("forexample:en"));
		exampleLabelEn.setFont(f);
		exampleLabelEn.setHorizontalAlignment(2);
		showLabel.setText(I18nClient.getDM().getKey("labelshow"));
		showLabel.setFont(f);
		showLabel.setHorizontalAlignment(11);

		exampleLabelCh.setText(I18nClient.getDM().getKey("forexample:ch"));
		exampleLabelCh.setFont(f);
		exampleLabelCh.setHorizontalAlignment(2);
		iconLabel.setIcon(allImage);

		// Transparent so the background image shows through, with a blue line border framing the
		// input area.
		contentPanel.setOpaque(false);
		contentPanel.setBorder(BorderFactory.createLineBorder(Color.BLUE));

		this.getContentPane().add(backgroundPanel, BorderLayout.CENTER);
		contentPanel.add(iconLabel, new XYConstraints(10, 35, 31, 26));
		contentPanel.add(promptLabel, new XYConstraints(20, 26, 115, 47));
		contentPanel.add(urlField, new XYConstraints(154, 37, 201, 24));
		contentPanel.add(showLabel, new XYConstraints(47, 121, 92, 47));
		backgroundPanel.add(contentPanel, new XYConstraints(12, 10, 403, 220));
		contentPanel.add(exampleLabelEn, new XYConstraints(154, 80, 201, 24));
		contentPanel.add(labelField, new XYConstraints(154, 133, 201, 24));
		contentPanel.add(exampleLabelCh, new XYConstraints(154, 174, 201, 24));
		// XYConstraints are x, y, width and height within the parent; -1 for width and height
		// keeps each button's preferred size.
		backgroundPanel.add(cancelButton, new XYConstraints(240, 243, -1, -1));
		backgroundPanel.add(confirmButton, new XYConstraints(120, 243, -1, -1));
		// Pressing Enter anywhere in the dialog triggers confirm, which commits whatever the
		// fields hold.
		this.getRootPane().setDefaultButton(confirmButton);

	}

	public void onConfirm(ActionEvent e)
	{
		url = urlField.getText();
		label = labelField.getText();
		accepted = true;
		// Hiding rather than disposing ends the blocking modal setVisible call while keeping the
		// dialog and its values readable.
		setVisible(false);
	}

	public void onCancel(ActionEvent e)
	{
		setVisible(false);
	}

	public String getUrl()
	{
		return url;
	}

	public String getLabel()
	{
		return label;
	}
}
