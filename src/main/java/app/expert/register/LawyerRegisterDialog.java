/*
 * Collects a lawyer's registration application in a modal Swing dialog and sends it to a remote
 * user manager. Both constructors store the given DTO, build and place the widgets in
 * initComponents, fill the combos and introduction text in initData, then pack. Any exception
 * during that setup is only printed to stderr, so the dialog is still created. The submit, cancel
 * and help buttons get listener objects that receive this dialog. The public handlers
 * submitApplication, onCancel and onHelp take the event. submitApplication relies on
 * readLawyerInput, which checks the fields in a fixed order and returns either a filled LawyerDto
 * or null after prompting.
 */
package app.expert.register;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.LawyerDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;
import pelreVo.ProfessionalTitleDialog;

import util.AppLog;
import util.Tools;

import whiteBoard.BackgroundImagePanel;

public class LawyerRegisterDialog extends JDialog {

	/**
	 * Root panel with a background image; it holds the content panel and the two bottom buttons at
	 * absolute XYLayout positions.
	 */
	JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
	XYLayout backgroundLayout = new XYLayout();
	JLabel officeNameLabel = new JLabel();
	JTextField officeNameField = new JTextField();
	JPanel contentPanel = new JPanel();
	XYLayout contentLayout = new XYLayout();
	JLabel eduLevelLabel = new JLabel();
	JLabel fieldLabel = new JLabel();
	JComboBox eduLevelCombo = new JComboBox();
	JComboBox fieldCombo = new JComboBox();
	JButton submitButton = new JButton();
	JButton cancelButton = new JButton();
	JLabel priceLabel = new JLabel();
	JLabel specialtiesLabel = new JLabel();
	/**
	 * No formatter is set on this field, so readLawyerInput reads its raw text and parses it
	 * itself with Double.parseDouble.
	 */
	JFormattedTextField priceField = new JFormattedTextField();
	JTextField subjectField = new JTextField();
	ButtonGroup buttonGroup = new ButtonGroup();
	JLabel perMinuteLabel = new JLabel();
	/**
	 * Only given a font and placed at (19, 269); it never receives text.
	 */
	JLabel unusedLabel = new JLabel();
	/**
	 * Null from the no-argument constructor and the caller's DTO from the other; readLawyerInput
	 * builds a new LawyerDto instead of filling this one.
	 */
	LawyerDto lawyer = null;
	JPanel officeInfoPanel = new JPanel();
	XYLayout officeInfoLayout = new XYLayout();
	JLabel basicInfoLabel = new JLabel();
	BorderLayout dialogLayout = new BorderLayout();
	JTextArea introArea = new JTextArea();
	JLabel introLabel = new JLabel();
	JComboBox qualificationCombo = new JComboBox();
	JLabel qualificationLabel = new JLabel();
	JPanel consultPanel = new JPanel();
	XYLayout consultLayout = new XYLayout();
	JLabel consultServiceLabel = new JLabel();
	JTextArea consultPlanArea = new JTextArea();
	JLabel planLengthLabel = new JLabel();
	JLabel consultPlanLabel = new JLabel();

	JScrollPane consultPlanScroll = new JScrollPane();
	JButton helpButton = new JButton();
	JLabel currencyLabel = new JLabel();

	/**
	 * Parents the dialog to the application's main frame, so centering and modality are relative
	 * to it.
	 */
	public LawyerRegisterDialog() {
		super(EerayDM.getDM().getMainFrame());
		lawyer = null;
		try {
			initComponents();
			// Must run after initComponents: that method sets currencyLabel to the generic
			// CurrencyCaption text, and initData then overwrites it with the current user's
			// currency.
			initData();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
		}
	}

	/**
	 * 使用指定的律师信息构造对话框
	 * 
	 * @param lawyer
	 *            ,指定的律师信息
	 */
	public LawyerRegisterDialog(LawyerDto lawyer) {
		super(EerayDM.getDM().getMainFrame());
		this.lawyer = lawyer;
		try {
			initComponents();
			initData();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
		}
	}

