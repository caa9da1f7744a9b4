/*
 * Builds a read-only Swing form for one ExpertDto. The constructor stores the DTO and runs
 * initComponents, which applies the shared i18n font and localized label texts, makes the fields
 * non-editable and places everything at fixed pixel positions in three etched sub-panels on a
 * background-image panel. Only then does fillFields copy the DTO values in, turning coded values
 * into display text through EerayConstants. Both steps share one try, so any exception is printed
 * and the panel keeps whatever had been built or filled by then.
 */
package app.profile;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.ExpertDto;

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

/**
 * The panel offers only its constructor, so it cannot be refilled or edited afterwards; showing
 * another expert means building a new panel.
 */
public class ExpertPanel extends JPanel {

	JLabel nameLabel = new JLabel(); 
	JLabel subjectLabel = new JLabel(); 
	JLabel provinceLabel = new JLabel(); 
	JLabel cityLabel = new JLabel(); 
	/**
	 * Shows the expert's net name beside nameLabel, whose text comes from the ExpertName key.
	 */
	JTextField netNameField = new JTextField(); 
	JTextField companyField = new JTextField(); 
	/**
	 * The three sub-panels are set non-opaque in initComponents so this panel's background image
	 * shows through them.
	 */
	JPanel contentPanel = new whiteBoard.BackgroundImagePanel("bgimages/background0.png"); 
    XYLayout contentLayout = new XYLayout(); 
	JLabel companyLabel = new JLabel(); 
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
	JLabel fieldOfExpertLabel = new JLabel(); 
	JTextField priceField = new JTextField(); 
	JTextField evaluationField = new JTextField(); 
	JTextField cityField = new JTextField(); 
	JTextField fieldOfExpertField = new JTextField(); 
	ButtonGroup buttonGroup = new ButtonGroup(); 
	JLabel perMinuteLabel = new JLabel(); 
    
    /**
     * Set once by the constructor and read only by fillFields; if it is null, the first getter
     * call there throws and the constructor's catch prints the exception, leaving the fields
     * empty.
     */
    ExpertDto expert = null;
	JPanel basicInfoPanel = new JPanel(); 
    XYLayout basicLayout = new XYLayout(); 
	JLabel basicInfoLabel = new JLabel(); 
	JLabel areaLabel = new JLabel(); 
	JPanel headerPanel = new JPanel(); 
    XYLayout headerLayout = new XYLayout(); 
	JLabel consultInfoLabel = new JLabel(); 
	JPanel consultPanel = new JPanel(); 
    XYLayout consultLayout = new XYLayout(); 
	JTextArea consultPlanArea = new JTextArea(); 
	JLabel consultPlanLabel = new JLabel(); 
    BorderLayout defaultLayout = new BorderLayout(); 
	JTextField currencyField = new JTextField(); 
	JLabel sexLabel = new JLabel(); 
	JTextField sexField = new JTextField(); 
    BorderLayout spareLayout = new BorderLayout(); 
    BorderLayout mainLayout = new BorderLayout(); 

