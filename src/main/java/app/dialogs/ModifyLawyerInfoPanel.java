/*
 * A Swing form that shows a lawyer's profile and lets the logged-in user edit and submit it. The
 * constructor lays out the controls in initComponents and then fills them in populate from the
 * LawyerDto it is given, which stays as the baseline for the whole panel. The update button's
 * UpdateActionListener calls onUpdate, which runs readForm to validate the inputs and build a new
 * LawyerDto. If that differs from the baseline, onUpdate sends it to the remote lawyer service
 * and, on success, copies the edited values back into the baseline. The reset button's
 * ResetFormListener calls onReset, which refills the controls from that baseline.
 */
package app.dialogs;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.LawyerDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;
import whiteBoard.BackgroundImagePanel;

public class ModifyLawyerInfoPanel extends JPanel {

	/**
	 * Outermost visible container, laid out by absolute XYLayout positions; it holds mainPanel and
	 * the row of three buttons beneath it.
	 */
	JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");

	XYLayout backgroundLayout = new XYLayout();

	JLabel lawOfficeNameLabel = new JLabel();
	JTextField lawOfficeNameField = new JTextField();

	JPanel mainPanel = new JPanel();

	XYLayout mainLayout = new XYLayout();

	JLabel eduLevelLabel = new JLabel();
	JLabel fieldLabel = new JLabel();
	JComboBox eduLevelBox = new JComboBox();
	JComboBox fieldBox = new JComboBox();

	JButton resetButton = new JButton();
	JButton closeButton = new JButton();

	JLabel priceLabel = new JLabel();
	JLabel specialityLabel = new JLabel();
	JFormattedTextField priceField = new JFormattedTextField();
	JTextField specialityField = new JTextField();

	ButtonGroup buttonGroup = new ButtonGroup();
	JLabel pricePerMinuteLabel = new JLabel();

	/**
	 * Baseline profile shared by populate, onReset and onUpdate: the first two copy it into the
	 * controls, and onUpdate compares the form against it and updates it after a successful save.
	 */
	LawyerDto lawyer = null;

	JPanel basicInfoPanel = new JPanel();
	XYLayout basicInfoLayout = new XYLayout();
	JLabel basicInfoLabel = new JLabel();
	BorderLayout borderLayout = new BorderLayout();
	JComboBox qualificationBox = new JComboBox();
	JLabel qualificationLabel = new JLabel();

	JPanel consultPanel = new JPanel();
	XYLayout consultLayout = new XYLayout();
	JLabel consultServiceLabel = new JLabel();
	JTextArea consultPlanArea = new JTextArea();
	JLabel consultLengthLabel = new JLabel();
	JLabel consultPlanLabel = new JLabel();
	JScrollPane consultPlanScroll = new JScrollPane();

	BorderLayout outerLayout = new BorderLayout();

	JLabel currencyLabel = new JLabel();
	JButton updateButton = new JButton();
	JButton unusedButton = new JButton();
	/**
	 * 该Panel所在的窗口Dialog
	 */
	Dialog parent = null;

	/**
	 * populate must run after initComponents, because initComponents sets the currency label to
	 * its default text and populate then replaces it with the lawyer's real currency.
	 */
	public ModifyLawyerInfoPanel(Dialog parent, LawyerDto lawyer) {
		this.parent = parent;
		this.lawyer = lawyer;
		try {
			initComponents();
			populate();
		} catch (Exception e) {
			// Any exception from layout or filling is printed to standard error and swallowed, so
			// the panel is still constructed, possibly only partly set up.
			e.printStackTrace(System.err);
		}
	}

	/**
	 * 初始化面板中的各控件的状态（各种输入框，下拉框，标签）
	 */
	void populate() {
		// With no logged-in user only a warning is shown: the combo boxes get no items and every
		// field stays blank.
		if (EerayDM.getDM().getCurrentUser() == null) {
			Object[] op = { I18nClient.getDM().getKey("Ok") };
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey(
					"ModifyInfoNeedToLoginFirst"), I18nClient.getDM().getKey(
					"Prompt"), JOptionPane.YES_OPTION,
					JOptionPane.WARNING_MESSAGE, null, op, op[0]);
			return;
		}
		// The lists are filled first because the selections below are made by position within
		// them.
		EerayConstants.initEduLevel(eduLevelBox);
		EerayConstants.initQualification(qualificationBox);
		EerayConstants.initField_Of_Lawyer(fieldBox);

