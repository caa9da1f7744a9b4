/*
 * Builds a read-only Swing panel that shows one teacher's profile from a SyreVelDto. The
 * constructor stores the DTO, then jbInit sets up and places every label and field, then
 * fillFields copies the DTO's values into them. Coded values such as country, sex, education or
 * currency go through EerayConstants helpers to become text, and captions come from
 * I18nClient.getDM().getKey. Three etched sub-panels using XYLayout sit at fixed pixel positions
 * on a background panel, which fills this panel through a BorderLayout. No listeners are added and
 * no field is editable, so the panel only shows the values read at construction.
 */
package app.profile;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.SyreVelDto;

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
 * <p>标题: 教师基本信息书写板</p>
 */

public class TeacherInfoPanel
    extends JPanel {
  /**
   * Caption for netNameField in basicInfoPanel; its text comes from the TeacherName key, while the
   * field beside it shows the DTO's net name.
   */
  JLabel nameLabel = new JLabel();

  JLabel languageLabel = new JLabel();
  JLabel provinceLabel = new JLabel();
  JLabel cityLabel = new JLabel();
  JTextField netNameField = new JTextField();
  JTextField schoolNameField = new JTextField();
  /**
   * Root of the visible tree: every sub-panel and section title is placed on it by absolute
   * coordinates, and it is added to this panel's centre.
   */
  JPanel backgroundPanel = new BackgroundImagePanel(
      "bgimages/background0.png");
  XYLayout backgroundLayout = new XYLayout();
  JLabel schoolNameLabel = new JLabel();
  JLabel gradeLabel = new JLabel();
  JTextField languageField = new JTextField();
  JTextField provinceField = new JTextField();
  JLabel eduLevelLabel = new JLabel();
  JLabel qualificationLabel = new JLabel();
  JTextField educationField = new JTextField();
  JTextField qualificationField = new JTextField();
  JLabel priceLabel = new JLabel();
  JLabel evaluationLabel = new JLabel();
  JLabel countryLabel = new JLabel();
  JTextField countryField = new JTextField();
  JLabel teachEducationLabel = new JLabel();
  JTextField priceField = new JTextField();
  JTextField evaluationField = new JTextField();
  JTextField cityField = new JTextField();
  JTextField teachEducationField = new JTextField();
  JTextField gradeField = new JTextField();
  ButtonGroup buttonGroup = new ButtonGroup();
  JLabel perMinuteLabel = new JLabel();
  /**
   * Source of every value shown; set once by the constructor before fillFields reads it, and not
   * read again afterwards.
   */
  SyreVelDto teacher = null;
  /**
   * Despite the names, this panel holds net name, sex, qualification and education level, while
   * teacherInfoPanel below holds country, province, city and school name.
   */
  JPanel basicInfoPanel = new JPanel();
  XYLayout basicInfoLayout = new XYLayout();
  JLabel basicInfoLabel = new JLabel();
  JLabel areaLabel = new JLabel();
  JPanel teacherInfoPanel = new JPanel();
  XYLayout teacherInfoLayout = new XYLayout();
  JLabel teacherInfoTitleLabel = new JLabel();
  /**
   * Lower section holding teaching language, education, grade, currency, price, evaluation and the
   * teaching plan.
   */
  JPanel detailPanel = new JPanel();
  XYLayout detailLayout = new XYLayout();
  JTextArea teachPlanArea = new JTextArea();
  JLabel teachPlanLabel = new JLabel();
  BorderLayout borderLayout = new BorderLayout();
  JTextField sexField = new JTextField();
  JLabel sexLabel = new JLabel();
  JLabel currencyLabel = new JLabel();
  JTextField currencyField = new JTextField();
  BorderLayout mainLayout = new BorderLayout();

  /**
   * Order matters: jbInit sets netNameField and schoolNameField to empty text, so fillFields must
   * run after it or those two values would be wiped. Any exception from either step is printed to
   * standard error and swallowed, and the panel is still returned with whatever was set before the
   * failure; a null teacher, for example, fails on the first getter in fillFields and leaves every
   * field empty.
   */
  public TeacherInfoPanel(SyreVelDto teacher) {
    this.teacher = teacher;
    try {
      jbInit();
      fillFields();
      //错误处理：打印出错错误，并不去处理
    }
    catch (Exception e) {
      e.printStackTrace(System.err);
    }
  }

  /**
   * 填充字段
   */
  private void fillFields() {
    // Plain strings (city, province, plan, net name, school name) are copied as they are; coded
    // values go through EerayConstants.str* so the field shows text instead of a code. The calls
    // run in sequence, so an exception in one leaves every later field unfilled.
    cityField.setText(teacher.getCity());
    countryField.setText(EerayConstants.strCountry(teacher.getCountry()));
    teachPlanArea.setText(teacher.getConsultPlan());
    educationField.setText(EerayConstants.strEducation(teacher.
        getEduLevel()));
    // The average is cast to int before the lookup; if it is fractional it is truncated toward
    // zero, so 4.7 is looked up as 4.
    evaluationField.setText(EerayConstants.strEvaluation( (int)
        teacher.getAverageEvaluation()));
    netNameField.setText(teacher.getNetName());
    sexField.setText(EerayConstants.strSex(teacher.getSex()));
    // Concatenation with an empty string turns the price into text exactly as Java prints that
    // value, with no locale or currency formatting; currency and the per-minute caption are shown
    // by separate components.
    priceField.setText(teacher.getPrice() + "");
    currencyField.setText(EerayConstants.strCurrency(teacher.getCurrency()));
    provinceField.setText(teacher.getProvince());
    qualificationField.setText(EerayConstants.strQualification(
        teacher.getQualification()));
    schoolNameField.setText(teacher.getSchoolName());
    languageField.setText(EerayConstants.strTeachLanguage(teacher.
        getLanguage()));
    // Uses the same strEducation lookup as the education-level field, so both codes are read
    // against one table.
    teachEducationField.setText(EerayConstants.strEducation(teacher.
        getTeachEducation()));
    gradeField.setText(EerayConstants.strGrade(teacher.
                                               getTeachgrade()));
  }

  /**
   * Works in three stages: font, caption and read-only state for each label and field; borders and
   * layouts for the sub-panels; then placement with XYConstraints.
   */
  private void jbInit() throws Exception {
    //此处为国际化界面提供了字体，并初始化了各项标签
    Font font = I18nClient.getDM().getFont();
    // Captions are right-aligned so their text ends next to the field placed after them in the
    // same row.
    nameLabel.setFont(font);
    nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    nameLabel.setText(I18nClient.getDM().getKey("TeacherName"));
    languageLabel.setFont(font);
    languageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    languageLabel.setText(I18nClient.getDM().getKey("TeachLanguage"));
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
    gradeLabel.setFont(font);
    gradeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    gradeLabel.setText(I18nClient.getDM().getKey("TeachGrade"));
    eduLevelLabel.setFont(font);
    eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
    qualificationLabel.setFont(font);
    qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    qualificationLabel.setText(I18nClient.getDM().getKey(
        "TeacherQualification"));
    netNameField.setFont(font);
    // Every text field is set non-editable here or below, so the panel is display-only and the
    // text can still be selected.
    netNameField.setEditable(false);
    netNameField.setText("");
    schoolNameField.setFont(font);
    schoolNameField.setEditable(false);
    schoolNameField.setText("");
    priceLabel.setFont(font);
    priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    priceLabel.setText(I18nClient.getDM().getKey("Price"));
    evaluationLabel.setFont(font);
    evaluationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    evaluationLabel.setText(I18nClient.getDM().getKey("Evaluation"));
    countryLabel.setFont(font);
    countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    countryLabel.setText(I18nClient.getDM().getKey("Country"));
    teachEducationLabel.setFont(font);
    teachEducationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    teachEducationLabel.setText(I18nClient.getDM().getKey("TeachEducation"));
    languageField.setFont(font);
    languageField.setToolTipText("");
    languageField.setEditable(false);
    languageField.setActionCommand("");
    teachEducationField.setFont(font);
    teachEducationField.setToolTipText("");
    teachEducationField.setEditable(false);
    teachEducationField.setActionCommand("");
    educationField.setFont(font);
    educationField.setEditable(false);
    educationField.setActionCommand("");
    gradeField.setFont(font);
    gradeField.setToolTipText("");
    gradeField.setEditable(false);
    gradeField.setActionCommand("");
    priceField.setFont(font);
    priceField.setToolTipText("");
    priceField.setEditable(false);
    qualificationField.setFont(font);
    qualificationField.setToolTipText("");
    qualificationField.setEditable(false);
    qualificationField.setActionCommand("");
    perMinuteLabel.setFont(font);
    perMinuteLabel.setText(I18nClient.getDM().getKey("PerMinute"));
    evaluationField.setFont(font);
    // evaluationField is the only field given a real tooltip; the others are set to empty text.
    evaluationField.setToolTipText(I18nClient.getDM().getKey(
        "EvaluationTextToolTip"));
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
    provinceField.setEditable(false);
    provinceField.setActionCommand("");

    basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
    basicInfoPanel.setLayout(basicInfoLayout);
    basicInfoLabel.setFont(font);
    basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
    areaLabel.setFont(font);
    areaLabel.setText(I18nClient.getDM().getKey("Area"));
    teacherInfoPanel.setBorder(BorderFactory.createEtchedBorder());
    teacherInfoPanel.setLayout(teacherInfoLayout);
    teacherInfoTitleLabel.setFont(font);
    teacherInfoTitleLabel.setText(I18nClient.getDM().getKey("HTeacherInfo"));
    detailPanel.setBorder(BorderFactory.createEtchedBorder());
    detailPanel.setLayout(detailLayout);
    teachPlanArea.setBorder(BorderFactory.createLoweredBevelBorder());
    teachPlanArea.setEditable(false);
    // Text wraps at word boundaries within the area's 401-pixel width; the area is placed
    // directly, not inside a scroll pane, so text past its 125-pixel height is not shown.
    teachPlanArea.setLineWrap(true);
    teachPlanArea.setWrapStyleWord(true);
    teachPlanLabel.setFont(font);
    teachPlanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    teachPlanLabel.setText(I18nClient.getDM().getKey("TeachPlan"));
    sexField.setFont(font);
    sexField.setEditable(false);
    sexField.setActionCommand("");
    sexLabel.setFont(font);
    sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sexLabel.setText(I18nClient.getDM().getKey("Sex"));
    currencyLabel.setFont(font);
    currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    currencyLabel.setText(I18nClient.getDM().getKey("Currency"));
    currencyField.setEnabled(true);
    currencyField.setFont(font);
    currencyField.setEditable(false);

    // mainLayout lets backgroundPanel, added at CENTER below, take all the space of this panel.
    this.setLayout(mainLayout);
    // The three sub-panels are made non-opaque so whatever backgroundPanel paints shows through
    // behind them.
    basicInfoPanel.setOpaque(false);
    teacherInfoPanel.setOpaque(false);
    detailPanel.setOpaque(false);
    // XYConstraints take x, y, width and height in pixels relative to detailPanel, with -1 meaning
    // the component's preferred size. Rows sit at y 8, 38 and 68, 30 pixels apart; captions start
    // at x 7 and fields at x 154 on the left, captions at x 298 and fields at x 421 on the right.
    detailPanel.add(gradeField, new XYConstraints(154, 68, 136, 23));
    detailPanel.add(teachEducationField, new XYConstraints(154, 38, 136, 23));
    detailPanel.add(priceLabel, new XYConstraints(298, 41, 122, -1));
    detailPanel.add(evaluationLabel, new XYConstraints(298, 70, 122, -1));
    detailPanel.add(currencyField, new XYConstraints(421, 9, 133, -1));
    detailPanel.add(priceField, new XYConstraints(421, 38, 114, 23));
    detailPanel.add(evaluationField, new XYConstraints(421, 69, 132, 23));
    // priceField spans x 421 to 535, so this caption at x 538 follows the price directly and the
    // pair reads as an amount per minute.
    detailPanel.add(perMinuteLabel, new XYConstraints(538, 41, 66, -1));
    detailPanel.add(currencyLabel, new XYConstraints(298, 12, 122, -1));
    detailPanel.add(languageField, new XYConstraints(154, 8, 136, 23));
    detailPanel.add(languageLabel, new XYConstraints(7, 11, 145, -1));
    detailPanel.add(gradeLabel, new XYConstraints(7, 70, 145, -1));
    detailPanel.add(teachEducationLabel, new XYConstraints(7, 41, 145, -1));
    detailPanel.add(teachPlanArea, new XYConstraints(153, 97, 401, 125));
    // The caption's y of 148 lines it up with the middle of the plan area, which spans y 97 to
    // 222.
    detailPanel.add(teachPlanLabel, new XYConstraints(4, 148, 147, -1));
    this.add(backgroundPanel, BorderLayout.CENTER);
    // Two rows at y 10 and 41: country and city on the left with fields at x 158, province and
    // school name on the right with fields at x 425.
    teacherInfoPanel.add(provinceField, new XYConstraints(425, 10, 136, 23));
    teacherInfoPanel.add(schoolNameLabel, new XYConstraints(301, 43, 117, -1));
    teacherInfoPanel.add(schoolNameField, new XYConstraints(425, 41, 174, 23));
    teacherInfoPanel.add(provinceLabel, new XYConstraints(297, 12, 121, -1));
    teacherInfoPanel.add(countryField, new XYConstraints(158, 10, 135, 23));
    teacherInfoPanel.add(countryLabel, new XYConstraints(12, 12, 144, -1));
    teacherInfoPanel.add(cityField, new XYConstraints(158, 41, 136, 23));
    teacherInfoPanel.add(cityLabel, new XYConstraints(12, 42, 144, -1));
    // The stack on the background runs top to bottom: areaLabel at y 10, teacherInfoPanel from 28
    // to 105, basicInfoLabel at 104, basicInfoPanel from 122 to 195, teacherInfoTitleLabel at 194,
    // and detailPanel from 212 to 454. Each title sits just above the panel it names, all at x 26.
    backgroundPanel.add(areaLabel, new XYConstraints(26, 10, 159, -1));
    basicInfoPanel.add(nameLabel, new XYConstraints(7, 12, 144, -1));
    basicInfoPanel.add(qualificationLabel, new XYConstraints(7, 41, 144, -1));
    basicInfoPanel.add(qualificationField,
                       new XYConstraints(154, 39, 135, 23));
    basicInfoPanel.add(eduLevelLabel, new XYConstraints(302, 41, 117, -1));
    basicInfoPanel.add(educationField, new XYConstraints(420, 39, 136, 23));
    basicInfoPanel.add(netNameField, new XYConstraints(154, 10, 135, 23));
    basicInfoPanel.add(sexLabel, new XYConstraints(305, 12, 115, -1));
    // Height -1 keeps sexField at its preferred height, unlike qualificationField and
    // educationField, which are fixed at 23.
    basicInfoPanel.add(sexField, new XYConstraints(421, 10, 134, -1));
    backgroundPanel.add(detailPanel, new XYConstraints(26, 212, 630, 242));
    backgroundPanel.add(teacherInfoPanel, new XYConstraints(26, 28, 630, 77));
    backgroundPanel.add(basicInfoLabel, new XYConstraints(26, 104, 154, -1));
    backgroundPanel.add(basicInfoPanel, new XYConstraints(26, 122, 630, 73));
    backgroundPanel.add(teacherInfoTitleLabel,
                        new XYConstraints(26, 194, 144, -1));

  }

}
