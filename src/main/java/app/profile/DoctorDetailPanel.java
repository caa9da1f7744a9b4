/*
 * Builds a read-only Swing panel that shows one doctor's profile from a DoctorDto. The constructor
 * first configures and places every label and field on a background image panel, then fills the
 * fields from the DTO, and both steps work on the shared component fields declared below. Country,
 * education, evaluation, sex, qualification, section and currency codes are turned into display
 * text through EerayConstants, while city, province, names, subject and consult plan are shown as
 * the DTO returns them. Labels get localized text and one shared font from I18nClient, and three
 * bordered sub-panels under heading labels group location, basic and consulting details.
 */
package app.profile;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.DoctorDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import whiteBoard.BackgroundImagePanel;

/**
 * Every component field is created when the instance is built, before the constructor body runs,
 * so initComponents can configure them directly without null checks.
 */
public class DoctorDetailPanel extends JPanel {
	JLabel doctorNameLabel = new JLabel();
	JLabel hospitalSectionLabel = new JLabel();
	JLabel provinceLabel = new JLabel();
	JLabel cityLabel = new JLabel();
	JTextField netNameField = new JTextField();
	JTextField hospitalNameField = new JTextField();
	/**
	 * The image panel is the only child of this panel and holds the heading labels and the three
	 * sub-panels at absolute XYLayout positions.
	 */
	JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
	XYLayout backgroundLayout = new XYLayout();
	JLabel hospitalNameLabel = new JLabel();
	JLabel emptyLabel = new JLabel();
	JTextField hospitalSectionField = new JTextField();
	JTextField provinceField = new JTextField();
	JLabel eduLevelLabel = new JLabel();
	JLabel qualificationLabel = new JLabel();
	JTextField eduLevelField = new JTextField();
	JTextField qualificationField = new JTextField();
	JLabel priceLabel = new JLabel();
	JLabel evaluationLabel = new JLabel();
	JLabel countryLabel = new JLabel();
	JTextField countryField = new JTextField();
	JLabel specialtiesLabel = new JLabel();
	JTextField priceField = new JTextField();
	JTextField evaluationField = new JTextField();
	JTextField cityField = new JTextField();
	JTextField subjectField = new JTextField();
	ButtonGroup buttonGroup = new ButtonGroup();
	JLabel perMinuteLabel = new JLabel();
	/**
	 * Profile being displayed; only populate reads it, so it must be assigned before populate
	 * runs.
	 */
	DoctorDto doctor = null;
	JPanel basicInfoPanel = new JPanel();
	XYLayout basicInfoLayout = new XYLayout();
	JLabel basicInfoLabel = new JLabel();
	JLabel areaLabel = new JLabel();
	JPanel locationPanel = new JPanel();
	XYLayout locationLayout = new XYLayout();
	JLabel consultServiceInfoLabel = new JLabel();
	JPanel consultPanel = new JPanel();
	XYLayout consultLayout = new XYLayout();
	JTextArea consultPlanArea = new JTextArea();
	JLabel consultPlanLabel = new JLabel();
	BorderLayout spareBorderLayout = new BorderLayout();
	JLabel currencyLabel = new JLabel();
	JTextField currencyField = new JTextField();
	JTextField sexField = new JTextField();
	JLabel sexLabel = new JLabel();
	BorderLayout mainLayout = new BorderLayout();

