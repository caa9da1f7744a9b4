/*
 * Shows and edits a teacher's profile in a Swing form: the constructor builds a fixed-coordinate
 * layout in initComponents, then fillFromTeacher loads the combo-box lists and copies the given
 * SyreVelDto into the controls. collectInput checks the controls in a fixed order and either
 * builds a new DTO or shows a prompt and returns null. submitRegistration and updateTeacherInfo
 * send that DTO to remote services. The teacher field is shared state: it seeds the form, supplies
 * the values the form does not edit, is what resetFields restores from, and is overwritten by
 * updateTeacherInfo after a successful remote update.
 */
package app.dialogs;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.SyreVelDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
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

/**
 * The panel's BorderLayout holds only backgroundPanel in its centre; every control sits inside
 * that panel at absolute XYLayout coordinates, so moving one control means editing its
 * XYConstraints by hand.
 */
public class SyreVelPanel extends JPanel {
	JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
	XYLayout mainLayout = new XYLayout();
	JLabel schoolNameLabel = new JLabel();
	JLabel teachEducationLabel = new JLabel();
	JTextField schoolNameField = new JTextField();
	JPanel contentPanel = new JPanel();
	XYLayout contentLayout = new XYLayout();
	JLabel spacerLabel = new JLabel();
	JComboBox teachEducationBox = new JComboBox();
	JLabel eduLevelLabel = new JLabel();
	JLabel qualificationLabel = new JLabel();
	JComboBox eduLevelBox = new JComboBox();
	JComboBox qualificationBox = new JComboBox();
	JButton resetButton = new JButton();
	JButton closeButton = new JButton();
	JLabel priceLabel = new JLabel();
	JLabel teachLanguageLabel = new JLabel();
	JFormattedTextField priceField = new JFormattedTextField();
	JComboBox teachLanguageBox = new JComboBox();
	ButtonGroup buttonGroup = new ButtonGroup();
	JLabel pricePerMinuteLabel = new JLabel();
	JLabel hintLabel = new JLabel();
	/**
	 * Profile loaded into the form. fillFromTeacher, resetFields and collectInput read it
	 * directly. updateTeacherInfo changes this same object, so whoever passed it to the
	 * constructor sees the saved values too.
	 */
	SyreVelDto teacher = null;
	JPanel basicInfoPanel = new JPanel();
	XYLayout basicInfoLayout = new XYLayout();
	JLabel basicInfoLabel = new JLabel();
	JLabel consultServiceLabel = new JLabel();
	JPanel consultPanel = new JPanel();
	XYLayout consultLayout = new XYLayout();
	JTextArea consultPlanArea = new JTextArea();
	JLabel consultPlanLabel = new JLabel();
	BorderLayout borderLayout = new BorderLayout();
	JLabel consultPlanLengthLabel = new JLabel();
	JComboBox teachGradeBox = new JComboBox();
	JLabel teachGradeLabel = new JLabel();
	JTextArea resumeArea = new JTextArea();
	JLabel resumeLabel = new JLabel();
	JScrollPane resumeScroll = new JScrollPane();
	JScrollPane consultPlanScroll = new JScrollPane();
	/**
	 * Owning dialog; closeDialog disposes it, and nothing else here uses it.
	 */
	Dialog parent;
	BorderLayout panelLayout = new BorderLayout();
	JLabel currencyLabel = new JLabel();
	JButton updateButton = new JButton();