	void initData() {
		// readLawyerInput treats selected index 0 of each of these combos as nothing chosen and
		// stores the raw selected index in the DTO, so the item order set here defines the codes
		// sent to the server.
		EerayConstants.initEduLevel(eduLevelCombo);
		EerayConstants.initQualification(qualificationCombo);
		EerayConstants.initField_Of_Lawyer(fieldCombo);

		// 显示当前用户使用的货币单位
		currencyLabel.setText(EerayConstants.strCurrency(EerayDM.getDM().getCurrentUser().getCurrency()));

		// The introduction text is read from a file inside eerayQuanoTec.jar in the working
		// directory, named by the VIPRegisterAttentions key. It only loads when the program is
		// started from that directory.
		String path = System.getProperty("user.dir");
		// Stays null if the URL is malformed; url.openStream below then throws, the generic catch
		// handles it and prints the NotOpenFile text followed by "null".
		URL url = null;
		try {
			url = new URL("jar:file:" + path + "/eerayQuanoTec.jar!/pelreVo/agreement/"
					+ I18nClient.getDM().getKey("VIPRegisterAttentions"));
		} catch (MalformedURLException mue) {
			AppLog.error(mue.getMessage());
		}

		BufferedReader bufferRead = null;
		try {
			// The reader uses the platform default charset, so the agreement text decodes
			// correctly only if the file matches it.
			InputStreamReader in = new InputStreamReader(url.openStream());
			bufferRead = new BufferedReader(in);
			String s = "";
			String temp = "";
			while ((s = bufferRead.readLine()) != null) {
				// Re-adds the newline that readLine strips, so a two-line file becomes "a\nb\n"
				// with a trailing newline.
				temp = temp + s + '\n';
			}
			introArea.setText(temp);
		} catch (Exception e) {
			System.err.println(I18nClient.getDM().getKey("NotOpenFile") + url);
		} finally {
			// Closing the BufferedReader also closes the wrapped reader and the jar stream; it is
			// null only when opening failed.
			if (bufferRead != null) {
				try {
					bufferRead.close();
				} catch (IOException ioe) {
					AppLog.error(ioe.getMessage());
				}
			}
		}
	}