    /**
     * Order matters: initComponents sets each field's text to empty, so calling it after
     * fillFields would wipe out the DTO values.
     */
    public ExpertPanel(ExpertDto expert) {
        super();
        this.expert = expert;
        try {
            initComponents();
            fillFields();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Plain strings go in as they are; country, education, qualification, sex, expert field and
     * currency are codes passed through the matching EerayConstants lookup to become localized
     * text.
     */
    private void fillFields() {
        cityField.setText(expert.getCity());
        countryField.setText(EerayConstants.strCountry(expert.getCountry()));
        consultPlanArea.setText(expert.getConsultPlan());
        eduLevelField.setText(EerayConstants.strEducation(expert.getEduLevel()));
        // The cast truncates the average toward zero before the lookup: an average of 4.7 looks up
        // 4, and 0.9 looks up 0.
        evaluationField.setText(EerayConstants.strEvaluation((int)expert.getAverageEvaluation()));
        netNameField.setText(expert.getNetName());
        // String concatenation gives the default Java text for the price's type, with no locale
        // formatting; the currency is shown on its own in currencyField.
        priceField.setText(expert.getPrice() + "");
        provinceField.setText(expert.getProvince());
        qualificationField.setText(EerayConstants.strQualification(expert.getQualification()));
        companyField.setText(expert.getCompany());
        subjectField.setText(expert.getSubject());
        sexField.setText(EerayConstants.strSex(expert.getSex()));
        fieldOfExpertField.setText(EerayConstants.strFieldofExpert(expert.getField()));
        currencyField.setText(EerayConstants.strCurrency(expert.getCurrency()));
    }

    /**
     * The font is fetched once and applied to each label and field, so all text follows the
     * current language's font; every label text comes from the same i18n key lookup.
     */
    private void initComponents() throws Exception {
        Font font = I18nClient.getDM().getFont();
        nameLabel.setFont(font);
        // Labels are right-aligned so their text ends next to the field placed to their right.
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameLabel.setText(I18nClient.getDM().getKey("ExpertName"));
        subjectLabel.setFont(font);
        subjectLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        subjectLabel.setText(I18nClient.getDM().getKey("Subject"));
        provinceLabel.setFont(font);
        provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        provinceLabel.setText(I18nClient.getDM().getKey("Province"));
        cityLabel.setFont(font);
        cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        cityLabel.setText(I18nClient.getDM().getKey("City"));
        contentPanel.setFont(font);
        contentPanel.setBorder(BorderFactory.createEtchedBorder());
        contentPanel.setPreferredSize(new Dimension(500, 213));
        contentPanel.setLayout(contentLayout);
        basicInfoPanel.setOpaque(false);
        headerPanel.setOpaque(false);
        consultPanel.setOpaque(false);
        companyLabel.setFont(font);
        companyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        companyLabel.setText(I18nClient.getDM().getKey("Company"));
        eduLevelLabel.setFont(font);
        eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
        qualificationLabel.setFont(font);
        qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        qualificationLabel.setText(I18nClient.getDM().getKey("ProfessionalQualification"));
        netNameField.setFont(font);
        // Fields are non-editable because the panel only displays the DTO; the empty text set here
        // is replaced by fillFields.
        netNameField.setEditable(false);
        netNameField.setText("");
        companyField.setFont(font);
        companyField.setEditable(false);
        companyField.setText("");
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
        fieldOfExpertLabel.setFont(font);
        fieldOfExpertLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        fieldOfExpertLabel.setText(I18nClient.getDM().getKey("ProfessionalField"));
        subjectField.setFont(font);
        subjectField.setToolTipText("");
        subjectField.setEditable(false);
        subjectField.setActionCommand("");
        fieldOfExpertField.setEnabled(true);
        fieldOfExpertField.setFont(font);
        fieldOfExpertField.setToolTipText("");
        fieldOfExpertField.setEditable(false);
        fieldOfExpertField.setActionCommand("");
        eduLevelField.setEnabled(true);
        eduLevelField.setFont(font);
        eduLevelField.setEditable(false);
        eduLevelField.setActionCommand("");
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
        // The tooltip carries the AverageEvaluation text, since the field itself shows only the
        // truncated whole-number average.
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
        basicInfoPanel.setLayout(basicLayout);
        basicInfoLabel.setFont(font);
        basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
        areaLabel.setFont(font);
        areaLabel.setText(I18nClient.getDM().getKey("Area"));
        headerPanel.setBorder(BorderFactory.createEtchedBorder());
        headerPanel.setLayout(headerLayout);
        consultInfoLabel.setFont(font);
        consultInfoLabel.setToolTipText("");
        consultInfoLabel.setText(I18nClient.getDM().getKey("ConsultInfo"));
        consultPanel.setBorder(BorderFactory.createEtchedBorder());
        consultPanel.setLayout(consultLayout);
        consultPlanArea.setBorder(BorderFactory.createLoweredBevelBorder());
        consultPlanArea.setEditable(false);
        // Word wrapping keeps a long plan inside the fixed 383-pixel width it gets in the consult
        // panel instead of running past the right edge.
        consultPlanArea.setLineWrap(true);
        consultPlanArea.setWrapStyleWord(true);
        consultPlanLabel.setFont(font);
        consultPlanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        consultPlanLabel.setText(I18nClient.getDM().getKey("ConsultPlan"));
        currencyField.setEnabled(true);
        currencyField.setFont(font);
        currencyField.setEditable(false);
        sexLabel.setFont(font);
        sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sexLabel.setText(I18nClient.getDM().getKey("Sex"));
        sexField.setFont(font);
        // Unlike the other fields, sexField is non-opaque, so the panel behind it shows through.
        sexField.setOpaque(false);
        sexField.setEditable(false);
        // From here the hierarchy is built: contentPanel fills this panel's center, and the
        // header, basic-info and consult panels, each with a caption label above it, are stacked
        // inside contentPanel at fixed XY positions.
        this.setLayout(mainLayout);
        this.add(contentPanel, BorderLayout.CENTER);
        // XYConstraints take x, y, width and height, and a height of -1 lets the component keep
        // its preferred height. Header rows sit at y=10 and y=42, with labels at x=8 and x=294 and
        // fields at x=158 and x=416.
        headerPanel.add(provinceField, new XYConstraints(416, 10, 130, 23));
        headerPanel.add(companyField, new XYConstraints(416, 42, 184, 23));
        headerPanel.add(companyLabel, new XYConstraints(294, 44, 115, -1));
        headerPanel.add(countryField, new XYConstraints(158, 10, 135, 23));
        headerPanel.add(cityField, new XYConstraints(158, 42, 136, 23));
        headerPanel.add(provinceLabel, new XYConstraints(294, 12, 115, -1));
        headerPanel.add(cityLabel, new XYConstraints(8, 44, 146, -1));
        headerPanel.add(countryLabel, new XYConstraints(8, 12, 146, -1));
        // Basic-info rows are at y=6 and y=37: name and qualification on the left with fields at
        // x=155, education and sex on the right with fields at x=413.
        basicInfoPanel.add(sexField, new XYConstraints(413, 37, 125, -1));
        basicInfoPanel.add(nameLabel, new XYConstraints(8, 8, 144, -1));
        basicInfoPanel.add(netNameField, new XYConstraints(155, 6, 137, 23));
        basicInfoPanel.add(eduLevelLabel, new XYConstraints(301, 8, 110, -1));
        basicInfoPanel.add(eduLevelField, new XYConstraints(413, 6, 125, 23));
        basicInfoPanel.add(qualificationLabel, new XYConstraints(8, 39, 144, -1));
        basicInfoPanel.add(qualificationField, new XYConstraints(155, 37, 137, 23));
        basicInfoPanel.add(sexLabel, new XYConstraints(304, 39, 110, -1));
        contentPanel.add(areaLabel, new XYConstraints(24, 4, 167, -1));
        // The consult panel's left column (x=155) holds subject and expert field, and its right
        // column (x=411) holds currency, price and evaluation. perMinuteLabel at x=538 starts
        // exactly where the 127-pixel price field ends (411+127), so it reads as a suffix to the
        // price.
        consultPanel.add(currencyField, new XYConstraints(411, 8, 127, -1));
        consultPanel.add(evaluationField, new XYConstraints(411, 66, 127, 23));
        consultPanel.add(priceField, new XYConstraints(411, 37, 127, 23));
        // The plan area spans y=97 to y=222, and its label at y=148 sits roughly beside its
        // middle.
        consultPanel.add(consultPlanArea, new XYConstraints(155, 97, 383, 125));
        consultPanel.add(consultPlanLabel, new XYConstraints(4, 148, 149, -1));
        consultPanel.add(subjectField, new XYConstraints(156, 8, 136, 23));
        consultPanel.add(currencyLabel, new XYConstraints(299, 10, 110, -1));
        consultPanel.add(subjectLabel, new XYConstraints(8, 10, 145, -1));
        consultPanel.add(priceLabel, new XYConstraints(299, 39, 110, -1));
        consultPanel.add(fieldOfExpertField, new XYConstraints(155, 37, 135, 23));
        consultPanel.add(fieldOfExpertLabel, new XYConstraints(8, 39, 145, -1));
        consultPanel.add(evaluationLabel, new XYConstraints(299, 68, 110, -1));
        consultPanel.add(perMinuteLabel, new XYConstraints(538, 39, 71, -1));
        // Vertical stacking in contentPanel: area caption at y=4, header from 22 to 100,
        // basic-info caption at 100, basic-info panel from 118 to 191, consult caption at 191,
        // consult panel from 208 to 446; moving one block means shifting every block below it.
        contentPanel.add(consultInfoLabel, new XYConstraints(24, 191, 162, -1));
        contentPanel.add(consultPanel, new XYConstraints(23, 208, 630, 238));
        contentPanel.add(headerPanel, new XYConstraints(24, 22, 630, 78));
        contentPanel.add(basicInfoLabel, new XYConstraints(24, 100, 170, -1));
        contentPanel.add(basicInfoPanel, new XYConstraints(24, 118, 630, 73));
    }
}
