/*
 * Builds a display-only Swing panel for one LawyerDto. The panel has three etched sections:
 * location, basic information and consultation details. Each section is placed at absolute
 * XYLayout coordinates on a background panel that fills this panel. The constructor stores the
 * DTO, then runs initComponents to set the shared font, the localized captions, the read-only
 * flags and the positions, and only then runs populateFields to copy DTO values into the fields.
 * Coded values such as country, sex, education or currency are converted to display text through
 * EerayConstants helpers, while free-text values are copied as they are. The panel never writes
 * anything back to the DTO.
 */
package app.profile;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.LawyerDto;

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

public class LawyerDetailPanel extends JPanel {

    JLabel lawyerNameLabel = new JLabel();
    JLabel subjectLabel = new JLabel();
    JLabel provinceLabel = new JLabel();
    JLabel cityLabel = new JLabel();
    JTextField netNameField = new JTextField();
    JTextField lawOfficeNameField = new JTextField();
    /**
     * Root container that fills this panel at BorderLayout.CENTER; the three section panels and
     * their heading labels are positioned on it through backgroundLayout.
     */
    JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
    XYLayout backgroundLayout = new XYLayout();
    JLabel lawOfficeNameLabel = new JLabel();
    JTextField subjectField = new JTextField();
    JTextField provinceField = new JTextField();
    JLabel eduLevelLabel = new JLabel();
    JLabel qualificationLabel = new JLabel();
    JTextField eduLevelField = new JTextField();
    JTextField qualificationField = new JTextField();
    JLabel priceLabel = new JLabel();
    JLabel currencyLabel = new JLabel();
    JLabel evaluationLabel = new JLabel();
    JLabel countryLabel = new JLabel();
    JTextField countryField = new JTextField();
    JLabel fieldLabel = new JLabel();
    JTextField priceField = new JTextField();
    JTextField evaluationField = new JTextField();
    JTextField cityField = new JTextField();
    JTextField fieldOfLawyerField = new JTextField();
    ButtonGroup buttonGroup = new ButtonGroup();
    /**
     * Static suffix drawn just right of priceField; its caption is the localized PerMinute key.
     */
    JLabel perMinuteLabel = new JLabel();
    /**
     * DTO being shown. The constructor assigns it once and only populateFields reads it;
     * populateFields dereferences it with no null check, so a null DTO ends in the constructor's
     * catch block.
     */
    LawyerDto lawyer = null;
    /**
     * Middle section holding net name, qualification, education level and sex.
     */
    JPanel basicInfoPanel = new JPanel();
    XYLayout basicInfoLayout = new XYLayout();
    JLabel basicInfoLabel = new JLabel();
    JLabel areaLabel = new JLabel();
    /**
     * Top section holding country, province, city and law office name.
     */
    JPanel locationPanel = new JPanel();
    XYLayout locationLayout = new XYLayout();
    JLabel consultInfoLabel = new JLabel();
    /**
     * Bottom section holding subject, field, currency, price, evaluation and the consult plan.
     */
    JPanel consultDetailPanel = new JPanel();
    XYLayout consultDetailLayout = new XYLayout();
    JTextArea consultPlanArea = new JTextArea();
    JLabel consultPlanLabel = new JLabel();
    BorderLayout spareBorderLayout = new BorderLayout();
    JTextField currencyField = new JTextField();
    JTextField sexField = new JTextField();
    JLabel sexLabel = new JLabel();
    BorderLayout mainLayout = new BorderLayout();