	/**
	 * Any exception from building or filling the form is printed and swallowed, so the panel is
	 * still created, possibly with empty controls; for example, a null teacher with a logged-in
	 * user fails at the first getter in fillFromTeacher.
	 */
	public SyreVelPanel(Dialog parent, SyreVelDto teacher) {
		super();
		this.parent = parent;
		this.teacher = teacher;
		try {
			initComponents();
			fillFromTeacher();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The lists must be filled before any setSelectedIndex call, because JComboBox throws
	 * IllegalArgumentException for an index at or past its item count; each index stored in the
	 * teacher must therefore fall inside the list EerayConstants loads for that box.
	 */
	void fillFromTeacher() {
		// Without a logged-in user this warns and returns before any list is filled, leaving every
		// combo box empty, the text fields blank and the currency label at its placeholder text.
		if (EerayDM.getDM().getCurrentUser() == null) {
			Object[] possibleValues = {I18nClient.getDM().getKey("Ok")};
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("ModifyInfoNeedToLoginFirst"),
					I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE, null, possibleValues, possibleValues[0]);
			return;
		}

		EerayConstants.initQualification(qualificationBox);
		EerayConstants.initEduLevel(eduLevelBox);
		EerayConstants.initTeach_Language(teachLanguageBox);
		EerayConstants.initEducation(teachEducationBox);
		EerayConstants.initGrade(teachGradeBox);
		schoolNameField.setText(teacher.getSchoolName());
		qualificationBox.setSelectedIndex(teacher.getQualification());
		eduLevelBox.setSelectedIndex(teacher.getEduLevel());
		resumeArea.setText(teacher.getResume());
		teachLanguageBox.setSelectedIndex(teacher.getTeachLanguage());
		teachGradeBox.setSelectedIndex(teacher.getTeachgrade());
		consultPlanArea.setText(teacher.getConsultPlan());
		// The price is shown in Double's string form, e.g. 2.5 shows as "2.5" and 3 as "3.0";
		// collectInput parses it back with Double.parseDouble.
		priceField.setText("" + teacher.getPrice());
		teachEducationBox.setSelectedIndex(teacher.getTeachEducation());
		currencyLabel.setText("(" + EerayConstants.strCurrency(teacher.getCurrency()) + ")");
	}

	/**
	 * Sets fonts, texts and listeners first and adds components at fixed positions last. The
	 * containers nest as this panel, backgroundPanel, contentPanel, then basicInfoPanel and
	 * consultPanel, with the reset, update and close buttons in a row on backgroundPanel at y 510.
	 */
	private void initComponents() throws Exception
	{
		// One font from the i18n client is applied to the labels, fields and boxes so translated
		// text uses the same face throughout.
		Font fntText = I18nClient.getDM().getFont();
		backgroundPanel.setLayout(mainLayout);

		schoolNameLabel.setFont(fntText);
		schoolNameLabel.setToolTipText("");
		schoolNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		schoolNameLabel.setText(I18nClient.getDM().getKey("SchoolName"));
		teachEducationLabel.setFont(fntText);

		teachEducationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		teachEducationLabel.setText(I18nClient.getDM().getKey("TeachEducation"));
		contentPanel.setFont(fntText);
		contentPanel.setOpaque(false);
		contentPanel.setBorder(BorderFactory.createEtchedBorder());
		contentPanel.setPreferredSize(new Dimension(500, 213));
		contentPanel.setLayout(contentLayout);

		spacerLabel.setFont(fntText);
		eduLevelLabel.setFont(fntText);
		eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
		qualificationLabel.setFont(fntText);
		qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		qualificationLabel.setText(I18nClient.getDM().getKey("TeacherQualification"));
		this.schoolNameField.setFont(fntText);
		schoolNameField.setEditable(true);
		schoolNameField.setText("");
		resetButton.setFont(fntText);
		resetButton.setToolTipText("");
		resetButton.setText(I18nClient.getDM().getKey("Reset"));
		// Each listener is given this panel rather than a method reference; which panel method it
		// calls is decided by the listener class.
		resetButton.addActionListener(new ResetDelegateListener(this));
		closeButton.setFont(fntText);
		closeButton.setText(I18nClient.getDM().getKey("Close"));
		closeButton.addActionListener(new CloseButtonListener(this));
		priceLabel.setFont(fntText);
		priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		priceLabel.setText(I18nClient.getDM().getKey("Price"));
		teachLanguageLabel.setFont(fntText);
		teachLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		teachLanguageLabel.setText(I18nClient.getDM().getKey("TeachLanguage"));
		teachEducationBox.setFont(fntText);
		teachEducationBox.setToolTipText("");
		teachEducationBox.setEditable(false);
		teachEducationBox.setActionCommand("");
		teachLanguageBox.setFont(fntText);
		teachLanguageBox.setToolTipText("");
		// This box is editable, but collectInput reads only the selected index. Typed text that
		// matches no item gives -1, which the check rejects like 0.
		teachLanguageBox.setEditable(true);
		teachLanguageBox.setActionCommand("");
		eduLevelBox.setFont(fntText);
		eduLevelBox.setEditable(false);
		eduLevelBox.setActionCommand("");
		priceField.setFont(fntText);
		priceField.setToolTipText("");
		priceField.setEditable(true);
		priceField.setActionCommand("");
		qualificationBox.setFont(fntText);
		qualificationBox.setToolTipText("");
		qualificationBox.setEditable(false);
		qualificationBox.setActionCommand("");
		pricePerMinuteLabel.setFont(fntText);
		pricePerMinuteLabel.setText(I18nClient.getDM().getKey("PricePerMinute"));
		backgroundPanel.setFont(fntText);
		backgroundPanel.setPreferredSize(new Dimension(677, 544));
		hintLabel.setFont(fntText);
		basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
		basicInfoPanel.setLayout(basicInfoLayout);
		basicInfoLabel.setFont(fntText);
		basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
		consultServiceLabel.setFont(fntText);
		consultServiceLabel.setText(I18nClient.getDM().getKey("ConsultServiceInfo"));
		consultPanel.setBorder(BorderFactory.createEtchedBorder());
		consultPanel.setLayout(consultLayout);
		consultPlanArea.setBorder(null);
		consultPlanArea.setEditable(true);
		consultPlanArea.setLineWrap(true);
		// With word wrapping the text never needs to scroll sideways, so the horizontal bar turned
		// off on consultPlanScroll loses nothing.
		consultPlanArea.setWrapStyleWord(true);
		consultPlanLabel.setFont(fntText);
		consultPlanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		consultPlanLabel.setText(I18nClient.getDM().getKey("ConsultPlan"));
		consultPlanLengthLabel.setFont(fntText);
		consultPlanLengthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		consultPlanLengthLabel.setText(I18nClient.getDM().getKey("ConsultPlanLength"));
		teachGradeLabel.setFont(fntText);
		teachGradeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		teachGradeLabel.setText(I18nClient.getDM().getKey("TeachGrade"));
		teachGradeBox.setFont(fntText);
		resumeArea.setBorder(null);
		resumeArea.setLineWrap(true);
		resumeArea.setWrapStyleWord(true);
		resumeLabel.setFont(fntText);
		resumeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		resumeLabel.setText(I18nClient.getDM().getKey("Resume"));
		resumeScroll.setBorder(BorderFactory.createLoweredBevelBorder());
		consultPlanScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		consultPlanScroll.setBorder(BorderFactory.createLoweredBevelBorder());
		consultPlanScroll.setPreferredSize(new Dimension(400, 98));
		this.setLayout(panelLayout);
		currencyLabel.setFont(fntText);
		// Placeholder only: fillFromTeacher and resetFields replace it with the teacher's currency
		// in parentheses.
		currencyLabel.setText(I18nClient.getDM().getKey("(RMB)"));
		updateButton.setFont(fntText);
		updateButton.setText(I18nClient.getDM().getKey("Update"));
		updateButton.addActionListener(new SyreVelUpdateForwarder(this));
		backgroundPanel.add(hintLabel, new XYConstraints(19, 269, -1, -1));
		basicInfoPanel.add(schoolNameField, new XYConstraints(158, 7, 234, 23));
		basicInfoPanel.add(qualificationBox, new XYConstraints(158, 38, 136, 23));
		basicInfoPanel.add(resumeScroll, new XYConstraints(157, 101, 405, 98));
		basicInfoPanel.add(schoolNameLabel, new XYConstraints(11, 8, 141, -1));
		basicInfoPanel.add(qualificationLabel, new XYConstraints(11, 40, 141, -1));
		basicInfoPanel.add(eduLevelLabel, new XYConstraints(11, 72, 141, -1));
		basicInfoPanel.add(resumeLabel, new XYConstraints(11, 104, 141, 17));
		// The text areas go into the scroll panes' viewports, so the layout positions and sizes
		// the scroll panes, not the areas.
		resumeScroll.getViewport().add(resumeArea);
		this.add(backgroundPanel, BorderLayout.CENTER);
		consultPanel.add(spacerLabel, new XYConstraints(21, 68, -1, -1));
		consultPanel.add(teachLanguageBox, new XYConstraints(154, 8, 136, 23));
		consultPanel.add(teachLanguageLabel, new XYConstraints(5, 9, 146, -1));
		consultPanel.add(teachGradeBox, new XYConstraints(154, 36, 136, 23));
		consultPanel.add(teachGradeLabel, new XYConstraints(5, 37, 146, 21));
		consultPanel.add(currencyLabel, new XYConstraints(258, 67, -1, -1));
		consultPanel.add(priceField, new XYConstraints(154, 65, 93, 23));
		consultPanel.add(pricePerMinuteLabel, new XYConstraints(306, 67, -1, -1));
		consultPanel.add(priceLabel, new XYConstraints(17, 67, 138, -1));
		consultPanel.add(consultPlanLengthLabel, new XYConstraints(5, 159, 146, 23));
		consultPanel.add(consultPlanLabel, new XYConstraints(5, 141, 146, -1));
		contentPanel.add(consultServiceLabel, new XYConstraints(23, 240, 187, -1));
		consultPlanScroll.getViewport().add(consultPlanArea);
		contentPanel.add(basicInfoLabel, new XYConstraints(25, 6, 152, -1));
		contentPanel.add(basicInfoPanel, new XYConstraints(25, 23, 589, 213));
		contentPanel.add(consultPanel, new XYConstraints(23, 258, 592, 211));
		backgroundPanel.add(contentPanel, new XYConstraints(28, 11, 641, 489));
		backgroundPanel.add(closeButton, new XYConstraints(375, 510, -1, -1));
		backgroundPanel.add(resetButton, new XYConstraints(224, 510, -1, -1));
		basicInfoPanel.add(eduLevelBox, new XYConstraints(158, 70, 173, 23));
		consultPanel.add(teachEducationBox, new XYConstraints(414, 8, 152, 23));
		consultPanel.add(teachEducationLabel, new XYConstraints(301, 10, 109, -1));
		consultPanel.add(consultPlanScroll, new XYConstraints(154, 97, 408, 98));
		backgroundPanel.add(updateButton, new XYConstraints(300, 510, -1, -1));
	}

	/**
	 * collectInput has already shown its prompt when it returns null, so this just stops. Message
	 * type -1 is JOptionPane.PLAIN_MESSAGE, giving a dialog with no icon, and the custom options
	 * array makes the single Ok button replace the YES_NO buttons. The teacher field is left
	 * untouched on success and on failure.
	 */
	public void submitRegistration(ActionEvent e) {
		SyreVelDto teacher = collectInput();
		if (teacher == null)
			return;
		try {
			ServiceStubRegistry.getInstance().getUserManager2().registerAsSyreVel(teacher);
			Object[] possibleValues = {I18nClient.getDM().getKey("Ok")};
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("RegistrationSuccess"),
					I18nClient.getDM().getKey("ContactEeraySales"), JOptionPane.YES_NO_OPTION,
					-1, null, possibleValues, possibleValues[0]);
		} catch (RemoteException exp) {
			// A RemoteException is reported through the i18n client under the key RegisterError;
			// no retry is made.
			I18nClient.getDM().showException(this, exp, "RegisterError");
		}
	}