	/**
	 * Layout runs before populate because initComponents sets some fields to empty text, which
	 * populate must then overwrite. Any exception from either step is printed to standard error
	 * and swallowed, so the panel is returned in whatever state the failing step reached; a null
	 * doctor fails on the first getter in populate, leaving a fully laid-out panel with every
	 * field empty.
	 */
	public DoctorDetailPanel(DoctorDto doctor) {
		this.doctor = doctor;
		try {
			initComponents();
			populate();
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Copies each DTO value into its field in one pass; coded values go through the matching
	 * EerayConstants lookup, and the others are shown as stored.
	 */
	private void populate() {
		cityField.setText(doctor.getCity());
		countryField.setText(EerayConstants.strCountry(doctor.getCountry()));
		consultPlanArea.setText(doctor.getConsultPlan());
		eduLevelField.setText(EerayConstants.strEducation(doctor
				.getEduLevel()));
		// The cast drops any fractional part before the lookup, so an average of 4.7 is looked up
		// as 4.
		evaluationField.setText(EerayConstants.strEvaluation((int)doctor.getAverageEvaluation()));
		sexField.setText(EerayConstants.strSex(doctor.getSex()));
		// The net name fills the field placed beside the DoctorName label.
		netNameField.setText(doctor.getNetName());
		// Concatenating with an empty string gives the price's plain string form, with no rounding
		// or currency symbol; the currency is shown in its own field.
		priceField.setText(doctor.getPrice() + "");
		provinceField.setText(doctor.getProvince());
		qualificationField.setText(EerayConstants
				.strQualification(doctor.getQualification()));
		hospitalNameField.setText(doctor.getHospitalName());
		hospitalSectionField.setText(EerayConstants.strHospitalSection(doctor
				.getSection()));
		// The subject text fills the field placed beside the Specialties label in the consulting
		// panel.
		subjectField.setText(doctor.getSubject());
		currencyField.setText(EerayConstants.strCurrency(doctor.getCurrency()));
	}

	/**
	 * Configures every component, then places each one with XYConstraints of x, y, width and
	 * height; a width or height of -1 makes XYLayout use the component's preferred size. Field
	 * labels are right-aligned so their text ends next to the field on their right, and all
	 * thirteen text fields and the consult plan area are made non-editable, so the panel only
	 * displays data.
	 */
	private void initComponents() {
		// One font is fetched once and applied to nearly every label and field, so localized text
		// renders the same way throughout.
		Font font=I18nClient.getDM().getFont();
		doctorNameLabel.setFont(font);		
		doctorNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		doctorNameLabel.setText(I18nClient.getDM().getKey("DoctorName"));
		hospitalSectionLabel.setFont(font);
		hospitalSectionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hospitalSectionLabel.setText(I18nClient.getDM().getKey("HospitalSection"));
		provinceLabel.setFont(font);
		provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		provinceLabel.setText(I18nClient.getDM().getKey("Province"));
		cityLabel.setFont(font);
		cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cityLabel.setText(I18nClient.getDM().getKey("City"));
		backgroundPanel.setFont(font);
		backgroundPanel.setBorder(BorderFactory.createEtchedBorder());
		backgroundPanel.setPreferredSize(new Dimension(500, 213));
		backgroundPanel.setLayout(backgroundLayout);
		hospitalNameLabel.setFont(font);
		hospitalNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hospitalNameLabel.setText(I18nClient.getDM().getKey("HospitalName"));
		emptyLabel.setFont(font);		
		eduLevelLabel.setFont(font);
		eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
		qualificationLabel.setFont(font);
		qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		qualificationLabel.setText(I18nClient.getDM().getKey("DoctorQualification"));
		netNameField.setFont(font);
		netNameField.setEditable(false);
		// This empty text is overwritten by populate, which runs after this method.
		netNameField.setText("");
		hospitalNameField.setFont(font);
		hospitalNameField.setEditable(false);
		hospitalNameField.setText("");
		priceLabel.setFont(font);
		priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		priceLabel.setText(I18nClient.getDM().getKey("Price"));
		evaluationLabel.setFont(font);
		evaluationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		evaluationLabel.setText(I18nClient.getDM().getKey("Evaluation"));
		countryLabel.setFont(font);
		countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		countryLabel.setText(I18nClient.getDM().getKey("Country"));
		specialtiesLabel.setFont(font);
		specialtiesLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		specialtiesLabel.setText(I18nClient.getDM().getKey("Specialties"));
		hospitalSectionField.setFont(font);
		hospitalSectionField.setToolTipText("");
		hospitalSectionField.setEditable(false);
		hospitalSectionField.setActionCommand("");
		subjectField.setFont(font);
		subjectField.setToolTipText("");
		subjectField.setEditable(false);
		subjectField.setActionCommand("");
		eduLevelField.setFont(font);
		eduLevelField.setEditable(false);
		eduLevelField.setActionCommand("");
		priceField.setFont(font);
		priceField.setToolTipText("");
		priceField.setEditable(false);
		priceField.setActionCommand("");
		qualificationField.setFont(font);
		qualificationField.setToolTipText("");
		qualificationField.setEditable(false);
		qualificationField.setActionCommand("");
		perMinuteLabel.setFont(font);
		perMinuteLabel.setText(I18nClient.getDM().getKey("PerMinute"));
		evaluationField.setFont(font);
		// The tooltip uses the localized AverageEvaluation text because the field shows the
		// doctor's average cut to a whole number.
		evaluationField.setToolTipText(I18nClient.getDM().getKey("AverageEvaluation"));
		evaluationField.setEditable(false);
		evaluationField.setActionCommand("");
		cityField.setToolTipText("");
		cityField.setEditable(false);
		cityField.setActionCommand("");
		countryField.setToolTipText("");
		countryField.setEditable(false);
		countryField.setActionCommand("");
		countryField.setFont(font);
		cityField.setFont(font);
		provinceField.setFont(font);
		provinceField.setToolTipText("");
		provinceField.setEditable(false);
		provinceField.setActionCommand("");
		basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
		// Sub-panels are made non-opaque so the background image painted by backgroundPanel shows
		// through them.
		basicInfoPanel.setOpaque(false);
		basicInfoPanel.setLayout(basicInfoLayout);
		basicInfoLabel.setFont(font);
		basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
		areaLabel.setFont(font);
		areaLabel.setText(I18nClient.getDM().getKey("Area"));
		locationPanel.setBorder(BorderFactory.createEtchedBorder());
		locationPanel.setOpaque(false);
		locationPanel.setLayout(locationLayout);
		consultServiceInfoLabel.setFont(font);
		consultServiceInfoLabel.setText(I18nClient.getDM().getKey("ConsultServiceInfo"));
		consultPanel.setBorder(BorderFactory.createEtchedBorder());
		consultPanel.setOpaque(false);
		consultPanel.setLayout(consultLayout);
		consultPlanArea.setBorder(BorderFactory.createLoweredBevelBorder());
		consultPlanArea.setEditable(false);
		// Word wrapping keeps a long consult plan within the fixed 430-pixel width of the area
		// instead of running along one line.
		consultPlanArea.setLineWrap(true);
		consultPlanArea.setWrapStyleWord(true);
		consultPlanLabel.setFont(font);
		consultPlanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		consultPlanLabel.setText(I18nClient.getDM().getKey("ConsultPlan"));
		currencyLabel.setFont(font);
		currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		currencyLabel.setText(I18nClient.getDM().getKey("Currency"));
		currencyField.setFont(font);
		currencyField.setEditable(false);
		sexField.setFont(font);
		sexField.setEditable(false);
		sexLabel.setFont(font);
		sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		sexLabel.setText(I18nClient.getDM().getKey("Sex"));
		// BorderLayout with backgroundPanel as the sole centre child makes the image panel fill
		// whatever space this panel receives.
		setLayout(mainLayout);
		setPreferredSize(new Dimension(680, 213));
		basicInfoPanel.add(netNameField, new XYConstraints(137, 9, 127, 23));
		basicInfoPanel.add(qualificationField, new XYConstraints(137, 41, 127, 23));
		consultPanel.add(emptyLabel, new XYConstraints(21, 68, -1, -1));
		consultPanel.add(currencyField, new XYConstraints(404, 9, 94, 23));
		consultPanel.add(priceField, new XYConstraints(404, 39, 93, 23));
		// The label starts at x 500, just past the price field's right edge at 404 + 93 = 497, so
		// it reads as the unit after the price.
		consultPanel.add(perMinuteLabel, new XYConstraints(500, 41, 71, -1));
		consultPanel.add(hospitalSectionField, new XYConstraints(133, 9, 127, 23));
		consultPanel.add(hospitalSectionLabel, new XYConstraints(11, 11, 118, -1));
		consultPanel.add(currencyLabel, new XYConstraints(287, 11, 114, -1));
		consultPanel.add(priceLabel, new XYConstraints(287, 41, 114, -1));
		consultPanel.add(subjectField, new XYConstraints(133, 38, 127, 23));
		// The area spans y 98 to 223, within the consulting panel's height of 238, and its label
		// at y 150 sits near the area's vertical middle.
		consultPanel.add(consultPlanArea, new XYConstraints(132, 98, 430, 125));
		consultPanel.add(specialtiesLabel, new XYConstraints(11, 40, 118, -1));
		consultPanel.add(consultPlanLabel, new XYConstraints(7, 150, 122, -1));
		add(backgroundPanel, BorderLayout.CENTER);
		locationPanel.add(provinceLabel, new XYConstraints(284, 11, 117, -1));
		locationPanel.add(hospitalNameLabel, new XYConstraints(284, 42, 117, -1));
		locationPanel.add(provinceField, new XYConstraints(408, 9, 97, 23));
		locationPanel.add(hospitalNameField, new XYConstraints(408, 40, 161, 23));
		locationPanel.add(countryField, new XYConstraints(139, 9, 128, 23));
		locationPanel.add(cityField, new XYConstraints(139, 40, 128, 23));
		locationPanel.add(countryLabel, new XYConstraints(7, 11, 120, -1));
		locationPanel.add(cityLabel, new XYConstraints(7, 42, 120, -1));
		// The background panel stacks a heading label above each bordered sub-panel, with each
		// block starting where the previous one ends: location panel from y 28 to 102, basic info
		// heading at 102, basic panel from 120 to 194, consulting heading at 194, consulting panel
		// from 212 to 450.
		backgroundPanel.add(areaLabel, new XYConstraints(24, 10, 133, -1));
		basicInfoPanel.add(sexField, new XYConstraints(405, 10, 99, -1));
		basicInfoPanel.add(eduLevelField, new XYConstraints(405, 40, 160, 22));
		basicInfoPanel.add(qualificationLabel, new XYConstraints(9, 42, 122, -1));
		basicInfoPanel.add(doctorNameLabel, new XYConstraints(9, 10, 122, -1));
		basicInfoPanel.add(eduLevelLabel, new XYConstraints(274, 42, 124, -1));
		basicInfoPanel.add(sexLabel, new XYConstraints(274, 13, 124, -1));
		backgroundPanel.add(consultPanel, new XYConstraints(24, 212, 630, 238));
		backgroundPanel.add(locationPanel, new XYConstraints(24, 28, 630, 74));
		backgroundPanel.add(basicInfoLabel, new XYConstraints(24, 102, 141, -1));
		backgroundPanel.add(basicInfoPanel, new XYConstraints(24, 120, 630, 74));
		backgroundPanel.add(consultServiceInfoLabel, new XYConstraints(24, 194, 162, -1));
		consultPanel.add(evaluationLabel, new XYConstraints(283, 74, 118, -1));
		consultPanel.add(evaluationField, new XYConstraints(404, 72, 127, 23));
	}
}
