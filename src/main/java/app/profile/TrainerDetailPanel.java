/*
 * Builds a read-only Swing panel that shows one trainer's profile from a TrainerDto. The
 * constructor first configures and places every label and field on a background image panel, then
 * fills them from the DTO, and both steps work on the shared component fields declared below.
 * Country, education, evaluation, sex, currency and teaching-language codes become display text
 * through EerayConstants, while city, province, employer, net name, training category, experience
 * and training plan are shown as stored. Labels get localized text and one shared font from
 * I18nClient, and three bordered sub-panels under heading labels group location, basic and
 * training details.
 */
package app.profile;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.TrainerDto;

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
 * so initComponents can configure them directly.
 */
public class TrainerDetailPanel extends JPanel {
	JLabel trainerNameLabel = new JLabel();
	JLabel trainCategoryLabel = new JLabel();
	JLabel provinceLabel = new JLabel();
	JLabel cityLabel = new JLabel();
	JTextField netNameField = new JTextField();
	JTextField employerField = new JTextField();
	/**
	 * The image panel is the only child of this panel and holds the heading labels and the three
	 * sub-panels at absolute XYLayout positions.
	 */
	JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
	XYLayout backgroundLayout = new XYLayout();
	JLabel schoolNameLabel = new JLabel();
	JLabel trainingExperienceLabel = new JLabel();
	JTextField trainCategoryField = new JTextField();
	JTextField provinceField = new JTextField();
	JLabel eduLevelLabel = new JLabel();
	JTextField eduLevelField = new JTextField();
	JLabel priceLabel = new JLabel();
	JLabel currencyLabel = new JLabel();
	JLabel evaluationLabel = new JLabel();
	JLabel countryLabel = new JLabel();
	JTextField countryField = new JTextField();
	JLabel teachLanguageLabel = new JLabel();
	JTextField priceField = new JTextField();
	JTextField evaluationField = new JTextField();
	JTextField cityField = new JTextField();
	JTextField teachLanguageField = new JTextField();
	JTextArea experienceArea = new JTextArea();
	ButtonGroup buttonGroup = new ButtonGroup();
	JLabel perMinuteLabel = new JLabel();
	/**
	 * Profile being displayed; only populate reads it, so it must be assigned before populate
	 * runs.
	 */
	TrainerDto trainer = null;
	JPanel basicInfoPanel = new JPanel();
	XYLayout basicInfoLayout = new XYLayout();
	JLabel basicInfoLabel = new JLabel();
	JLabel areaLabel = new JLabel();
	JPanel locationPanel = new JPanel();
	XYLayout locationLayout = new XYLayout();
	JLabel headTeacherInfoLabel = new JLabel();
	JPanel trainingPanel = new JPanel();
	XYLayout trainingLayout = new XYLayout();
	JTextArea trainingPlanArea = new JTextArea();
	JLabel trainingPlanLabel = new JLabel();
	BorderLayout spareBorderLayout = new BorderLayout();
	JTextField currencyField = new JTextField();
	JTextField sexField = new JTextField();
	JLabel sexLabel = new JLabel();
	BorderLayout mainLayout = new BorderLayout();