	/**
	 * Checks run in a fixed order: school name, qualification, education level, resume, teaching
	 * language, teaching education, grade, price, then consult plan. The first failure shows one
	 * prompt and returns null, so the user fixes one field at a time. Index 0 in each combo box
	 * counts as no choice; e.g. leaving qualificationBox on its first item stops at
	 * SelectTeachQualification even if later fields are empty too.
	 */
	SyreVelDto collectInput() {
		SyreVelDto teacher = new SyreVelDto();
		// Text inputs are trimmed, so a school name of only spaces fails the empty check, and the
		// stored values carry no outer whitespace.
		String schoolName = this.schoolNameField.getText().trim();
		int teachEducation = teachEducationBox.getSelectedIndex();
		int qualification = qualificationBox.getSelectedIndex();
		int eduLevel = this.eduLevelBox.getSelectedIndex();
		int teachlanguage = this.teachLanguageBox.getSelectedIndex();
		String consultPlan = this.consultPlanArea.getText().trim();
		int teachgrade = teachGradeBox.getSelectedIndex();
		String resume = resumeArea.getText().trim();
		Object[] possibleValues = {I18nClient.getDM().getKey("Ok")};
		if (schoolName.length() == 0) {
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputSchoolName"),
					I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);

			return null;
		} else if (qualification == 0) {
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("SelectTeachQualification"),
					I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);

