/*
 * Builds a display-only Swing panel for one TeacherDto, laid out like the lawyer detail view:
 * etched location, basic-information and teaching sections placed with XYLayout on a background
 * panel. The constructor keeps the DTO, lets initComponents configure fonts, localized captions,
 * read-only flags and coordinates, and then lets populateFields fill the fields. Coded properties
 * pass through EerayConstants converters, and plain text properties are copied directly. The DTO
 * is only read, never modified.
 */
package app.profile;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.TeacherDto;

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

public class TeacherDetailPanel extends JPanel {



    JLabel teacherNameLabel = new JLabel();
    JLabel teachSubjectLabel = new JLabel();
    JLabel provinceLabel = new JLabel();
    JLabel cityLabel = new JLabel();
    JTextField teacherNameField = new JTextField();
    JTextField schoolNameField = new JTextField();
    /**
     * Root container stretched over this panel at BorderLayout.CENTER; every section panel and
     * heading is positioned on it through backgroundLayout.
     */
    JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
    XYLayout backgroundLayout = new XYLayout();
    JLabel schoolNameLabel = new JLabel();
    JLabel teachGradeLabel = new JLabel();
    JTextField subjectField = new JTextField();
    JTextField provinceField = new JTextField();
    JLabel eduLevelLabel = new JLabel();
    JLabel teacherQualificationLabel = new JLabel();
    JTextField eduLevelField = new JTextField();
    JTextField qualificationField = new JTextField();
    JLabel priceLabel = new JLabel();
    JLabel currencyLabel = new JLabel();
    JLabel evaluationLabel = new JLabel();
    JLabel countryLabel = new JLabel();
    JTextField countryField = new JTextField();
    JLabel teachEducationLabel = new JLabel();
    JTextField priceField = new JTextField();
    JTextField evaluationField = new JTextField();
    JTextField cityField = new JTextField();
    /**
     * Shows the teaching education level, converted with the same strEducation helper used for the
     * teacher's own education level.
     */
    JTextField teachEducationField = new JTextField();
    JTextField teachGradeField = new JTextField();
    ButtonGroup buttonGroup = new ButtonGroup();
    JLabel perMinuteLabel = new JLabel();
    /**
     * DTO being displayed. It is assigned once in the constructor and read only by populateFields,
     * which does not guard against null, so a null DTO raises an exception that the constructor
     * catches.
     */
    TeacherDto teacher = null;
    /**
     * Middle section holding teacher name, qualification, education level and sex.
     */
    JPanel basicInfoPanel = new JPanel();
    XYLayout basicInfoLayout = new XYLayout();
    JLabel basicInfoLabel = new JLabel();
    JLabel areaLabel = new JLabel();
    /**
     * Top section holding country, province, city and school name.
     */
    JPanel locationPanel = new JPanel();
    XYLayout locationLayout = new XYLayout();
    JLabel headTeacherInfoLabel = new JLabel();
    /**
     * Bottom section holding subject, teaching education, grade, currency, price, evaluation and
     * the teaching plan.
     */
    JPanel teachingDetailPanel = new JPanel();
    XYLayout teachingDetailLayout = new XYLayout();
    JTextArea teachPlanArea = new JTextArea();
    JLabel teachPlanLabel = new JLabel();
    BorderLayout spareBorderLayout = new BorderLayout();
    JTextField currencyField = new JTextField();
    JTextField sexField = new JTextField();
    JLabel sexLabel = new JLabel();
    BorderLayout mainLayout = new BorderLayout();