    public LawyerDetailPanel(LawyerDto lawyer) {
        this.lawyer = lawyer;
        // initComponents must run first because it sets netNameField, lawOfficeNameField and
        // sexField to empty text; running populateFields before it would blank those values again.
        // Any exception from either step, including a NullPointerException from a null DTO, is
        // printed to standard error and swallowed, which leaves the panel built only up to the
        // failing statement.
        try {
            initComponents();
            populateFields();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Copies each DTO property into its field. City, province, subject, net name, consult plan and
     * law office name are shown verbatim. Coded properties go through the matching EerayConstants
     * converter, and the returned string becomes the field text.
     */
    private void populateFields() {
        cityField.setText(lawyer.getCity());
        countryField.setText(EerayConstants.strCountry(lawyer.getCountry()));
        consultPlanArea.setText(lawyer.getConsultPlan());
        eduLevelField.setText(EerayConstants.strEducation(lawyer.getEduLevel()));
        // The average is cast to int before lookup, so a fractional average such as 4.7 is
        // truncated to 4 and 4.0 through 4.99 all show the same text.
        evaluationField.setText(EerayConstants.strEvaluation((int) lawyer.getAverageEvaluation()));
        netNameField.setText(lawyer.getNetName());
        // Concatenating with an empty string produces the price's default string form, whatever
        // its numeric type.
        priceField.setText(lawyer.getPrice() + "");
        provinceField.setText(lawyer.getProvince());
        qualificationField.setText(EerayConstants.strQualification(lawyer.getQualification()));
        lawOfficeNameField.setText(lawyer.getLawOfficeName());
        sexField.setText(EerayConstants.strSex(lawyer.getSex()));
        subjectField.setText(lawyer.getSubject());
        fieldOfLawyerField.setText(EerayConstants.strFieldofLawyer(lawyer.getField()));
        currencyField.setText(EerayConstants.strCurrency(lawyer.getCurrency()));
    }

    /**
     * Configures every label and field, then assembles the component tree. All text shares the one
     * font returned by I18nClient.getDM().getFont(), and every caption comes from getKey with a
     * fixed resource key, so changing the language changes resources rather than this method.
     * Whatever those lookups throw propagates to the constructor.
     */
    private void initComponents() throws Exception {
        Font font = I18nClient.getDM().getFont();
        lawyerNameLabel.setFont(font);
        // Right alignment makes each caption end flush against the field column that starts just
        // to its right, a pattern repeated for every left-hand caption below.
        lawyerNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        lawyerNameLabel.setText(I18nClient.getDM().getKey("LawyerName"));
        subjectLabel.setFont(font);
        subjectLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        subjectLabel.setText(I18nClient.getDM().getKey("Subject"));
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
        lawOfficeNameLabel.setFont(font);
        lawOfficeNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        lawOfficeNameLabel.setText(I18nClient.getDM().getKey("LawOfficeName"));
        eduLevelLabel.setFont(font);
        eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
        qualificationLabel.setFont(font);
        qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        qualificationLabel.setText(I18nClient.getDM().getKey("LawyerQualification"));
        netNameField.setFont(font);
        // Fields are non-editable so the panel is display only; the empty text set here is a
        // placeholder that populateFields overwrites.
        netNameField.setEditable(false);
        netNameField.setText("");
        lawOfficeNameField.setFont(font);
        lawOfficeNameField.setEditable(false);
        lawOfficeNameField.setText("");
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
        fieldLabel.setFont(font);
        fieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        fieldLabel.setText(I18nClient.getDM().getKey("Field"));
        subjectField.setFont(font);
        subjectField.setToolTipText("");
        subjectField.setEditable(false);
        subjectField.setActionCommand("");
        // Enabled stays true while editable is false, so the text is read-only yet drawn in the
        // normal rather than greyed colour and can still be selected.
        fieldOfLawyerField.setEnabled(true);
        fieldOfLawyerField.setFont(font);
        fieldOfLawyerField.setToolTipText("");
        fieldOfLawyerField.setEditable(false);
        fieldOfLawyerField.setActionCommand("");
        eduLevelField.setEnabled(true);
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
        evaluationField.setEnabled(true);
        evaluationField.setFont(font);
        // Unlike the other fields, the evaluation field carries a real tooltip, the localized
        // AverageEvaluation text, explaining that the value is an average.
        evaluationField.setToolTipText(I18nClient.getDM().getKey("AverageEvaluation"));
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
        consultInfoLabel.setFont(font);
        consultInfoLabel.setText(I18nClient.getDM().getKey("ConsultInfo"));
        consultDetailPanel.setBorder(BorderFactory.createEtchedBorder());
        consultDetailPanel.setLayout(consultDetailLayout);
        // The consult plan wraps at word boundaries inside its 404-pixel width, so a long plan
        // grows downward instead of scrolling sideways; it stays read-only like the fields.
        consultPlanArea.setBorder(BorderFactory.createLoweredBevelBorder());
        consultPlanArea.setEditable(false);
        consultPlanArea.setLineWrap(true);
        consultPlanArea.setWrapStyleWord(true);
        consultPlanLabel.setFont(font);
        consultPlanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        consultPlanLabel.setText(I18nClient.getDM().getKey("ConsultPlan"));
        sexField.setFont(font);
        sexField.setEditable(false);
        sexField.setText("");
        sexLabel.setFont(font);
        sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sexLabel.setText(I18nClient.getDM().getKey("Sex"));
        currencyField.setEnabled(true);
        currencyField.setFont(font);
        currencyField.setEditable(false);
        this.setLayout(mainLayout);
        // Section panels are made transparent so the background panel's painting shows through
        // behind them.
        basicInfoPanel.setOpaque(false);
        locationPanel.setOpaque(false);
        consultDetailPanel.setOpaque(false);
        // In consultDetailPanel, captions occupy x 6 to 148 and x 295 to 409, and fields start at
        // x 151 and x 412. Rows sit at y about 9, 38 and 66. A height of -1 lets XYLayout use the
        // component's preferred height.
        consultDetailPanel.add(currencyField, new XYConstraints(412, 9, 139, -1));
        consultDetailPanel.add(priceField, new XYConstraints(412, 38, 119, 23));
        // Placed at x 532, one pixel past priceField, which ends at 412 + 119 = 531, so the suffix
        // reads as part of the price.
        consultDetailPanel.add(perMinuteLabel, new XYConstraints(532, 40, 84, -1));
        consultDetailPanel.add(fieldOfLawyerField, new XYConstraints(151, 37, 135, 23));
        consultDetailPanel.add(subjectField, new XYConstraints(151, 8, 136, 23));
        consultDetailPanel.add(evaluationField, new XYConstraints(412, 66, 139, 23));
        consultDetailPanel.add(subjectLabel, new XYConstraints(6, 10, 142, -1));
        consultDetailPanel.add(fieldLabel, new XYConstraints(6, 39, 142, -1));
        // The plan area spans x 148 to 552 and y 97 to 222, and its caption at y 149 sits level
        // with roughly the middle of the area.
        consultDetailPanel.add(consultPlanArea, new XYConstraints(148, 97, 404, 125));
        consultDetailPanel.add(consultPlanLabel, new XYConstraints(5, 149, 142, -1));
        consultDetailPanel.add(currencyLabel, new XYConstraints(295, 11, 114, -1));
        consultDetailPanel.add(priceLabel, new XYConstraints(295, 40, 114, -1));
        consultDetailPanel.add(evaluationLabel, new XYConstraints(295, 68, 114, -1));
        // CENTER makes the background panel take all the space mainLayout gives this panel.
        this.add(backgroundPanel, BorderLayout.CENTER);
        locationPanel.add(cityLabel, new XYConstraints(8, 47, 134, -1));
        locationPanel.add(countryLabel, new XYConstraints(11, 14, 132, -1));
        locationPanel.add(countryField, new XYConstraints(150, 12, 135, 23));
        locationPanel.add(provinceLabel, new XYConstraints(310, 14, 101, -1));
        locationPanel.add(provinceField, new XYConstraints(414, 12, 137, 23));
        // Sections stack top to bottom on the background at x 28: area heading at y 11, location
        // panel from y 28 to 110, basic-info heading at 109, basic-info panel from 127 to 203,
        // consult heading at 202 and consult panel from 219 to 457. The sections are 626 wide,
        // ending at x 654.
        backgroundPanel.add(areaLabel, new XYConstraints(28, 11, 150, -1));
        basicInfoPanel.add(lawyerNameLabel, new XYConstraints(4, 8, 136, -1));
        basicInfoPanel.add(qualificationLabel, new XYConstraints(4, 42, 136, -1));
        basicInfoPanel.add(netNameField, new XYConstraints(150, 6, 135, 23));
        basicInfoPanel.add(eduLevelLabel,
                           new XYConstraints(292, 8, 120, -1));
        basicInfoPanel.add(eduLevelField,
                           new XYConstraints(413, 6, 138, 23));
        basicInfoPanel.add(qualificationField,
                           new XYConstraints(150, 40, 135, 23));
        basicInfoPanel.add(sexLabel,
                           new XYConstraints(292, 42, 120, -1));
        basicInfoPanel.add(sexField,
                           new XYConstraints(413, 40, 138, -1));
        // Second row of the location panel: city on the left, law office name on the right with a
        // wider 204-pixel field, so longer office names fit.
        locationPanel.add(cityField,
                          new XYConstraints(149, 45, 136, 23));
        locationPanel.add(lawOfficeNameLabel,
                          new XYConstraints(310, 47, 101, -1));
        locationPanel.add(lawOfficeNameField,
                          new XYConstraints(414, 45, 204, 23));
        backgroundPanel.add(consultDetailPanel,
                            new XYConstraints(28, 219, 626, 238));
        backgroundPanel.add(locationPanel,
                            new XYConstraints(28, 28, 626, 82));
        backgroundPanel.add(basicInfoLabel,
                            new XYConstraints(28, 109, 150, -1));
        backgroundPanel.add(basicInfoPanel,
                            new XYConstraints(28, 127, 626, 76));
        backgroundPanel.add(consultInfoLabel, new XYConstraints(28, 202, 150, -1));
    }


}