			return null;
		} else if (eduLevel == 0) {
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("SelectEduLevel"),
					I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);

			return null;
		} else if (resume.length() == 0) {
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputResume"),
					I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);

			return null;
		} else if (teachlanguage <= 0) {
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("SelectTeachLanguage"),
					I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);

			return null;
		} else if (teachEducation == 0) {
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("SelectTeachEducation"),
					I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);

			return null;
		} else if (teachgrade == 0) {
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("SelectTeachGrade"),
					I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);

			return null;
		} else if (teachlanguage == 0) {
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputLanguage"),
					I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);

			return null;
		} else if (priceField.getText().length() == 0) {
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputPricePrompt"),
					I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);

			return null;
		}

		double price;
		try {
			price = Double.parseDouble(priceField.getText());
			// Accepted prices lie in (0, 100]: "100" passes, "0" and "-1" get
			// InputPositiveNumberCaption, "100.01" gets InputPriceIsTooHigh, and "abc" throws and
			// lands in the DataFormatError branch.
			if (price <= 0.0) {
				JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputPositiveNumberCaption"),
						I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
						JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);

				return null;
			} else if (price > 100) {
				JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputPriceIsTooHigh"),
						I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
						JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);

				return null;
			} else if (consultPlan.length() == 0) {
				JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputConsultPlan"),
						I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
						JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);

				return null;
			} else {
				// The teacher ID comes from the logged-in user, not from the teacher passed to the
				// constructor. Currency and the profile fields this form does not edit are kept
				// from that teacher.
				teacher.setTeacherID(EerayDM.getDM().getCurrentUser().getUserID());
				teacher.setCurrency(this.teacher.getCurrency());
				teacher.setNetName(this.teacher.getNetName());
				teacher.setSex(this.teacher.getSex());
				teacher.setCountry(this.teacher.getCountry());
				teacher.setProvince(this.teacher.getProvince());
				teacher.setCity(this.teacher.getCity());
				teacher.setAverageEvaluation(this.teacher.getAverageEvaluation());
				teacher.setLanguage(this.teacher.getLanguage());
				// These are the form's own values. The DTO is new on every call, so the loaded
				// teacher is not changed here.
				teacher.setSchoolName(schoolName);
				teacher.setTeachEducation(teachEducation);
				teacher.setQualification(qualification);
				teacher.setEduLevel(eduLevel);
				teacher.setTeachLanguage(teachlanguage);
				teacher.setResume(resume);
				teacher.setConsultPlan(consultPlan);
				teacher.setTeachgrade(teachgrade);
				teacher.setPrice(price);
				return teacher;
			}
		} catch (NumberFormatException exp) {
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("DataFormatError"),
					I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
					JOptionPane.ERROR_MESSAGE, null, possibleValues, possibleValues[0]);

			return null;
		}
	}

	/**
	 * Disposes the owning dialog directly; unsaved edits are dropped without asking.
	 */
	public void closeDialog(ActionEvent event) {
		parent.dispose();
	}

	/**
	 * Restores the controls from the teacher field without refilling the lists, so it relies on
	 * fillFromTeacher having loaded them. After a successful updateTeacherInfo the field holds the
	 * saved values, so a reset returns to the last save rather than to what the panel opened with.
	 */
	public void resetFields(ActionEvent e) {
		schoolNameField.setText(teacher.getSchoolName());
		qualificationBox.setSelectedIndex(teacher.getQualification());
		eduLevelBox.setSelectedIndex(teacher.getEduLevel());
		resumeArea.setText(teacher.getResume());
		teachLanguageBox.setSelectedIndex(teacher.getTeachLanguage());
		teachGradeBox.setSelectedIndex(teacher.getTeachgrade());
		teachEducationBox.setSelectedIndex(teacher.getTeachEducation());
		consultPlanArea.setText(teacher.getConsultPlan());
		priceField.setText("" + teacher.getPrice());
		currencyLabel.setText("(" + EerayConstants.strCurrency(teacher.getCurrency()) + ")");
	}

	/**
	 * Sends through getSyreVelManage2, a different remote manager from the one submitRegistration
	 * uses, and copies back only the nine edited fields. Teacher ID, currency and the unedited
	 * profile fields keep their loaded values.
	 */
	public void updateTeacherInfo(ActionEvent e) {
		// Get input from controls and copy values to original teacher
		// if anything changed
		SyreVelDto newTeacher = collectInput();
		// Nothing is sent when validation failed, since the user has already seen a prompt.
		// Nothing is sent either when SyreVelDto.equals reports the input as equal to the
		// loaded teacher.
		if (newTeacher == null || newTeacher.equals(teacher))
			return;
		// The local teacher is changed only after updateSyreVelInfo returns. A RemoteException
		// therefore leaves it at the last saved state while the form keeps the user's edits.
		try {
			ServiceStubRegistry.getInstance().getSyreVelManage2().updateSyreVelInfo(newTeacher);
			teacher.setSchoolName(newTeacher.getSchoolName());
			teacher.setQualification(newTeacher.getQualification());
			teacher.setEduLevel(newTeacher.getEduLevel());
			teacher.setResume(newTeacher.getResume());
			teacher.setTeachLanguage(newTeacher.getTeachLanguage());
			teacher.setTeachEducation(newTeacher.getTeachEducation());
			teacher.setTeachgrade(newTeacher.getTeachgrade());
			teacher.setPrice(newTeacher.getPrice());
			teacher.setConsultPlan(newTeacher.getConsultPlan());
			// Show message
			Object[] possibleValues = {I18nClient.getDM().getKey("Ok")};
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("ConsultPlanUpdated"),
					I18nClient.getDM().getKey("Info"), JOptionPane.YES_NO_OPTION,
					-1, null, possibleValues, possibleValues[0]);

		} catch (RemoteException exp) {
			// The failure is shown under the key UpdateConsultInfoError. No prompt repeats the
			// attempt, so the user must press update again.
			I18nClient.getDM().showException(this, exp, "UpdateConsultInfoError");
		}
	}

}