	/**
	 * Builds every widget, sets fonts and localized texts from I18nClient, and places each
	 * component with XYConstraints(x, y, width, height), where -1 keeps the preferred size.
	 */
	private void initComponents() throws Exception {
		Font font = I18nClient.getDM().getFont();

		backgroundPanel.setLayout(backgroundLayout);
		officeNameLabel.setFont(font);
		officeNameLabel.setHorizontalAlignment(JLabel.RIGHT);
		officeNameLabel.setText(I18nClient.getDM().getKey("LawOfficeName"));
		contentPanel.setFont(font);
		contentPanel.setOpaque(false);
		contentPanel.setBorder(BorderFactory.createEtchedBorder());
		contentPanel.setPreferredSize(new Dimension(500, 213));
		contentPanel.setLayout(contentLayout);
		eduLevelLabel.setFont(font);
		eduLevelLabel.setHorizontalAlignment(JLabel.RIGHT);
		eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
		fieldLabel.setFont(font);
		fieldLabel.setHorizontalAlignment(JLabel.RIGHT);
		fieldLabel.setText(I18nClient.getDM().getKey("Field"));
		officeNameField.setFont(font);
		officeNameField.setToolTipText("请输入（input please）");
		officeNameField.setEditable(true);
		submitButton.setFont(font);
		submitButton.setToolTipText("");
		submitButton.setText(I18nClient.getDM().getKey("SubmitApplication"));
		submitButton.addActionListener(new LawyerSubmitListener(this));
		cancelButton.setFont(font);
		cancelButton.setText(I18nClient.getDM().getKey("Cancel"));
		cancelButton.addActionListener(new LawyerCancelListener(this));
		priceLabel.setFont(font);
		priceLabel.setHorizontalAlignment(JLabel.RIGHT);
		priceLabel.setText(I18nClient.getDM().getKey("Price"));
		specialtiesLabel.setFont(font);
		specialtiesLabel.setHorizontalAlignment(JLabel.RIGHT);
		specialtiesLabel.setText(I18nClient.getDM().getKey("Specialties"));
		subjectField.setFont(font);
		subjectField.setToolTipText("请输入（input please）");
		subjectField.setEditable(true);
		subjectField.setActionCommand("");
		eduLevelCombo.setFont(font);
		eduLevelCombo.setEditable(false);
		eduLevelCombo.setActionCommand("");
		priceField.setFont(font);
		priceField.setToolTipText("");
		priceField.setEditable(true);
		priceField.setActionCommand("");
		fieldCombo.setFont(font);
		fieldCombo.setToolTipText("请输入（input please）");
		fieldCombo.setEditable(false);
		fieldCombo.setActionCommand("");
		perMinuteLabel.setFont(font);
		perMinuteLabel.setText(I18nClient.getDM().getKey("PerMinute"));
		backgroundPanel.setFont(font);
		backgroundPanel.setPreferredSize(new Dimension(609, 350));
		// Overrides the previous line; 640x600 is the size pack works from, because this panel is
		// the only child of the content pane.
		backgroundPanel.setPreferredSize(new Dimension(640, 600));
		unusedLabel.setFont(font);
		officeInfoPanel.setBorder(BorderFactory.createEtchedBorder());
		officeInfoPanel.setLayout(officeInfoLayout);
		basicInfoLabel.setFont(font);
		basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
		// Modal, so the caller's setVisible(true) blocks until the dialog is disposed by submit or
		// cancel.
		setModal(true);
		setResizable(false);

		setTitle(I18nClient.getDM().getKey("LawyerRegisterInfo"));
		getContentPane().setLayout(dialogLayout);
		introArea.setBorder(BorderFactory.createLoweredBevelBorder());
		introArea.setEditable(false);

		introArea.setLineWrap(true);
		introArea.setWrapStyleWord(true);
		introLabel.setFont(font);
		introLabel.setText(I18nClient.getDM().getKey("LawyerApplyIntroduction"));
		qualificationCombo.setFont(font);
		qualificationCombo.setToolTipText("");
		qualificationLabel.setFont(font);
		qualificationLabel.setHorizontalAlignment(JLabel.RIGHT);
		qualificationLabel.setText(I18nClient.getDM().getKey("Qualification"));
		consultPanel.setBorder(BorderFactory.createEtchedBorder());
		consultPanel.setLayout(consultLayout);
		consultServiceLabel.setFont(font);
		consultServiceLabel.setText(I18nClient.getDM().getKey("ConsultServiceInfo"));
		consultPlanArea.setBorder(null);
		consultPlanArea.setText("");
		consultPlanArea.setLineWrap(true);
		consultPlanArea.setWrapStyleWord(true);
		planLengthLabel.setFont(font);
		planLengthLabel.setHorizontalAlignment(JLabel.RIGHT);
		planLengthLabel.setText(I18nClient.getDM().getKey("ConsultPlanLength"));
		consultPlanLabel.setFont(font);
		consultPlanLabel.setHorizontalAlignment(JLabel.RIGHT);
		consultPlanLabel.setText(I18nClient.getDM().getKey("ConsultPlan"));

		consultPlanScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		consultPlanScroll.setBorder(BorderFactory.createLoweredBevelBorder());
		helpButton.setFont(font);
		helpButton.setText("?");
		helpButton.addActionListener(new LawyerHelpListener(this));

		// 货币单位说明
		currencyLabel.setFont(font);
		currencyLabel.setHorizontalAlignment(JLabel.RIGHT);
		currencyLabel.setText(I18nClient.getDM().getKey("CurrencyCaption"));

		backgroundPanel.add(unusedLabel, new XYConstraints(19, 269, -1, -1));
		contentPanel.add(basicInfoLabel, new XYConstraints(222, 12, -1, -1));
		// The introduction area is placed without a scroll pane at a fixed 200x499, so text longer
		// than that area is cut off.
		contentPanel.add(introArea, new XYConstraints(11, 32, 200, 499));
		contentPanel.add(consultServiceLabel, new XYConstraints(222, 209, -1, -1));
		contentPanel.add(officeInfoPanel, new XYConstraints(221, 31, 376, 173));
		getContentPane().add(backgroundPanel, BorderLayout.EAST);
		contentPanel.add(consultPanel, new XYConstraints(222, 227, 376, 304));
		backgroundPanel.add(contentPanel, new XYConstraints(14, 9, 613, 547));
		backgroundPanel.add(submitButton, new XYConstraints(179, 566, 102, -1));
		backgroundPanel.add(cancelButton, new XYConstraints(358, 566, 102, -1));
		// Line wrapping plus a horizontal policy of never means the consult plan only scrolls
		// vertically.
		consultPlanScroll.getViewport().add(consultPlanArea);
		officeInfoPanel.add(officeNameLabel, new XYConstraints(3, 11, 93, -1));
		consultPanel.add(priceField, new XYConstraints(99, 12, 102, -1));
		consultPanel.add(consultPlanScroll, new XYConstraints(99, 46, 260, 243));
		consultPanel.add(priceLabel, new XYConstraints(3, 15, 93, -1));
		consultPanel.add(consultPlanLabel, new XYConstraints(3, 142, 93, 18));
		consultPanel.add(planLengthLabel, new XYConstraints(3, 162, 93, 18));
		consultPanel.add(currencyLabel, new XYConstraints(204, 14, 80, -1));
		consultPanel.add(perMinuteLabel, new XYConstraints(283, 14, -1, -1));
		contentPanel.add(introLabel, new XYConstraints(20, 11, 190, -1));
		officeInfoPanel.add(officeNameField, new XYConstraints(99, 7, 250, 23));
		officeInfoPanel.add(fieldCombo, new XYConstraints(99, 40, 250, 23));
		officeInfoPanel.add(subjectField, new XYConstraints(99, 73, 250, 23));
		officeInfoPanel.add(qualificationCombo, new XYConstraints(99, 106, 134, -1));
		officeInfoPanel.add(helpButton, new XYConstraints(243, 107, 42, 22));
		officeInfoPanel.add(fieldLabel, new XYConstraints(3, 44, 93, 18));
		officeInfoPanel.add(specialtiesLabel, new XYConstraints(3, 75, 93, -1));
		officeInfoPanel.add(qualificationLabel, new XYConstraints(3, 109, 93, -1));
		officeInfoPanel.add(eduLevelLabel, new XYConstraints(3, 142, 93, 18));

		officeInfoPanel.add(eduLevelCombo, new XYConstraints(99, 140, 186, 23));

		// Pressing Enter anywhere in the dialog triggers the submit button.
		this.getRootPane().setDefaultButton(submitButton);
	}

