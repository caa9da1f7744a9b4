/*
 * Tells the user that a newer release exists, shows its version, build number and publish date
 * from a VersionDto, and offers to download it now or be reminded later. The constructor stores
 * the DTO, builds an absolute-positioned layout, fills the read-only fields through
 * showVersionInfo and packs the window. Any exception along the way, including one caused by a
 * null DTO, is printed, and the dialog is still created. The dialog is modal and created without
 * an owner frame. onDownload opens a locale-dependent download page, shows one prompt and then
 * ends the whole process; onRemindLater only disposes the dialog.
 */
package pelreVo;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.VersionDto;

import i18n.I18nClient;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import util.Tools;
import whiteBoard.BackgroundImagePanel;

public class NewVersionDialog extends JDialog {
	
	/**
	 * Supplies every value shown in the dialog and must be non-null by the time showVersionInfo
	 * runs.
	 */
	VersionDto versionDto;
	
	JPanel contentPanel = new BackgroundImagePanel("bgimages/background0.png");
	XYLayout layout = new XYLayout();
	JLabel titleLabel = new JLabel();
	JPanel infoPanel = new JPanel();
	XYLayout infoLayout = new XYLayout();
	JLabel publishLabel = new JLabel();
	JLabel versionLabel = new JLabel();
	JTextField versionField = new JTextField();
	JLabel buildLabel = new JLabel();
	JTextField buildField = new JTextField();
	JLabel timeLabel = new JLabel();
	JTextField timeField = new JTextField();
	JLabel introLabel = new JLabel();
	JScrollPane introScroll = new JScrollPane();
	JEditorPane introPane = new JEditorPane();
	JButton downloadButton = new JButton();
	JButton laterButton = new JButton();	