    public TeacherDetailPanel(TeacherDto teacher) {

        this.teacher = teacher;
        // The order matters: initComponents empties teacherNameField, schoolNameField and
        // sexField, so filling first would lose those values. Exceptions from either call, such as
        // a NullPointerException for a null DTO, are printed to standard error and swallowed,
        // leaving a partly built panel.
        try {
            initComponents();
            populateFields();
        }
        catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Copies the DTO into the fields. City, province, subject, school name and net name are shown
     * verbatim; country, education, qualification, sex, currency and grade are converted through
     * EerayConstants. The teacher name field is filled from getNetName, and the teaching plan area
     * from getConsultPlan.
     */
    private void populateFields() {

        cityField.setText(teacher.getCity());
        countryField.setText(EerayConstants.strCountry(teacher.getCountry()));
        teachPlanArea.setText(teacher.getConsultPlan());
        eduLevelField.setText(EerayConstants.strEducation(teacher.getEduLevel()));
        // The int cast truncates the average before lookup, e.g. 3.8 becomes 3, so every average
        // from 3.0 to 3.99 maps to the same text.
        evaluationField.setText(EerayConstants.strEvaluation((int) teacher.
                getAverageEvaluation()));
        teacherNameField.setText(teacher.getNetName());
        // String concatenation produces the price's default textual form.
        priceField.setText(teacher.getPrice() + "");
        provinceField.setText(teacher.getProvince());
        qualificationField.setText(EerayConstants.strQualification(teacher.getQualification()));
        schoolNameField.setText(teacher.getSchoolName());
        sexField.setText(EerayConstants.strSex(teacher.getSex()));
        subjectField.setText(teacher.getSubject());
        currencyField.setText(EerayConstants.strCurrency(teacher.getCurrency()));
        teachEducationField.setText(EerayConstants.strEducation(teacher.
                getTeachEducation()));
        teachGradeField.setText(EerayConstants.strGrade(teacher.getTeachgrade()));
    }

    /**
     * Applies the shared font from I18nClient.getDM().getFont() and resource-key captions from
     * getKey to every component, then nests the components into the three sections. Lookup
     * failures propagate to the constructor's catch.
     */
    private void initComponents() throws Exception {

        Font font = I18nClient.getDM().getFont();
        teacherNameLabel.setFont(font);
        // Right alignment lets each caption end right at the edge of the field column beside it;
        // the same setting is used for every left-side caption.
        teacherNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        teacherNameLabel.setText(I18nClient.getDM().getKey("TeacherName"));
        teachSubjectLabel.setFont(font);
        teachSubjectLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        teachSubjectLabel.setText(I18nClient.getDM().getKey("TeachSubject"));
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
        teachGradeLabel.setFont(font);
        teachGradeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        teachGradeLabel.setText(I18nClient.getDM().getKey("TeachGrade"));
        eduLevelLabel.setFont(font);
        eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
        teacherQualificationLabel.setFont(font);
        teacherQualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        teacherQualificationLabel.setText(I18nClient.getDM().getKey("TeacherQualification"));
        teacherNameField.setFont(font);
        // Read-only with placeholder empty text; populateFields replaces the text after this
        // method returns.
        teacherNameField.setEditable(false);
        teacherNameField.setText("");
        schoolNameField.setFont(font);
        schoolNameField.setEditable(false);
        schoolNameField.setText("");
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
        teachEducationLabel.setFont(font);
        teachEducationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        teachEducationLabel.setText(I18nClient.getDM().getKey("TeachEducation"));
        subjectField.setFont(font);
        subjectField.setToolTipText("");
        subjectField.setEditable(false);
        subjectField.setActionCommand("");
        // Enabled but not editable: the user cannot change the text, yet it is drawn in the normal
        // colour rather than greyed out and can still be selected.
        teachEducationField.setEnabled(true);
        teachEducationField.setFont(font);
        teachEducationField.setToolTipText("");
        teachEducationField.setEditable(false);
        teachEducationField.setActionCommand("");
        eduLevelField.setEnabled(true);
        eduLevelField.setFont(font);
        eduLevelField.setEditable(false);
        eduLevelField.setActionCommand("");
        teachGradeField.setEnabled(true);
        teachGradeField.setFont(font);
        teachGradeField.setToolTipText("");
        teachGradeField.setEditable(false);
        teachGradeField.setActionCommand("");
        priceField.setFont(font);
        priceField.setToolTipText("");
        priceField.setEditable(false);
        priceField.setActionCommand("");
        qualificationField.setEnabled(true);
        qualificationField.setFont(font);
        qualificationField.setToolTipText("");
        qualificationField.setEditable(false);
        qualificationField.setActionCommand("");
        perMinuteLabel.setFont(font);
        perMinuteLabel.setText(I18nClient.getDM().getKey("PerMinute"));
        evaluationField.setEnabled(true);
        evaluationField.setFont(font);
        // The evaluation field is the only field with a real tooltip, taken from the
        // EvaluationTextToolTip resource key.
        evaluationField.setToolTipText(I18nClient.getDM().
                                       getKey("EvaluationTextToolTip"));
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
        teachingDetailPanel.setBorder(BorderFactory.createEtchedBorder());
        teachingDetailPanel.setLayout(teachingDetailLayout);
        // The teaching plan wraps on word boundaries within its 369-pixel width, so long text
        // extends downward instead of sideways; it is non-editable like the fields.
        teachPlanArea.setBorder(BorderFactory.createLoweredBevelBorder());
        teachPlanArea.setEditable(false);
        teachPlanArea.setLineWrap(true);
        teachPlanArea.setWrapStyleWord(true);
        teachPlanLabel.setFont(font);
        teachPlanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        teachPlanLabel.setText(I18nClient.getDM().getKey("TeachPlan"));
        currencyField.setEnabled(true);
        currencyField.setFont(font);
        currencyField.setEditable(false);
        sexField.setFont(font);
        sexField.setEditable(false);
        sexField.setText("");
        sexLabel.setFont(font);
        sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sexLabel.setText(I18nClient.getDM().getKey("Sex"));
        this.setLayout(mainLayout);
        // The background panel is added before it receives its children; XYLayout positions them
        // when the container is validated for display, so this order has no visible effect.
        this.add(backgroundPanel, BorderLayout.CENTER);
        // Transparent section panels let the background panel's painting show behind them.
        basicInfoPanel.setOpaque(false);
        locationPanel.setOpaque(false);
        teachingDetailPanel.setOpaque(false);
        // Location panel, row one at y about 9 to 11: country caption and field on the left,
        // province on the right starting at x 294; row two at y 41 to 43 holds city and school
        // name. The school field is 194 wide, wider than the others.
        locationPanel.add(countryLabel, new XYConstraints(12, 11, 138, -1));
        locationPanel.add(cityLabel, new XYConstraints(12, 43, 138, -1));
        locationPanel.add(countryField, new XYConstraints(157, 9, 135, 23));
        locationPanel.add(provinceLabel, new XYConstraints(294, 11, 116, -1));
        locationPanel.add(provinceField, new XYConstraints(410, 9, 124, 23));
        locationPanel.add(cityField, new XYConstraints(156, 41, 136, 23));
        locationPanel.add(schoolNameLabel, new XYConstraints(295, 43, 115, -1));
        locationPanel.add(schoolNameField,
                          new XYConstraints(410, 41, 194, 23));
        // Background stacking at x 24: area heading at y 5, location panel from y 24 to 100,
        // basic-info heading at 101, basic-info panel from 119 to 198, teacher-info heading at 199
        // and teaching panel from 218 to 456. All sections are 630 wide, ending at x 654.
        backgroundPanel.add(areaLabel, new XYConstraints(24, 5, 161, -1));
        // A height of -1 lets XYLayout use the component's preferred height, while most other
        // fields use a fixed 23.
        basicInfoPanel.add(sexField, new XYConstraints(409, 39, 112, -1));
        basicInfoPanel.add(eduLevelLabel,
                           new XYConstraints(300, 9, 106, -1));
        basicInfoPanel.add(eduLevelField, new XYConstraints(410, 9, 111, 23));
        basicInfoPanel.add(sexLabel, new XYConstraints(300, 39, 106, -1));
        basicInfoPanel.add(qualificationField,
                           new XYConstraints(155, 40, 135, 23));
        basicInfoPanel.add(teacherNameField, new XYConstraints(155, 10, 135, 23));
        basicInfoPanel.add(teacherNameLabel, new XYConstraints(8, 12, 146, -1));
        basicInfoPanel.add(teacherQualificationLabel,
                           new XYConstraints(8, 42, 146, -1));
        // Teaching panel right column: currency, price and evaluation at x 407 in rows at y 8, 37
        // and 65, with captions from x 299 to 404.
        teachingDetailPanel.add(currencyField, new XYConstraints(407, 8, 115, 23));
        teachingDetailPanel.add(priceField, new XYConstraints(407, 37, 115, 23));
        teachingDetailPanel.add(evaluationField,
                                new XYConstraints(407, 65, 115, 23));
        // At x 529 the suffix sits just past priceField, which ends at 407 + 115 = 522.
        teachingDetailPanel.add(perMinuteLabel, new XYConstraints(529, 40, 78, -1));
        // Teaching panel left column: subject, teaching education and grade at x 157 in rows at y
        // 9, 38 and 66, with captions from x 7 to 154.
        teachingDetailPanel.add(teachGradeField,
                                new XYConstraints(157, 66, 134, 23));
        teachingDetailPanel.add(subjectField, new XYConstraints(157, 9, 136, 23));
        teachingDetailPanel.add(teachEducationField,
                                new XYConstraints(157, 38, 135, 23));
        teachingDetailPanel.add(teachSubjectLabel,
                                new XYConstraints(7, 11, 147, -1));
        teachingDetailPanel.add(teachEducationLabel,
                                new XYConstraints(7, 40, 147, -1));
        teachingDetailPanel.add(teachGradeLabel, new XYConstraints(7, 68, 147, -1));
        // The plan area spans x 155 to 524 and y 97 to 222; its caption at y 150 lines up with
        // roughly the middle of the area.
        teachingDetailPanel.add(teachPlanArea, new XYConstraints(155, 97, 369, 125));
        teachingDetailPanel.add(teachPlanLabel,
                                new XYConstraints(13, 150, 142, -1));
        teachingDetailPanel.add(currencyLabel,
                                new XYConstraints(299, 11, 105, -1));
        teachingDetailPanel.add(priceLabel, new XYConstraints(299, 39, 105, -1));
        teachingDetailPanel.add(evaluationLabel,
                                new XYConstraints(299, 67, 105, -1));
        backgroundPanel.add(teachingDetailPanel,
                            new XYConstraints(24, 218, 630, 238));
        backgroundPanel.add(locationPanel, new XYConstraints(24, 24, 630, 76));
        backgroundPanel.add(basicInfoLabel, new XYConstraints(24, 101, 162, -1));
        backgroundPanel.add(basicInfoPanel, new XYConstraints(24, 119, 630, 79));
        backgroundPanel.add(headTeacherInfoLabel,
                            new XYConstraints(24, 199, 162, -1));
    }
}