	/**
	 * Sends the validated application; if readLawyerInput has already shown a prompt and returned
	 * null, nothing is sent and the dialog stays open for correction.
	 */
	public void submitApplication(ActionEvent e) {
		LawyerDto vip = readLawyerInput();
		if (vip == null) {
			return;
		}

		try {
			// 递交注册申请，并弹出申请状态提示对话框
			ServiceStubRegistry.getInstance().getUserManager2().registerAsLawyer(vip);
			DoctorRegisterSuccessDialog dlg = new DoctorRegisterSuccessDialog();
			Tools.center(dlg);
			// This dialog is disposed before the success dialog is shown, so the success dialog is
			// the only window left open for this flow.
			this.dispose();
			dlg.setVisible(true);
		} catch (RemoteException re) {
			I18nClient.getDM().showException(this, re, "RegisterError");
		}
	}

	/**
	 * Checks in this order and stops at the first failure: office name, field, qualification,
	 * specialties, education level, empty price, empty plan, plan length, then the numeric price
	 * range. Each failure shows one localized prompt and returns null.
	 */
	LawyerDto readLawyerInput() {
		LawyerDto vip = new LawyerDto();
		String labelValue = "";
		String officeName = officeNameField.getText().trim();
		int index0 = fieldCombo.getSelectedIndex();
		int eduLevel = eduLevelCombo.getSelectedIndex();
		String vipName = subjectField.getText().trim();
		int qualifi = qualificationCombo.getSelectedIndex();
		// Unlike the office name and specialties, the plan is not trimmed, so a plan of only
		// spaces passes the empty check.
		String c_plan = consultPlanArea.getText();
		// A single localized OK button; index stays 0 (OK_OPTION), so options[index] always
		// selects that button as the default.
		Object[] options = { I18nClient.getDM().getKey("Ok") };
		int index = 0;
		if (officeName.length() == 0) {
			labelValue = I18nClient.getDM().getKey("InputLawOfficeName");
			index = JOptionPane.OK_OPTION;
			JOptionPane.showOptionDialog(this, labelValue, I18nClient.getDM().getKey("Prompt"),
					JOptionPane.OK_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[index]);
			return null;

		}
		if (index0 == 0) {
			labelValue = I18nClient.getDM().getKey("SelectField");
			index = JOptionPane.OK_OPTION;
			JOptionPane.showOptionDialog(this, labelValue, I18nClient.getDM().getKey("Prompt"), JOptionPane.OK_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, options, options[index]);
			return null;
		}
		if (qualifi == 0) {
			labelValue = I18nClient.getDM().getKey("SelectQulification");
			index = JOptionPane.OK_OPTION;
			JOptionPane.showOptionDialog(this, labelValue, I18nClient.getDM().getKey("Prompt"), JOptionPane.OK_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, options, options[index]);
			return null;
		}
		if (vipName.length() == 0) {
			labelValue = I18nClient.getDM().getKey("inputSpecialties");
			index = JOptionPane.OK_OPTION;
			JOptionPane.showOptionDialog(this, labelValue, I18nClient.getDM().getKey("Prompt"), JOptionPane.OK_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, options, options[index]);
			return null;
		}
		if (eduLevel == 0) {
			labelValue = I18nClient.getDM().getKey("SelectEduLevel");
			index = JOptionPane.OK_OPTION;
			JOptionPane.showOptionDialog(this, labelValue, I18nClient.getDM().getKey("Prompt"), JOptionPane.OK_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, options, options[index]);
			return null;
		}
		// The raw text is checked, not trimmed; "  " passes here, then fails Double.parseDouble
		// and shows DataFormatError.
		if (priceField.getText().length() == 0) {
			labelValue = I18nClient.getDM().getKey("InputPricePrompt");
			index = JOptionPane.OK_OPTION;
			JOptionPane.showOptionDialog(this, labelValue, I18nClient.getDM().getKey("Prompt"), JOptionPane.OK_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, options, options[index]);
			return null;
		}
		if (c_plan.length() == 0) {
			labelValue = I18nClient.getDM().getKey("InputConsultPlan");
			index = JOptionPane.OK_OPTION;
			JOptionPane.showOptionDialog(this, labelValue, I18nClient.getDM().getKey("Prompt"), JOptionPane.OK_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, options, options[index]);
			return null;
		}
		// The limit is exclusive and comes from the PlanLength resource value; with 500, a
		// 499-character plan passes and a 500-character one is rejected.
		if (c_plan.length() >= Integer.parseInt(I18nClient.getDM().getKey("PlanLength"))) {
			labelValue = I18nClient.getDM().getKey("WordIsTooMore");
			index = JOptionPane.OK_OPTION;
			JOptionPane.showOptionDialog(this, labelValue, I18nClient.getDM().getKey("Prompt"), JOptionPane.OK_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, options, options[index]);
			return null;
		}

		try {
			// 转换金额为浮点数
			double vipPrice = Double.parseDouble(priceField.getText());
			// Accepted prices lie in (0, 100]: 0 and -1 get InputPositiveNumber, 100.0 is
			// accepted, and 100.01 gets InputPriceIsTooHigh.
			if (vipPrice <= 0) {
				labelValue = I18nClient.getDM().getKey("InputPositiveNumber");
				index = JOptionPane.OK_OPTION;
				JOptionPane.showOptionDialog(this, labelValue, I18nClient.getDM().getKey("Prompt"), JOptionPane.OK_OPTION,
						JOptionPane.INFORMATION_MESSAGE, null, options, options[index]);
				return null;
			} else if (vipPrice > 100.0) {
				labelValue = I18nClient.getDM().getKey("InputPriceIsTooHigh");
				index = JOptionPane.OK_OPTION;
				JOptionPane.showOptionDialog(this, labelValue, I18nClient.getDM().getKey("Prompt"), JOptionPane.OK_OPTION,
						JOptionPane.INFORMATION_MESSAGE, null, options, options[index]);
				return null;
			} else {
				// Field, qualification and education level are stored as combo indexes; the ID and
				// currency come from the logged-in user, the same currency initData shows beside
				// the price.
				vip.setLawyerID(EerayDM.getDM().getCurrentUser().getUserID());
				vip.setLawOfficeName(officeName);
				vip.setQualification(qualifi);
				vip.setEduLevel(eduLevel);
				vip.setField(index0);
				vip.setSubject(vipName);
				vip.setPrice(vipPrice);
				vip.setConsultPlan(c_plan);
				// Currency
				vip.setCurrency(EerayDM.getDM().getCurrentUser().getCurrency());
				return vip;
			}
		} catch (NumberFormatException nfe) {
			// Reached for text such as "12a" that Double.parseDouble cannot read; it is shown as
			// an error message rather than an information prompt.
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("DataFormatError"),
					I18nClient.getDM().getKey("Prompt"), JOptionPane.OK_OPTION,

					JOptionPane.ERROR_MESSAGE, null, options, options[index]);

			return null;
		}
	}// readLawyerInput

	/**
	 * Closes the dialog without sending anything; the typed input is discarded.
	 */
	public void onCancel(ActionEvent e) {
		this.dispose();
	}

	/**
	 * Opens the professional title dialog, centered; the help button sits next to the
	 * qualification combo.
	 */
	public void onHelp(ActionEvent e) {
		ProfessionalTitleDialog dlg = new ProfessionalTitleDialog();
		Tools.center(dlg);
		dlg.setVisible(true);
	}
}