		lawOfficeNameField.setText(lawyer.getLawOfficeName());
		// Each stored code is used directly as a list position, so field code 3 selects the fourth
		// entry; a code outside the list makes setSelectedIndex throw, which the constructor's
		// catch prints.
		fieldBox.setSelectedIndex(lawyer.getField());
		qualificationBox.setSelectedIndex(lawyer.getQualification());
		specialityField.setText(lawyer.getSubject());
		eduLevelBox.setSelectedIndex(lawyer.getEduLevel());
		// The double is shown through string concatenation, so a price of 2.5 appears as "2.5" and
		// 3.0 as "3.0".
		priceField.setText("" + lawyer.getPrice());
		consultPlanArea.setText(lawyer.getConsultPlan());
		// Replaces the default currency text set in initComponents with the lawyer's own currency
		// in parentheses.
		currencyLabel.setText("("
				+ EerayConstants.strCurrency(lawyer.getCurrency()) + ")");
	}

	/**
	 * 组件初始化
	 *
	 * @throws Exception
	 */
	private void initComponents() throws Exception {
		// One localized font is fetched once and applied to most labels, fields and boxes below.
		Font customFont = I18nClient.getDM().getFont();
		// Main interface
		backgroundPanel.setLayout(backgroundLayout);
		lawOfficeNameLabel.setFont(customFont);
		lawOfficeNameLabel.setText(I18nClient.getDM()
				.getKey("LawOfficeName"));
		lawOfficeNameLabel
				.setHorizontalAlignment(SwingConstants.RIGHT);
		mainPanel.setFont(customFont);
		mainPanel.setOpaque(false);
		mainPanel.setBorder(BorderFactory.createEtchedBorder());
		mainPanel.setPreferredSize(new java.awt.Dimension(500, 213));
		mainPanel.setLayout(mainLayout);
		eduLevelLabel.setFont(customFont);
		eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
		fieldLabel.setFont(customFont);
		fieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		fieldLabel.setText(I18nClient.getDM().getKey("Field"));
		lawOfficeNameField.setFont(customFont);
		lawOfficeNameField.setEditable(true);
		resetButton.setFont(customFont);
		resetButton.setToolTipText("");
		resetButton.setMargin(new Insets(2, 2, 2, 2));
		resetButton.setText(I18nClient.getDM().getKey("Reset"));
		// Reset and update listeners each get this panel and call back onReset and onUpdate.
		resetButton.addActionListener(new ResetFormListener(
				this));
		closeButton.setFont(customFont);
		closeButton.setMargin(new Insets(2, 2, 2, 2));
		closeButton.setText(I18nClient.getDM().getKey("Close"));
		// The close button's delegate also receives this panel; closeDialog below disposes the
		// whole parent dialog.
		closeButton.addActionListener(new ViewActionDelegate(this));
		priceLabel.setFont(customFont);
		priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		priceLabel.setText(I18nClient.getDM().getKey("Price"));
		specialityLabel.setFont(customFont);
		specialityLabel.setText(I18nClient.getDM().getKey("Speciality"));
		specialityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		specialityField.setFont(customFont);
		specialityField.setToolTipText("");
		specialityField.setEditable(true);
		specialityField.setActionCommand("");
		eduLevelBox.setFont(customFont);
		eduLevelBox.setEditable(false);
		eduLevelBox.setActionCommand("");
		priceField.setFont(customFont);
		priceField.setToolTipText("");
		priceField.setEditable(true);
		priceField.setActionCommand("");
		fieldBox.setFont(customFont);
		fieldBox.setToolTipText("");
		// This box accepts typed text, but readForm reads only the selected position, so typed
		// text that matches no item gives -1 and is rejected.
		fieldBox.setEditable(true);
		fieldBox.setActionCommand("");
		pricePerMinuteLabel.setFont(customFont);
		pricePerMinuteLabel.setText(I18nClient.getDM().getKey("PricePerMinute"));
		pricePerMinuteLabel
				.setHorizontalAlignment(SwingConstants.LEFT);
		backgroundPanel.setFont(customFont);
		backgroundPanel
				.setPreferredSize(new java.awt.Dimension(609, 350));
		// Only this later size, 640 by 600, takes effect, since it replaces the 609 by 350 set
		// just above.
		backgroundPanel.setPreferredSize(new java.awt.Dimension(640, 600));
		basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
		basicInfoPanel.setLayout(basicInfoLayout);
		basicInfoLabel.setFont(customFont);
		basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
		qualificationBox.setToolTipText("");
		qualificationBox.setFont(customFont);
		qualificationLabel.setFont(customFont);
		qualificationLabel
				.setHorizontalAlignment(SwingConstants.RIGHT);
		qualificationLabel.setText(I18nClient.getDM().getKey(
				"ProfessionalQualification"));
		consultPanel.setBorder(BorderFactory.createEtchedBorder());
		consultPanel.setLayout(consultLayout);
		consultServiceLabel.setFont(customFont);
		consultServiceLabel.setText(I18nClient.getDM().getKey(
				"ConsultServiceInfo"));
		consultPlanArea.setBorder(null);
		consultPlanArea.setText("");
		// Line and word wrapping, together with the scroll pane never showing a horizontal bar,
		// make long plans wrap at the visible width.
		consultPlanArea.setLineWrap(true);
		consultPlanArea.setWrapStyleWord(true);
		consultLengthLabel.setFont(customFont);
		consultLengthLabel.setText(I18nClient.getDM().getKey(
				"ConsultPlanLength"));
		consultLengthLabel
				.setHorizontalAlignment(SwingConstants.RIGHT);
		consultPlanLabel.setFont(customFont);
		consultPlanLabel.setText(I18nClient.getDM().getKey("ConsultPlan"));
		consultPlanLabel
				.setHorizontalAlignment(SwingConstants.RIGHT);
		consultPlanScroll
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		consultPlanScroll.setBorder(BorderFactory.createLoweredBevelBorder());
		consultPlanScroll.setPreferredSize(new java.awt.Dimension(400, 98));
		// The panel itself uses BorderLayout so the background panel added at CENTER fills it.
		this.setLayout(outerLayout);
		currencyLabel.setFont(customFont);
		// Placeholder currency text, overwritten by populate whenever a user is logged in.
		currencyLabel.setText(I18nClient.getDM().getKey("(RMB)"));
		currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		updateButton.setFont(customFont);
		updateButton.setMargin(new Insets(2, 2, 2, 2));
		updateButton.setText(I18nClient.getDM().getKey("Update"));
		updateButton.addActionListener(new UpdateActionListener(
				this));
		unusedButton.setText("jButton2");
		this.setPreferredSize(new java.awt.Dimension(650, 540));
		// Each XYConstraints gives x, y, width and height in pixels within its container, where -1
		// keeps the component's preferred size.
		mainPanel.add(consultPanel, new XYConstraints(20, 217, 571, 212));
		consultPanel.add(currencyLabel, new XYConstraints(241, 14, -1, -1));
		mainPanel.add(basicInfoPanel, new XYConstraints(20, 24, 571, 173));
		this.add(backgroundPanel, BorderLayout.CENTER);
		backgroundPanel.add(mainPanel, new XYConstraints(19, 9, 613, 448));
		mainPanel.add(basicInfoLabel, new XYConstraints(20, 7, 177, -1));
		mainPanel.add(consultServiceLabel, new XYConstraints(19, 198, 264, -1));
		consultPanel.add(consultPlanLabel, new XYConstraints(4, 89, 115, -1));
		consultPanel.add(consultLengthLabel, new XYConstraints(7, 114, 115, -1));
		consultPanel.add(priceField, new XYConstraints(121, 11, 111, -1));
		// Width -1 takes the scroll pane's preferred width of 400, while the height is fixed at
		// 151 instead of the preferred 98.
		consultPanel.add(consultPlanScroll, new XYConstraints(121, 41, -1, 151));
		// The text area goes into the viewport so it scrolls vertically inside the pane.
		consultPlanScroll.getViewport().add(consultPlanArea);
		consultPanel.add(priceLabel, new XYConstraints(6, 14, 107, -1));
		consultPanel.add(pricePerMinuteLabel,
				new XYConstraints(294, 14, 117, -1));
		basicInfoPanel.add(lawOfficeNameLabel, new XYConstraints(33, 9, 222, -1));
		basicInfoPanel.add(fieldLabel, new XYConstraints(33, 43, 222, -1));
		basicInfoPanel.add(qualificationLabel, new XYConstraints(33, 75, 222,
				21));
		basicInfoPanel.add(specialityLabel, new XYConstraints(33, 109, 222, -1));
		basicInfoPanel.add(eduLevelLabel, new XYConstraints(33, 142, 222, -1));
		basicInfoPanel.add(qualificationBox, new XYConstraints(264, 74, 134, 23));
		basicInfoPanel.add(specialityField, new XYConstraints(264, 107, 135, 23));
		basicInfoPanel
				.add(lawOfficeNameField, new XYConstraints(264, 7, 267, 23));
		// Whatever the order they are added in, the x positions 227, 314 and 401 place the buttons
		// left to right as reset, update, close.
		backgroundPanel.add(resetButton, new XYConstraints(227, 465, 69, -1));
		backgroundPanel.add(closeButton, new XYConstraints(401, 465, 69, -1));
		backgroundPanel.add(updateButton, new XYConstraints(314, 465, 69, -1));
		basicInfoPanel.add(fieldBox, new XYConstraints(264, 41, 213, 23));
		basicInfoPanel.add(eduLevelBox, new XYConstraints(264, 140, 180, 23));
	}

	/**
	 * 获取用户在表格中的输入数据，并检测其正确性， 如果用户输入的数据非法或者没有输入完全，则以DiaLog的形式提示并返回null
	 *
	 * @return 法律咨询师的信息实例
	 */
	LawyerDto readForm() {
		// Checks run in a fixed order, and the first failing one shows a single prompt and returns
		// null, so the user fixes one problem at a time.
		LawyerDto lawyerDto = new LawyerDto();
		// Office name and speciality are trimmed, so spaces alone count as empty; the consult plan
		// is not trimmed, so a plan of only spaces passes.
		String lawOffice = lawOfficeNameField.getText().trim();
		int field = fieldBox.getSelectedIndex();
		int eduLevel = eduLevelBox.getSelectedIndex();
		String speciality = specialityField.getText().trim();
		int qualification = qualificationBox.getSelectedIndex();
		String consultPlan = consultPlanArea.getText();
		Object[] options = { I18nClient.getDM().getKey("Ok") };
		double price;
		if (lawOffice.length() == 0) {
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey(
					"InputLawOfficeName"), I18nClient.getDM().getKey("Prompt"),
					JOptionPane.YES_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
					options, options[0]);
			return null;
		}
		// Position 0 counts as no choice; the <= also rejects -1 from text typed into the editable
		// field box.
		if (field <= 0) {
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey(
					"SelectField"), I18nClient.getDM().getKey("Prompt"),
					JOptionPane.YES_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
					options, options[0]);
			return null;

		}
		if (qualification == 0) {
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey(
					"SelectSpecialQualification"), I18nClient.getDM().getKey(
					"Prompt"), JOptionPane.YES_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
			return null;
		}
		if (speciality.length() == 0) {
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey(
					"InputSpeciality"), I18nClient.getDM().getKey("Prompt"),
					JOptionPane.YES_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
					options, options[0]);
			return null;
		}
		if (eduLevel == 0) {
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey(
					"SelectEduLevel"), I18nClient.getDM().getKey("Prompt"),
					JOptionPane.YES_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
					options, options[0]);
			return null;

		}
		// This checks the raw text, so "  " gets past it and then fails parsing, giving the format
		// error instead.
		if (priceField.getText().length() == 0) {
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey(
					"InputPricePrompt"), I18nClient.getDM().getKey("Prompt"),
					JOptionPane.YES_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
					options, options[0]);
			return null;
		}
		try {
			// Parsing ignores surrounding spaces, and the parsed number is written back as the
			// field's value.
			price = (Double.parseDouble(priceField.getText()));
			priceField.setValue(new Double(priceField.getText()));
			// Accepted prices lie above 0 and up to 100 inclusive: "0" and "100.5" are refused,
			// while "100" and "2.5" pass.
			if (price <= 0) {
				JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey(
						"InputPositiveNumberCaption"), I18nClient.getDM()
						.getKey("Prompt"), JOptionPane.YES_OPTION,
						JOptionPane.INFORMATION_MESSAGE, null, options,
						options[0]);
				return null;
			}
			if (price > 100) {
				JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey(
						"InputPriceIsTooHigh"), I18nClient.getDM()
						.getKey("Prompt"), JOptionPane.YES_OPTION,
						JOptionPane.INFORMATION_MESSAGE, null, options,
						options[0]);
				return null;
			}

			// Checked only once the price is valid, so a bad price is reported before a missing
			// plan.
			if (consultPlan.length() == 0) {
				JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey(
						"InputConsultPlan"), I18nClient.getDM().getKey("Prompt"),
						JOptionPane.YES_OPTION, JOptionPane.INFORMATION_MESSAGE,
						null, options, options[0]);
				return null;
			}
		} catch (NumberFormatException e) {
			// Any text that Double.parseDouble cannot read, such as "abc", ends here with an error
			// prompt.
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey(
					"DataFormatError"), I18nClient.getDM().getKey("Prompt"),
					JOptionPane.YES_OPTION, JOptionPane.ERROR_MESSAGE, null,
					options, options[0]);
			return null;
		}
		// The ID comes from the current session's user, not from the baseline profile.
		lawyerDto.setLawyerID(EerayDM.getDM().getCurrentUser().getUserID());
		// Fields the form cannot edit are carried over unchanged from the baseline, so the
		// submitted profile is complete.
		lawyerDto.setCurrency(lawyer.getCurrency());
		lawyerDto.setNetName(lawyer.getNetName());
		lawyerDto.setSex(lawyer.getSex());
		lawyerDto.setCountry(lawyer.getCountry());
		lawyerDto.setProvince(lawyer.getProvince());
		lawyerDto.setCity(lawyer.getCity());
		lawyerDto.setAverageEvaluation(lawyer.getAverageEvaluation());
		// The seven editable values come from the validated form; field, qualification and
		// education level are stored as list positions.
		lawyerDto.setLawOfficeName(lawOffice);
		lawyerDto.setQualification(qualification);
		lawyerDto.setSubject(speciality);
		lawyerDto.setConsultPlan(consultPlan);
		lawyerDto.setField(field);
		lawyerDto.setPrice(price);
		lawyerDto.setEduLevel(eduLevel);
		return (lawyerDto);
	}

	/**
	 *
	 * 关闭对话框。当用户点击关闭按钮，执行该方法.
	 *
	 * @param e
	 */
	public void closeDialog(ActionEvent e) {
		// Disposes the dialog given to the constructor, closing the whole window rather than just
		// this panel.
		parent.dispose();
	}

	/**
	 * 监听重置按钮，如果用户点击重置按钮，执行该方法，重置各输入框及状态.
	 *
	 * @param e
	 */
	public void onReset(ActionEvent e) {
		// Repeats populate's filling without the login check or list setup, so it relies on
		// populate having already filled the combo boxes.
		lawOfficeNameField.setText(lawyer.getLawOfficeName());
		fieldBox.setSelectedIndex(lawyer.getField());
		qualificationBox.setSelectedIndex(lawyer.getQualification());
		specialityField.setText(lawyer.getSubject());
		eduLevelBox.setSelectedIndex(lawyer.getEduLevel());
		priceField.setText("" + lawyer.getPrice());
		consultPlanArea.setText(lawyer.getConsultPlan());
		currencyLabel.setText("("
				+ EerayConstants.strCurrency(lawyer.getCurrency()) + ")");
	}

	/**
	 * 监听更新按钮，如果用户点击更新按钮，执行该方法，更新律师信息，并提示用户更新情况，
	 * 如果更新失败，则向用户提示异常信息.
	 *
	 * @param e
	 */
	public void onUpdate(ActionEvent e) {
		// A null result means readForm has already shown its prompt, so nothing more is done.
		LawyerDto lawyerDto = readForm();
		Object[] options;
		if (lawyerDto == null) {
			return;
		}
		// Whether an unchanged form is skipped depends on how LawyerDto defines equals; when it
		// reports equal, no request is sent and no message appears.
		if (!lawyerDto.equals(lawyer)) {

			try {
				// The remote call comes before any change to the baseline, so if it throws, the
				// baseline keeps its earlier values and a later reset restores them.
				ServiceStubRegistry.getInstance().getLawyerManage2()
						.updateLawyerInfo(lawyerDto);
				// Only the seven editable fields are copied back, which makes later resets and
				// comparisons use the saved values.
				lawyer.setLawOfficeName(lawyerDto.getLawOfficeName());
				lawyer.setField(lawyerDto.getField());
				lawyer.setQualification(lawyerDto.getQualification());
				lawyer.setSubject(lawyerDto.getSubject());
				lawyer.setEduLevel(lawyerDto.getEduLevel());
				lawyer.setConsultPlan(lawyerDto.getConsultPlan());
				lawyer.setPrice(lawyerDto.getPrice());
				options = new Object[] { I18nClient.getDM().getKey("Ok") };
				JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey(
						"ConsultPlanUpdated"), I18nClient.getDM().getKey("Info"),
						JOptionPane.YES_OPTION, JOptionPane.PLAIN_MESSAGE,
						null, options, options[0]);
			} catch (RemoteException e1) {
				// A failed remote call is reported through the i18n client under the given message
				// key, and the form keeps the user's input.
				I18nClient.getDM().showException(this, e1,
						"UpdateConsultInfoError");
			}

		}

	}
}
