/*
 * A modal dialog lets the current user choose a center and a subject and write an introduction,
 * then sends them as a demand to the remote BBS service. The constructor builds the
 * absolute-position layout, fills both combos and packs the window. Changing the center goes
 * through CenterChangeListener to onCenterChanged, which rebuilds the subject list. The submit
 * button goes through SubmitDemandListener to onSubmit, which validates, builds a SelbetorDto,
 * submits it, confirms and disposes. The cancel adapter only disposes.
 */
package selbetor;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.SelbetorDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;

import whiteBoard.BackgroundImagePanel;

public class PublishDemandDialog extends JDialog {
	JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
	XYLayout panelLayout = new XYLayout();
	JLabel titleLabel = new JLabel();
	JPanel demandPanel = new JPanel();
	XYLayout demandPanelLayout = new XYLayout();
	JLabel centerLabel = new JLabel();
	JComboBox centerCombo = new JComboBox();
	JLabel subjectLabel = new JLabel();
	JComboBox subjectCombo = new JComboBox();
	JTextArea introArea = new JTextArea();
	JButton submitButton = new JButton();
	JButton cancelButton = new JButton();
	JLabel introLabel = new JLabel();
	BorderLayout dialogLayout = new BorderLayout();

	/**
	 * The dialog is modal and owned by the main frame. Any exception thrown while building or
	 * filling it is only printed, so construction itself never fails.
	 */
	public PublishDemandDialog() {
		super(EerayDM.getDM().getMainFrame(), I18nClient.getDM().getKey("PublishSelbeTor"), true);
		try {
			initComponents();
			initCenterAndSubject();
			pack();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs after initComponents, so the center combo's listener is already registered when index 0
	 * is selected, and onCenterChanged can rebuild the subject list for the first center.
	 */
	void initCenterAndSubject() {
		EerayConstants.initEerayCenter(this.centerCombo);
		EerayConstants.initSchoolSubject(this.subjectCombo);
		this.centerCombo.setSelectedIndex(0);
	}

	/**
	 * Component initialization.
	 *
	 * @throws java.lang.Exception
	 */
	private void initComponents() throws Exception {
		// the following code sets the frame's initial state
		Font zh = I18nClient.getDM().getFont();

		backgroundPanel.setLayout(panelLayout);
		backgroundPanel.setFont(zh);
		backgroundPanel.setBorder(BorderFactory.createEtchedBorder());
		// Together with pack() in the constructor, this preferred size fixes the window size,
		// because XYLayout positions children absolutely and the dialog is not resizable.
		backgroundPanel.setPreferredSize(new Dimension(576, 417));
		titleLabel.setFont(zh);
		titleLabel.setText(I18nClient.getDM().getKey("ReleaseYourSelbeTor"));
		demandPanel.setBorder(BorderFactory.createEtchedBorder());
		demandPanel.setOpaque(false);
		demandPanel.setLayout(demandPanelLayout);
		centerLabel.setFont(zh);
		centerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		centerLabel.setText(I18nClient.getDM().getKey("EerayCenter"));
		centerCombo.setFont(zh);
		centerCombo.setToolTipText(I18nClient.getDM().getKey("SelectEerayCenter"));
		// Keeps the subject list consistent with the chosen center. Each center change clears and
		// refills subjectCombo.
		centerCombo.addActionListener(new CenterChangeListener(this));
		subjectLabel.setFont(zh);
		subjectLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		subjectLabel.setText(I18nClient.getDM().getKey("DemandSubject"));
		subjectCombo.setFont(zh);
		subjectCombo.setToolTipText(I18nClient.getDM().getKey("SelectSomeoneSubject"));
		// An editable combo accepts typed text, but a typed value that is not in the list has
		// index -1, and validateInput rejects that.
		subjectCombo.setEditable(true);
		introArea.setFont(zh);
		introArea.setBorder(BorderFactory.createLoweredBevelBorder());
		introArea.setToolTipText(I18nClient.getDM().getKey("InputDemandIntroduction"));
		introArea.setText("");
		introArea.setLineWrap(true);
		introArea.setWrapStyleWord(true);
		submitButton.setFont(zh);
		submitButton.setText(I18nClient.getDM().getKey("Submit"));
		cancelButton.setFont(zh);
		cancelButton.setText(I18nClient.getDM().getKey("Cancel"));
		// Cancel goes through the adapter declared at the end of this file to onCancel.
		cancelButton.addActionListener(new selbetor.
									   PublishDemandDialog_cancelButton_actionAdapter(this));
		introLabel.setFont(zh);
		introLabel.setToolTipText("");
		introLabel.setText(I18nClient.getDM().getKey("SelfSelbeTorIntroduction"));
		// Submit goes through SubmitDemandListener to onSubmit, so validation always runs before
		// anything is sent.
		submitButton.addActionListener(new selbetor.SubmitDemandListener(this));
		this.getContentPane().setLayout(dialogLayout);
		this.setResizable(false);
		this.getContentPane().add(backgroundPanel, BorderLayout.CENTER);
		// XYConstraints take x, y, width and height in pixels relative to the parent panel.
		backgroundPanel.add(titleLabel, new XYConstraints(18, 14, 233, 23));
		backgroundPanel.add(introLabel, new XYConstraints(18, 102, 353, 24));
		demandPanel.add(centerLabel, new XYConstraints( -2, 14, 84, 23));
		demandPanel.add(centerCombo, new XYConstraints(86, 14, 142, 23));
		backgroundPanel.add(demandPanel, new XYConstraints(18, 38, 538, 57));
		demandPanel.add(subjectCombo, new XYConstraints(343, 14, 186, 23));
		demandPanel.add(subjectLabel, new XYConstraints(226, 13, 113, 24));
		backgroundPanel.add(introArea, new XYConstraints(18, 127, 538, 235));
		// Both buttons have a height of -1, which leaves their height to XYLayout rather than
		// fixing it.
		backgroundPanel.add(cancelButton, new XYConstraints(323, 375, 98, -1));
		backgroundPanel.add(submitButton, new XYConstraints(167, 375, 98, -1));
	}

	class CenterChangeListener implements ActionListener {
		private PublishDemandDialog dialog;

		CenterChangeListener(PublishDemandDialog dialog) {
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent e) {
			dialog.onCenterChanged(e);
		}
	}


	/**
	 * The selected center index is compared against the EerayConstants center codes to pick the
	 * subject list. An index matching none of them leaves the combo empty. Each branch selects
	 * index 0, which validateInput treats as no choice for every center except CHINESECENTER. For
	 * example, choosing the Chinese center leaves the single item "Chinese Language & Culture" at
	 * index 0, and that item is accepted.
	 */
	public void onCenterChanged(ActionEvent e) {
		subjectCombo.removeAllItems();
		int type = this.centerCombo.getSelectedIndex();
		if (type == EerayConstants.HOMETEACHCENTER) {
			EerayConstants.initSchoolSubject(subjectCombo);
			subjectCombo.setSelectedIndex(0);
		}
		else if (type == EerayConstants.LANGUAGECENTER) {
			EerayConstants.initLanguageSubject(subjectCombo);
			subjectCombo.setSelectedIndex(0);
		}
		else if (type == EerayConstants.HEALTHCENTER) {
			EerayConstants.initHospital_Section(subjectCombo);
			subjectCombo.setSelectedIndex(0);
		}
		else if (type == EerayConstants.TRAININGCENTER) {
			EerayConstants.initTrain_Category(subjectCombo);
			subjectCombo.setSelectedIndex(0);
		}
		else if (type == EerayConstants.LAWCENTER) {
			EerayConstants.initField_Of_Lawyer(subjectCombo);
			subjectCombo.setSelectedIndex(0);
		}
		else if (type == EerayConstants.EXPERTCENTER) {
			EerayConstants.initField_Of_Expert(subjectCombo);
			subjectCombo.setSelectedIndex(0);
		}
		else if (type == EerayConstants.CHINESECENTER) {
			subjectCombo.removeAllItems();
			subjectCombo.addItem("Chinese Language & Culture");
			subjectCombo.setSelectedIndex(0);
		}
	}

	/**
	 * The center's combo index is stored directly as the demand type, so the dto's type codes
	 * follow the order of the center combo. The subject is whatever item is selected, cast to
	 * String.
	 */
	public void onSubmit(ActionEvent e) {
		if (!validateInput()) {
			return;
		}
		SelbetorDto dto = new SelbetorDto();
		dto.setDemand(introArea.getText());
		dto.setUserID(EerayDM.getDM().getCurrentUser().getUserID());
		dto.setSubject( (String) subjectCombo.getSelectedItem());
		dto.setType(centerCombo.getSelectedIndex());

		try {
			// On success a one-button confirmation is shown and the dialog is disposed. On
			// RemoteException the error is shown and the dialog stays open with its input intact.
			ServiceStubRegistry.getInstance().getBbsManage2().submitDemand(dto);
			Object[] options = {I18nClient.getDM().getKey("Ok")};
			// Message type -1 is JOptionPane.PLAIN_MESSAGE, so no icon is shown. The custom
			// options array replaces the buttons that option type 0 would imply with a single
			// localized Ok.
			JOptionPane.showOptionDialog(this,
										 I18nClient.getDM().getKey(
					"SelbeTorHasBeenCommitted"),
										 I18nClient.getDM().getKey("Info"),
										 0,
										 -1, null, options, options[0]);
			this.dispose();
		}
		catch (RemoteException r) {
			I18nClient.getDM().showException(this, r, "Error");
		}
	}

	public void onCancel(ActionEvent e) {
		this.dispose();
	}

	/**
	 * Checks run in a fixed order and the first failure wins: center selected, then subject, then
	 * a non-empty introduction, then its length. For the first three, the failing component's
	 * tooltip is shown as the warning text, so those tooltips double as error messages.
	 */
	boolean validateInput() {
		JComponent errorComp = null;
		if (this.centerCombo.getSelectedIndex() == -1) {
			errorComp = this.centerCombo;
		}
		else if (this.subjectCombo.getSelectedIndex() < 0
				|| (this.subjectCombo.getSelectedIndex() == 0
					&& this.centerCombo.getSelectedIndex() != EerayConstants.CHINESECENTER)) {
			errorComp = this.subjectCombo;
		}
		else if (this.introArea.getText().length() == 0) {
			errorComp = this.introArea;
		}
		else if (this.introArea.getText().length() >=
				 Integer.parseInt(I18nClient.getDM().getKey("PlanLength"))) {
			Object[] options = {I18nClient.getDM().getKey("Ok")};
			JOptionPane.showOptionDialog(this,
										 I18nClient.getDM().getKey("WordIsTooMore"),
										 I18nClient.getDM().getKey("Prompt"),
										 0,
										 JOptionPane.INFORMATION_MESSAGE,
										 null, options, options[0]);
			return false;
		}
		if (errorComp != null) {
			Object[] options = {I18nClient.getDM().getKey("Ok")};
			JOptionPane.showOptionDialog(EerayDM.getDM().getMainFrame(),
										 errorComp.getToolTipText(),
										 I18nClient.getDM().getKey("InputCheck"),
										 0,
										 JOptionPane.WARNING_MESSAGE,
										 null, options, options[0]);
			return false;
		}
		return true;
	}
}

/**
 * Sends the cancel button's events to onCancel, which disposes the dialog without submitting
 * anything.
 */
class PublishDemandDialog_cancelButton_actionAdapter implements ActionListener {
	private PublishDemandDialog adaptee;
	PublishDemandDialog_cancelButton_actionAdapter(PublishDemandDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.onCancel(e);
	}
}