	/**
	 * pack runs last so that the window takes the content panel's 595x420 preferred size.
	 */
	public NewVersionDialog(VersionDto versionDto) {
		this.versionDto = versionDto;
		try {
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			initComponents();
			showVersionInfo();
			pack();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * Copies the version, build and publish time into the three read-only fields, and can be
	 * called again to refresh them from versionDto.
	 */
	public void showVersionInfo() {
		versionField.setText(versionDto.getVersion());
		// Concatenating with an empty string turns the build value into text, whatever its type.
		buildField.setText("" + versionDto.getBuild());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// deliverTime is read as milliseconds since the epoch and formatted in the default time
		// zone; in UTC, 86400000 gives 1970-01-02, while in a zone west of UTC a value of 0 shows
		// as 1969-12-31.
		timeField.setText(sdf.format(new Date(versionDto.getDeliverTime())));
	}

	private void initComponents() throws Exception {
		Font font1 = I18nClient.getDM().getFont();
		contentPanel.setLayout(layout);
		// Because the dialog is modal, the code that shows it waits until it is disposed or the
		// process exits.
		this.setModal(true);
		this.setResizable(false);
		this.setTitle(I18nClient.getDM().getKey("NewVersionRemind"));
		titleLabel.setFont(font1);
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setText(I18nClient.getDM().getKey("NewVersionPromptUpdate"));
		infoPanel.setBorder(BorderFactory.createEtchedBorder());
		infoPanel.setLayout(infoLayout);
		infoPanel.setOpaque(false);
		publishLabel.setFont(font1);
		publishLabel.setHorizontalAlignment(SwingConstants.CENTER);
		publishLabel.setText(I18nClient.getDM().getKey("PublishNewVersion"));
		versionLabel.setFont(font1);
		versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		versionLabel.setText(I18nClient.getDM().getKey("VersionNumber"));
		buildLabel.setFont(font1);
		buildLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		buildLabel.setText(I18nClient.getDM().getKey("BuildNo"));
		timeLabel.setFont(font1);
		timeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		timeLabel.setText(I18nClient.getDM().getKey("PublishTime"));
		introLabel.setFont(font1);
		introLabel.setText(I18nClient.getDM().getKey("PublishIntroduce"));
		introScroll.setBorder(BorderFactory.createLoweredBevelBorder());
		introScroll.setPreferredSize(new Dimension(510, 336));
		introPane.setBorder(BorderFactory.createLoweredBevelBorder());
		introPane.setEditable(false);
		versionField.setFont(font1);
		versionField.setEditable(false);
		buildField.setFont(font1);
		buildField.setEditable(false);
		timeField.setFont(font1);
		timeField.setEditable(false);
		downloadButton.setFont(font1);
		downloadButton.setMargin(new Insets(2, 2, 2, 2));
		downloadButton.setText(I18nClient.getDM().getKey("DownloadImmediately"));
		downloadButton.addActionListener(new DownloadForwarder(this));
		laterButton.setFont(font1);
		laterButton.setMargin(new Insets(2, 2, 2, 2));
		laterButton.setText(I18nClient.getDM().getKey("RemindMeLater"));
		laterButton.addActionListener(new ForwardingActionListener(this));

		contentPanel.setPreferredSize(new Dimension(595, 420));
		getContentPane().add(contentPanel);
		introScroll.getViewport().add(introPane);
		// XYConstraints give x, y, width and height in pixels, with -1 meaning the component's
		// preferred size.
		contentPanel.add(publishLabel, new XYConstraints(178, 47, 239, -1));
		contentPanel.add(titleLabel, new XYConstraints(24, 18, 547, -1));
		contentPanel.add(laterButton, new XYConstraints(308, 375, 106, -1));
		contentPanel.add(downloadButton, new XYConstraints(162, 375, 106, -1));
		infoPanel.add(versionLabel, new XYConstraints(5, 14, 121, -1));
		infoPanel.add(timeLabel, new XYConstraints(5, 46, 121, -1));
		infoPanel.add(timeField, new XYConstraints(130, 45, 139, -1));		
		infoPanel.add(introLabel, new XYConstraints(19, 76, 365, -1));
		infoPanel.add(versionField, new XYConstraints(130, 12, 138, -1));
		infoPanel.add(buildLabel, new XYConstraints(274, 14, 101, -1));
		infoPanel.add(buildField, new XYConstraints(383, 12, 99, -1));
		// The width constraint is -1, so the scroll pane takes its preferred width of 510 set
		// above, while its height is fixed here at 181.
		infoPanel.add(introScroll, new XYConstraints(20, 96, -1, 181));
		contentPanel.add(infoPanel, new XYConstraints(19, 64, 549, 296));

	}

	/**
	 * Only IOException is handled here; any other exception propagates to the caller of this
	 * handler.
	 */
	public void onDownload(ActionEvent e) { 
		try {
			// Only an exact zh_CN locale selects the first page; zh_TW or a plain zh locale falls
			// through to the other one.
			if (I18nClient.getDM().getI18n().getCurrentLocale().equals(new Locale("zh", "CN"))) {
				Tools.openWebSite("http://cn.vendor.example/downloadS.html");
			} else {
				Tools.openWebSite("http://www.vendor.example/downloadS.html");
			}
			
			// Because an options array is passed, the prompt shows only this one button despite
			// YES_NO_OPTION, and its return value is ignored.
			Object[] options = { I18nClient.getDM().getKey("Ok") };
			JOptionPane.showOptionDialog(null, I18nClient.getDM().getKey("ExitAndInstallNewVersion"),
					I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null,
					options, options[0]);
			// The process exits with status 0 right after the prompt, whatever the user did with
			// it.
			System.exit(0);
		} catch (IOException exception) {
			// If the page cannot be opened, the exception message is shown in an error prompt and
			// the process then exits with status 1.
			Object[] options = { I18nClient.getDM().getKey("Ok") };
			JOptionPane.showOptionDialog(this, exception.getMessage(), I18nClient.getDM().getKey("Error"),
					JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
			System.exit(1);
		}
	}

	/**
	 * Only disposes the dialog; this handler stores no choice.
	 */
	public void onRemindLater(ActionEvent e) { this.dispose(); }
}