	/**
	 * Layout runs before populate because initComponents sets some fields to empty text that
	 * populate must overwrite. initComponents declares a checked Exception, so the catch is needed
	 * to compile; any failure is printed to standard error and swallowed, and a null trainer fails
	 * on the first getter in populate, leaving a laid-out panel with every field empty.
	 */
	public TrainerDetailPanel(TrainerDto trainer) {
		this.trainer = trainer;
		try {
			initComponents();
			populate();
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Copies each DTO value into its field in one pass; coded values go through the matching
	 * EerayConstants lookup, while training category, experience and the text values are shown as
	 * stored.
	 */
	private void populate() {
		cityField.setText(trainer.getCity());
		countryField.setText(EerayConstants.strCountry(trainer.getCountry()));
		trainingPlanArea.setText(trainer.getTrainingPlan());
		eduLevelField.setText(EerayConstants.strEducation(trainer.getEduLevel()));
		// The cast drops any fractional part before the lookup, so an average of 4.7 is looked up
		// as 4.
		evaluationField.setText(EerayConstants.strEvaluation((int)trainer.getAverageEvaluation()));
		netNameField.setText(trainer.getNetName());
		// Concatenating with an empty string gives the price's plain string form, with no rounding
		// or currency symbol; the currency has its own field.
		priceField.setText(trainer.getPrice() + "");
		provinceField.setText(trainer.getProvince());
		// The employer value fills the field placed beside the SchoolName label in the location
		// panel.
		employerField.setText(trainer.getEmployer());
		sexField.setText(EerayConstants.strSex(trainer.getSex()));
		trainCategoryField.setText(trainer.getTrainingCategory());
		currencyField.setText(EerayConstants.strCurrency(trainer.getCurrency()));
		teachLanguageField.setText(EerayConstants.strLanguage(trainer.getTeachLanguage()));
		experienceArea.setText(trainer.getExperience());
	}

	/**
	 * Configures every component, then places each one with XYConstraints of x, y, width and
	 * height; a width or height of -1 makes XYLayout use the component's preferred size. Field
	 * labels are right-aligned so their text ends next to the field on their right, and every text
	 * field and both text areas are made non-editable, so the panel only displays data.
	 */
	private void initComponents() throws Exception {
		// One font is fetched once and applied to nearly every label and field, so localized text
		// renders the same way throughout.
		Font font=I18nClient.getDM().getFont();
		trainerNameLabel.setFont(font);
		trainerNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		trainerNameLabel.setText(I18nClient.getDM().getKey("TrainerName"));		
		trainCategoryLabel.setFont(font);
		trainCategoryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		trainCategoryLabel.setText(I18nClient.getDM().getKey("TrainCategory"));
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
		schoolNameLabel.setFont(font);
		schoolNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		schoolNameLabel.setText(I18nClient.getDM().getKey("SchoolName"));
		trainingExperienceLabel.setFont(font);
		trainingExperienceLabel.setText(I18nClient.getDM().getKey("TrainingExperience"));
		eduLevelLabel.setFont(font);
		eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
		netNameField.setFont(font);
		netNameField.setEditable(false);
		// These empty texts, like the one set on sexField below, are overwritten by populate,
		// which runs after this method.
		netNameField.setText("");
		employerField.setFont(font);
		employerField.setEditable(false);
		employerField.setText("");		
		priceLabel.setFont(font);
		priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		priceLabel.setText(I18nClient.getDM().getKey("Price"));
		currencyLabel.setFont(font);
		currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		currencyLabel.setText(I18nClient.getDM().getKey("Currency"));
		evaluationLabel.setFont(font);
		evaluationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		evaluationLabel.setText(I18nClient.getDM().getKey("Evaluation"));
		countryLabel.setFont(font);
		countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		countryLabel.setText(I18nClient.getDM().getKey("Country"));
		teachLanguageLabel.setFont(font);
		teachLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		teachLanguageLabel.setText(I18nClient.getDM().getKey("TrainingLanguage"));
		trainCategoryField.setFont(font);
		trainCategoryField.setToolTipText("");
		trainCategoryField.setEditable(false);
		trainCategoryField.setActionCommand("");		
		teachLanguageField.setEnabled(true);
		teachLanguageField.setFont(font);
		teachLanguageField.setToolTipText("");
		teachLanguageField.setEditable(false);
		teachLanguageField.setActionCommand("");		
		eduLevelField.setEnabled(true);
		eduLevelField.setFont(font);
		eduLevelField.setEditable(false);
		eduLevelField.setActionCommand("");
		experienceArea.setEnabled(true);
		experienceArea.setFont(font);
		experienceArea.setBorder(BorderFactory.createLoweredBevelBorder());
		experienceArea.setToolTipText("");
		experienceArea.setEditable(false);
		// Word wrapping keeps long experience text within the area's fixed 288-pixel width instead
		// of running along one line; the training plan area below is set up the same way.
		experienceArea.setLineWrap(true);
		experienceArea.setWrapStyleWord(true);		
		priceField.setFont(font);
		priceField.setToolTipText("");
		priceField.setEditable(false);
		priceField.setActionCommand("");
		perMinuteLabel.setFont(font);
		perMinuteLabel.setText(I18nClient.getDM().getKey("PerMinute"));
		evaluationField.setEnabled(true);
		evaluationField.setFont(font);
		// The tooltip uses the localized EvaluationTextToolTip text because the field shows the
		// average cut to a whole number.
		evaluationField.setToolTipText(I18nClient.getDM().getKey("EvaluationTextToolTip"));
		evaluationField.setEditable(false);
		evaluationField.setActionCommand("");
		cityField.setToolTipText("");
		cityField.setEditable(false);
		cityField.setActionCommand("");
		countryField.setToolTipText("");
		countryField.setEditable(false);
		countryField.setActionCommand("");
		countryField.setEnabled(true);
		countryField.setFont(font);
		cityField.setFont(font);
		provinceField.setFont(font);
		provinceField.setEditable(false);
		provinceField.setActionCommand("");
		basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
		basicInfoPanel.setLayout(basicInfoLayout);
		basicInfoLabel.setFont(font);
		basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
		areaLabel.setFont(font);
		areaLabel.setText(I18nClient.getDM().getKey("Area"));
		locationPanel.setBorder(BorderFactory.createEtchedBorder());
		locationPanel.setLayout(locationLayout);
		headTeacherInfoLabel.setFont(font);
		headTeacherInfoLabel.setText(I18nClient.getDM().getKey("HTeacherInfo"));
		trainingPanel.setBorder(BorderFactory.createEtchedBorder());
		trainingPanel.setLayout(trainingLayout);
		trainingPlanArea.setBorder(BorderFactory.createLoweredBevelBorder());
		trainingPlanArea.setEditable(false);
		trainingPlanArea.setLineWrap(true);
		trainingPlanArea.setWrapStyleWord(true);
		trainingPlanLabel.setFont(font);
		trainingPlanLabel.setText(I18nClient.getDM().getKey("TeachPlan"));
		currencyField.setEnabled(true);
		currencyField.setFont(font);
		currencyField.setEditable(false);
		sexField.setFont(font);
		sexField.setEditable(false);
		sexField.setText("");
		sexLabel.setFont(font);
		sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		sexLabel.setText(I18nClient.getDM().getKey("Sex"));		
		// BorderLayout with backgroundPanel as the sole centre child makes the image panel fill
		// whatever space this panel receives.
		setLayout(mainLayout);
		add(backgroundPanel, BorderLayout.CENTER);
		// Sub-panels are made non-opaque so the background image shows through; setting this after
		// backgroundPanel is added has the same effect, since opacity only matters when painting.
		basicInfoPanel.setOpaque(false);
		locationPanel.setOpaque(false);
		trainingPanel.setOpaque(false);
		// The location panel has two rows, at y 7 for province and country and at y 35 for city
		// and employer, with labels 2 pixels lower so their text lines up with the fields.
		locationPanel.add(provinceField, new XYConstraints(408, 7, 124, 23));
		locationPanel.add(countryLabel, new XYConstraints(10, 9, 138, -1));
		locationPanel.add(countryField, new XYConstraints(155, 7, 135, 23));
		locationPanel.add(provinceLabel, new XYConstraints(292, 9, 116, -1));
		locationPanel.add(employerField, new XYConstraints(407, 35, 194, 23));
		locationPanel.add(cityLabel, new XYConstraints(9, 37, 138, -1));
		locationPanel.add(cityField, new XYConstraints(153, 35, 136, 23));
		locationPanel.add(schoolNameLabel, new XYConstraints(292, 37, 115, -1));
		// The background panel stacks a heading label above each bordered sub-panel, with each
		// block starting where the previous one ends: location panel from y 22 to 89, basic info
		// heading at 89, basic panel from 106 to 172, head teacher heading at 172, training panel
		// from 189 to 459.
		backgroundPanel.add(areaLabel, new XYConstraints(24, 5, 161, -1));
		basicInfoPanel.add(eduLevelField, new XYConstraints(412, 7, 111, 23));
		basicInfoPanel.add(trainerNameLabel, new XYConstraints(9, 9, 146, -1));
		basicInfoPanel.add(netNameField, new XYConstraints(157, 7, 135, 23));
		basicInfoPanel.add(eduLevelLabel, new XYConstraints(302, 9, 106, -1));
		trainingPanel.add(currencyField, new XYConstraints(407, 8, 115, 23));
		trainingPanel.add(priceField, new XYConstraints(407, 37, 115, 23));
		trainingPanel.add(evaluationField, new XYConstraints(407, 65, 115, 23));
		// The label starts at x 529, just past the price field's right edge at 407 + 115 = 522, so
		// it reads as the unit after the price.
		trainingPanel.add(perMinuteLabel, new XYConstraints(529, 40, 78, -1));
		trainingPanel.add(trainCategoryField, new XYConstraints(157, 9, 136, 23));
		trainingPanel.add(teachLanguageField, new XYConstraints(157, 38, 135, 23));
		trainingPanel.add(trainCategoryLabel, new XYConstraints(7, 11, 147, -1));
		trainingPanel.add(teachLanguageLabel, new XYConstraints(7, 40, 147, -1));
		trainingPanel.add(currencyLabel, new XYConstraints(299, 11, 105, -1));
		trainingPanel.add(priceLabel, new XYConstraints(299, 39, 105, -1));
		trainingPanel.add(evaluationLabel, new XYConstraints(299, 67, 105, -1));
		// The two text areas sit side by side, experience from x 17 to 305 and training plan from
		// x 330 to 618, both from y 111 to 249 within the training panel's height of 270, with
		// their labels just above at y 92 and 94.
		trainingPanel.add(trainingPlanArea, new XYConstraints(330, 111, 288, 138));
		trainingPanel.add(trainingExperienceLabel, new XYConstraints(19, 92, 147, -1));
		trainingPanel.add(trainingPlanLabel, new XYConstraints(332, 94, 142, -1));
		trainingPanel.add(experienceArea, new XYConstraints(17, 111, 288, 138));
		// Sex forms a second row in the basic panel at y 35, under the name and education row at y
		// 7.
		basicInfoPanel.add(sexLabel, new XYConstraints(47, 37, 106, -1));
		basicInfoPanel.add(sexField, new XYConstraints(156, 35, 85, -1));
		backgroundPanel.add(trainingPanel, new XYConstraints(24, 189, 630, 270));
		backgroundPanel.add(locationPanel, new XYConstraints(24, 22, 630, 67));
		backgroundPanel.add(basicInfoLabel, new XYConstraints(24, 89, 162, -1));
		backgroundPanel.add(basicInfoPanel, new XYConstraints(24, 106, 630, 66));
		backgroundPanel.add(headTeacherInfoLabel, new XYConstraints(24, 172, 162, -1));
	}
}
