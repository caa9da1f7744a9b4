/*
 * Shows a doctor's hospital, section, qualification, speciality, education level, per-minute price
 * and consult plan in a fixed-position form, lets the logged-in user edit them, and sends changes
 * to the remote doctor service. The constructor builds the widgets, then fills them from the
 * DoctorDto it was given, and Reset copies that same DTO back into the form. Update validates the
 * form into a new DTO and makes a remote call only when it differs from the held DTO. On success
 * it copies the edited fields into the held DTO, so later resets and comparisons use the saved
 * values. Close disposes the owning dialog.
 */
package app.dialogs;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.DoctorDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;

import whiteBoard.BackgroundImagePanel;

/**
 * Holds the DoctorDto passed in and changes that same object after a successful update, so the
 * caller sees the saved values without reloading.
 */
public class DoctorInfoPanel extends JPanel
{
    JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
    XYLayout backgroundLayout = new XYLayout();
    JLabel sectionLabel = new JLabel();
    JTextField hospitalNameField = new JTextField();
    JPanel formPanel = new JPanel();
    XYLayout formLayout = new XYLayout();
    JLabel hospitalNameLabel = new JLabel();
    /**
     * The combos are editable, so getSelectedIndex returns -1 when the typed text matches no item;
     * collectFormData rejects that value as well as index 0.
     */
    JComboBox sectionCombo = new JComboBox();
    JLabel eduLevelLabel = new JLabel();
    JLabel qualificationLabel = new JLabel();
    JComboBox eduLevelCombo = new JComboBox();
    JComboBox qualificationCombo = new JComboBox();
    JButton resetButton = new JButton();
    JButton updateButton = new JButton();
    JButton closeButton = new JButton();
    JLabel priceLabel = new JLabel();
    JLabel specialityLabel = new JLabel();
    JTextField priceField = new JTextField();
    JTextField specialityField = new JTextField();
    ButtonGroup buttonGroup = new ButtonGroup();
    JLabel pricePerMinuteLabel = new JLabel();
    JLabel bottomLabel = new JLabel();
    /**
     * Shows the currency in parentheses: buildUi gives it a localized default text, then
     * loadDoctorInfo and resetForm replace it with the DTO's currency name.
     */
    JLabel rmbLabel = new JLabel();
    JTextArea consultPlanArea = new JTextArea();
    JLabel consultPlanLabel = new JLabel();
	BorderLayout panelLayout = new BorderLayout();
	/**
	 * The dialog that closeDialog disposes; it must be non-null by the time Close is clicked.
	 */
	Dialog parent = null;
	/**
	 * Source for loadDoctorInfo and resetForm, baseline that submitUpdate compares against, and
	 * donor of the profile fields the form does not show.
	 */
	DoctorDto doctorInfo = null;
	JLabel consultPlanLengthLabel = new JLabel();
	public DoctorInfoPanel(Dialog parent, DoctorDto doctorInfo)
	{
		this.parent = parent;
		this.doctorInfo = doctorInfo;
		// buildUi must come first because loadDoctorInfo fills the widgets it configured. Any
		// exception, such as an out-of-range selection index from the DTO, is only printed and
		// leaves the form partly filled.
		try
		{
			buildUi();
			loadDoctorInfo();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Without a logged-in user it warns and returns before the combos get their items, so every
	 * field stays blank. Otherwise it fills the three combos and selects the DTO's stored integers
	 * as item positions, so those integers must lie within the lists; a section value of 3 selects
	 * the fourth section entry.
	 */
	void loadDoctorInfo()
	{
		if (EerayDM.getDM().getCurrentUser() == null)
		{
			final Object[] options = {I18nClient.getDM().getKey("Ok")};
			JOptionPane.showOptionDialog(
				this,
				I18nClient.getDM().getKey("ModifyInfoNeedToLoginFirst"),
				I18nClient.getDM().getKey("DearUser"),
				JOptionPane.OK_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null,
				options, options[0]
				);
			return;
     	}
		
		// The items must exist before the setSelectedIndex calls below, because selecting any
		// index of 0 or more in an empty combo throws.
		EerayConstants.initHospital_Section(sectionCombo);
		EerayConstants.initQualification(qualificationCombo);
		EerayConstants.initEduLevel(eduLevelCombo);
		
		hospitalNameField.setText(doctorInfo.getHospitalName());
		sectionCombo.setSelectedIndex(doctorInfo.getSection());
		qualificationCombo.setSelectedIndex(doctorInfo.getQualification());
		specialityField.setText(doctorInfo.getSubject());
		eduLevelCombo.setSelectedIndex(doctorInfo.getEduLevel());
		// Prefixing an empty string turns the double into text, so a price of 2.5 shows as "2.5"
		// and 3 shows as "3.0".
		priceField.setText("" + doctorInfo.getPrice());
		consultPlanArea.setText(doctorInfo.getConsultPlan());
		rmbLabel.setText("(" + EerayConstants.strCurrency(doctorInfo.getCurrency()) + ")");
	}



	
	/**
	 * Sets fonts and localized texts, wires the three buttons, then places everything with
	 * XYLayout pixel coordinates. The form box sits at (25, 26), 606 by 367, inside the
	 * background, and the buttons sit in a row at y 407 below it. A width or height of -1 in
	 * XYConstraints leaves that size to the component's preferred size.
	 */
	private void buildUi() throws Exception
	{
		Font defFont = I18nClient.getDM().getFont();
		
		backgroundPanel.setLayout(backgroundLayout);
		sectionLabel.setFont(defFont);
		sectionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		sectionLabel.setText(I18nClient.getDM().getKey("Section"));
		formPanel.setFont(defFont);
		formPanel.setOpaque(false);
		formPanel.setBorder(BorderFactory.createEtchedBorder());
		formPanel.setPreferredSize(new Dimension(500, 213));
		formPanel.setLayout(formLayout);
		hospitalNameLabel.setFont(defFont);
		hospitalNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hospitalNameLabel.setText(I18nClient.getDM().getKey("HospitalName"));
		eduLevelLabel.setFont(defFont);
		eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
		qualificationLabel.setFont(defFont);
		qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		qualificationLabel.setText(I18nClient.getDM().getKey("DoctorQualification"));
		hospitalNameField.setFont(defFont);
		hospitalNameField.setEditable(true);
		hospitalNameField.setText("");
		resetButton.setFont(defFont);
		resetButton.setMargin(new Insets(2, 2, 2, 2));
		resetButton.setText(I18nClient.getDM().getKey("Reset"));
		// Each button forwards to a public method on this panel, so the same actions can also be
		// triggered by calling those methods directly.
		resetButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				resetForm(e);
			}
		});
		updateButton.setFont(defFont);
		updateButton.setMargin(new Insets(2, 2, 2, 2));
		updateButton.setText(I18nClient.getDM().getKey("Update"));
		updateButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				submitUpdate(e);
			}
		});
		closeButton.setFont(defFont);
		closeButton.setMargin(new Insets(2, 2, 2, 2));
		closeButton.setText(I18nClient.getDM().getKey("Close"));
		closeButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeDialog(e);
			}
		});
		priceLabel.setFont(defFont);
		priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		priceLabel.setText(I18nClient.getDM().getKey("Price"));
		specialityLabel.setFont(defFont);
		specialityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		specialityLabel.setText(I18nClient.getDM().getKey("Speciality"));
		sectionCombo.setEnabled(true);
		sectionCombo.setFont(defFont);
		sectionCombo.setToolTipText("");
		sectionCombo.setEditable(true);
		sectionCombo.setActionCommand("");
		specialityField.setFont(defFont);
		specialityField.setToolTipText("");
		specialityField.setEditable(true);
		specialityField.setActionCommand("");
		eduLevelCombo.setEnabled(true);
		eduLevelCombo.setFont(defFont);
		eduLevelCombo.setEditable(true);
		eduLevelCombo.setActionCommand("");
		priceField.setFont(defFont);
		priceField.setToolTipText("");
		priceField.setEditable(true);
		priceField.setActionCommand("");
		qualificationCombo.setEnabled(true);
		qualificationCombo.setFont(defFont);
		qualificationCombo.setToolTipText("");
		qualificationCombo.setEditable(true);
		qualificationCombo.setActionCommand("");
		pricePerMinuteLabel.setFont(defFont);
		pricePerMinuteLabel.setText(I18nClient.getDM().getKey("PricePerMinute"));
		backgroundPanel.setFont(defFont);
		backgroundPanel.setMinimumSize(new Dimension(650, 468));
		backgroundPanel.setPreferredSize(new Dimension(650, 500));
		bottomLabel.setFont(defFont);
		rmbLabel.setFont(defFont);
		rmbLabel.setText(I18nClient.getDM().getKey("(RMB)"));
		// Wraps at word boundaries so a long plan stays inside the fixed 390-pixel width it is
		// given below.
		consultPlanArea.setBorder(BorderFactory.createLoweredBevelBorder());
		consultPlanArea.setLineWrap(true);
		consultPlanArea.setWrapStyleWord(true);
		consultPlanLabel.setFont(defFont);
		consultPlanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		consultPlanLabel.setText(I18nClient.getDM().getKey("ConsultPlan"));
		setLayout(panelLayout);
		setPreferredSize(new Dimension(650, 450));
		consultPlanLengthLabel.setFont(defFont);
		consultPlanLengthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		consultPlanLengthLabel.setText(I18nClient.getDM().getKey("ConsultPlanLength"));
		backgroundPanel.add(bottomLabel, new XYConstraints(19, 269, -1, -1));
		// Only the background panel is added to this panel directly; the form box and the buttons
		// are placed on it.
		this.add(backgroundPanel, BorderLayout.CENTER);
		formPanel.add(consultPlanArea, new XYConstraints(151, 212, 390, 133));
		formPanel.add(hospitalNameLabel, new XYConstraints(22, 20, 203, -1));
		formPanel.add(hospitalNameField, new XYConstraints(231, 18, 264, 23));
		formPanel.add(sectionLabel, new XYConstraints(60, 52, 165, -1));
		formPanel.add(specialityLabel, new XYConstraints(60, 84, 165, -1));
		formPanel.add(qualificationLabel, new XYConstraints(60, 117, 165, -1));
		formPanel.add(qualificationCombo, new XYConstraints(231, 115, 142, 23));
		formPanel.add(eduLevelLabel, new XYConstraints(60, 149, 165, -1));
		formPanel.add(priceLabel, new XYConstraints(60, 181, 165, -1));
		formPanel.add(priceField, new XYConstraints(231, 179, 142, 23));
		formPanel.add(rmbLabel, new XYConstraints(383, 181, -1, -1));
		formPanel.add(consultPlanLabel, new XYConstraints(29, 262, 117, -1));
		// Each add carries its own coordinates, so the order of these calls matters only for
		// stacking where widgets overlap.
		backgroundPanel.add(formPanel, new XYConstraints(25, 26, 606, 367));
		formPanel.add(pricePerMinuteLabel, new XYConstraints(436, 181, 132, -1));
		formPanel.add(consultPlanLengthLabel, new XYConstraints(14, 286, 137, 22));
		backgroundPanel.add(closeButton, new XYConstraints(368, 407, 69, -1));
		backgroundPanel.add(resetButton, new XYConstraints(193, 407, 69, -1));
		backgroundPanel.add(updateButton, new XYConstraints(281, 407, 69, -1));
		formPanel.add(sectionCombo, new XYConstraints(231, 50, 187, 23));
		formPanel.add(specialityField, new XYConstraints(231, 82, 186, 23));
		formPanel.add(eduLevelCombo, new XYConstraints(231, 147, 164, 23));
	}
	
	/**
	 * Discards edits by reloading every field from doctorInfo, which after a successful update
	 * holds the saved values rather than the ones first passed in.
	 */
	public void resetForm(ActionEvent e)
	{
		hospitalNameField.setText(doctorInfo.getHospitalName());
		sectionCombo.setSelectedIndex(doctorInfo.getSection());
		qualificationCombo.setSelectedIndex(doctorInfo.getQualification());
		specialityField.setText(doctorInfo.getSubject());
		eduLevelCombo.setSelectedIndex(doctorInfo.getEduLevel());
		priceField.setText("" + doctorInfo.getPrice());
		rmbLabel.setText("(" + EerayConstants.strCurrency(doctorInfo.getCurrency()) + ")");
		consultPlanArea.setText(doctorInfo.getConsultPlan());
	}
	public void submitUpdate(ActionEvent e)
	{
		DoctorDto newDoctor = collectFormData();
		if (newDoctor == null)
			return;
			// collectFormData has already shown a dialog to the user.
		if (newDoctor.equals(doctorInfo))
			return;
		
		// Reached only when the form differs from doctorInfo by DoctorDto.equals. If the remote
		// update throws, the copy-back below is skipped and doctorInfo keeps its old values, so
		// Reset still restores the last saved state.
		try
		{
			ServiceStubRegistry.getInstance().getDoctorManage2().updateDoctorInfo(newDoctor);
			// Copies back the seven edited fields; currency and the other profile fields already
			// match because collectFormData took them from doctorInfo.
			doctorInfo.setHospitalName(newDoctor.getHospitalName());
			doctorInfo.setSection(newDoctor.getSection());
			doctorInfo.setQualification(newDoctor.getQualification());
			doctorInfo.setSubject(newDoctor.getSubject());
			doctorInfo.setEduLevel(newDoctor.getEduLevel());
			doctorInfo.setPrice(newDoctor.getPrice());
			doctorInfo.setConsultPlan(newDoctor.getConsultPlan());
			
			final Object[] options = {I18nClient.getDM().getKey("Ok")};
			JOptionPane.showOptionDialog(
				this,
				I18nClient.getDM().getKey("ConsultPlanUpdated"),
				I18nClient.getDM().getKey("Info"),
				JOptionPane.OK_OPTION,
				JOptionPane.PLAIN_MESSAGE,
				null,
				options, options[0]
				);
		}
		catch(RemoteException ex)
		{
			// Shown under the UpdateConsultInfoError key; nothing local has changed at this point.
			I18nClient.getDM().showException(this, ex, "UpdateConsultInfoError");
		}
	}
	/**
	 * Returns a new DoctorDto, or null after showing a prompt for the first failing check. The
	 * checks run in this order: hospital name, section, speciality, qualification, education
	 * level, price present, consult plan, then price parsed and in range. Name, speciality and
	 * plan are trimmed first, so a name of only spaces counts as empty.
	 */
	DoctorDto collectFormData()
	{
		final String hospitalName = hospitalNameField.getText().trim();
		final int section = sectionCombo.getSelectedIndex();
		final int qualification = qualificationCombo.getSelectedIndex();
		final int eduLevel = eduLevelCombo.getSelectedIndex();
		final String subject = specialityField.getText().trim();
		final String consultPlan = consultPlanArea.getText().trim();
		final Object[] options = {I18nClient.getDM().getKey("Ok")};
		
		if (hospitalName.length() == 0)
		{
			JOptionPane.showOptionDialog(
				this,
				I18nClient.getDM().getKey("InputHospitalName"),
				I18nClient.getDM().getKey("Prompt"),
				JOptionPane.OK_OPTION,
				JOptionPane.INFORMATION_MESSAGE,
				null,
				options, options[0]
				);
			return null;
		}
		// Both index 0 and -1 fail here; qualification and education level follow the same rule
		// below.
		if (section <= 0)
		{
			JOptionPane.showOptionDialog(
				this,
				I18nClient.getDM().getKey("SelectSection"),
				I18nClient.getDM().getKey("Prompt"),
				JOptionPane.OK_OPTION,
				JOptionPane.INFORMATION_MESSAGE,
				null,
				options, options[0]
				);
			return null;
		}
		
		if (subject.length() == 0)
		{
			JOptionPane.showOptionDialog(
				this,
				I18nClient.getDM().getKey("InputSpeciality"),
				I18nClient.getDM().getKey("Prompt"),
				JOptionPane.OK_OPTION,
				JOptionPane.INFORMATION_MESSAGE,
				null,
				options, options[0]
				);
			return null;
		}
		if (qualification <= 0)
		{
			JOptionPane.showOptionDialog(
				this,
				I18nClient.getDM().getKey("SelectDoctorQualification"),
				I18nClient.getDM().getKey("Prompt"),
				JOptionPane.OK_OPTION,
				JOptionPane.INFORMATION_MESSAGE,
				null,
				options, options[0]
				);
			return null;
		}
		if (eduLevel <= 0)
		{
			JOptionPane.showOptionDialog(
				this,
				I18nClient.getDM().getKey("SelectEduLevel"),
				I18nClient.getDM().getKey("Prompt"),
				JOptionPane.OK_OPTION,
				JOptionPane.INFORMATION_MESSAGE,
				null,
				options, options[0]
				);
			return null;
		}

		// This checks the untrimmed text, so a price of only spaces passes here and is then
		// reported as a format error when parsing fails below.
		if (priceField.getText().length() == 0)
		{
			JOptionPane.showOptionDialog(
				this,
				I18nClient.getDM().getKey("InputPrice"),
				I18nClient.getDM().getKey("Prompt"),
				JOptionPane.OK_OPTION,
				JOptionPane.INFORMATION_MESSAGE,
				null,
				options, options[0]
				);
			return null;
		}
		if (consultPlan.length() == 0)
		{
			JOptionPane.showOptionDialog(
				this,
				I18nClient.getDM().getKey("ConsultNotNull"),
				I18nClient.getDM().getKey("Prompt"),
				JOptionPane.OK_OPTION,
				JOptionPane.INFORMATION_MESSAGE,
				null,
				options, options[0]
				);
			return null;
		}
		
		try
		{
			// The accepted range is above 0 up to 100 inclusive. For example, "100" passes,
			// "100.01" gets the too-high prompt, "0" and "-5" get the positive-number prompt, and
			// "abc" throws and lands in the catch below.
			final double price = Double.parseDouble(priceField.getText());
			if (price <= 0)
			{
				JOptionPane.showOptionDialog(
					this,
					I18nClient.getDM().getKey("InputPositiveNumber"),
					I18nClient.getDM().getKey("Prompt"),
					JOptionPane.OK_OPTION,
					JOptionPane.INFORMATION_MESSAGE,
					null,
					options, options[0]
					);
				return null;
			}
			if(price>100)
			{
				JOptionPane.showOptionDialog(
					this,
					I18nClient.getDM().getKey("InputPriceIsTooHigh"),
					I18nClient.getDM().getKey("Prompt"),
					JOptionPane.OK_OPTION,
					JOptionPane.INFORMATION_MESSAGE,
					null,
					options, options[0]
					);
				return null;
			}
			DoctorDto dto = new DoctorDto();
			// The doctor ID comes from the current user, not from doctorInfo. Currency and the
			// profile fields this form does not edit are kept from doctorInfo.
			dto.setDoctorID(EerayDM.getDM().getCurrentUser().getUserID());
			dto.setCurrency(doctorInfo.getCurrency());
			dto.setNetName(doctorInfo.getNetName());
			dto.setSex(doctorInfo.getSex());
			dto.setCountry(doctorInfo.getCountry());
			dto.setProvince(doctorInfo.getProvince());
			dto.setCity(doctorInfo.getCity());
			dto.setAverageEvaluation(doctorInfo.getAverageEvaluation());
			dto.setHospitalName(hospitalName);
			dto.setSection(section);
			dto.setQualification(qualification);
			dto.setEduLevel(eduLevel);
			dto.setSubject(subject);
			dto.setConsultPlan(consultPlan);
			dto.setPrice(price);
			
			return dto;
		}
		catch(NumberFormatException ex)
		{
			JOptionPane.showOptionDialog(
				this,
				I18nClient.getDM().getKey("DataFormatError"),
				I18nClient.getDM().getKey("Prompt"),
				JOptionPane.OK_OPTION,
				JOptionPane.ERROR_MESSAGE,
				null,
				options, options[0]
				);
			return null;
		}
	}
	
	/**
	 * Disposes the Dialog passed to the constructor; unsaved edits are dropped without a prompt.
	 */
	public void closeDialog(ActionEvent e)
	{
		parent.dispose();
	}

}
