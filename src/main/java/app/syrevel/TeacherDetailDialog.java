/*
 * Builds a modal dialog that displays one teacher record read-only and lets the user call or
 * bookmark that teacher. The constructor stores the record; buildLayout then creates and positions
 * every widget and wires the three buttons to forwarding listeners; fillFields then copies the
 * record's values into the read-only fields, turning coded values into display text through
 * EerayConstants. Button clicks come back through those listeners to startCall, addBookmark and
 * close. All three actions and fillFields read the same stored record, which this class sets only
 * in the constructor.
 */
package app.syrevel;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.exceptions.MagicSessionException;

import eeray.generated.SyreVelDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;

/**
 * Modal, fixed-size dialog that shows one SyreVelDto read-only and offers call, bookmark
 * and close buttons.
 */
public class TeacherDetailDialog extends JDialog {
  /**
   * Root panel placed in the center of the content pane; every other widget sits inside it or
   * inside one of its nested panels, at fixed XYLayout coordinates.
   */
  JPanel mainPanel = new JPanel();
  XYLayout mainLayout = new XYLayout();
  JLabel teacherNameLabel = new JLabel();
  JLabel teachLanguageLabel = new JLabel();
  JLabel provinceLabel = new JLabel();
  JLabel cityLabel = new JLabel();
  /**
   * Placed next to the TeacherName caption, so the teacher's net name is what the dialog shows as
   * the name.
   */
  JTextField netNameField = new JTextField();
  JTextField schoolNameField = new JTextField();
  JPanel infoPanel = new JPanel();
  XYLayout infoLayout = new XYLayout();
  JLabel schoolNameLabel = new JLabel();
  JLabel teachGradeLabel = new JLabel();
  JTextField teachLanguageField = new JTextField();
  JTextField provinceField = new JTextField();
  JLabel eduLevelLabel = new JLabel();
  JLabel qualificationLabel = new JLabel();
  JTextField eduLevelField = new JTextField();
  JTextField qualificationField = new JTextField();
  JButton callButton = new JButton();
  JButton bookmarkButton = new JButton();
  JButton closeButton = new JButton();
  JLabel priceLabel = new JLabel();
  JLabel currencyLabel = new JLabel();
  JLabel evaluationLabel = new JLabel();
  JLabel countryLabel = new JLabel();
  JTextField countryField = new JTextField();
  JLabel teachEducationLabel = new JLabel();
  JTextField priceField = new JTextField();
  JTextField evaluationField = new JTextField();
  JTextField cityField = new JTextField();
  JTextField teachEducationField = new JTextField();
  JTextField teachGradeField = new JTextField();
  ButtonGroup buttonGroup = new ButtonGroup();
  JLabel perMinuteLabel = new JLabel();
  JLabel footerLabel = new JLabel();
  /**
   * Record on display; set once in the constructor and dereferenced by fillFields, startCall and
   * addBookmark, which therefore all need it to be non-null.
   */
  SyreVelDto teacher =null;
  JPanel basicInfoPanel = new JPanel();
  XYLayout basicInfoLayout = new XYLayout();
  JLabel basicInfoLabel = new JLabel();
  JLabel areaLabel = new JLabel();
  JPanel areaPanel = new JPanel();
  XYLayout areaLayout = new XYLayout();
  JLabel teacherInfoLabel = new JLabel();
  JPanel teacherInfoPanel = new JPanel();
  XYLayout teacherInfoLayout = new XYLayout();
  /**
   * Multi-line, non-editable area for the consult plan text, captioned by the TeachPlan label
   * placed to its left.
   */
  JTextArea consultPlanArea = new JTextArea();
  JLabel teachPlanLabel = new JLabel();
  BorderLayout borderLayout = new BorderLayout();
  JTextField currencyField = new JTextField();
  JLabel sexLabel = new JLabel();
  JTextField sexField = new JTextField();

  /**
   * Order matters: the record is stored first, then the widgets are built and wired, then filled
   * from the record, and pack sizes the window from the main panel's preferred size of 650 by 570.
   */
  public TeacherDetailDialog(SyreVelDto teacher) {
    // Makes the application's main frame the owner of this dialog.
    super(EerayDM.getDM().getMainFrame());
    this.teacher = teacher;
    // Any exception from building or filling, including a NullPointerException from a null record,
    // is only printed to standard error; pack is then skipped and the caller still receives a
    // dialog object.
    try {

      buildLayout();
      fillFields();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace(System.err);
    }
  }
  /**
   * Free-text values such as city, province, school name, net name and consult plan are copied
   * unchanged; coded values go through the matching EerayConstants lookup to become display
   * strings.
   */
  private void fillFields(){
    cityField.setText(teacher.getCity());
    countryField.setText(EerayConstants.strCountry(teacher.getCountry()));
    currencyField.setText(EerayConstants.strCurrency(teacher.getCurrency()));
    consultPlanArea.setText(teacher.getConsultPlan());
    eduLevelField.setText(EerayConstants.strEducation(teacher.getEduLevel()));
    // The average evaluation is cast to int before lookup, so a fractional average such as 3.7 is
    // shown with the text for 3.
    evaluationField.setText(EerayConstants.strEvaluation((int)teacher.getAverageEvaluation()));
    netNameField.setText(teacher.getNetName());
    sexField.setText(EerayConstants.strSex(teacher.getSex()));
    // Concatenating with an empty string converts the price to text; the per-minute label placed
    // beside the field supplies the unit.
    priceField.setText(teacher.getPrice()+"");
    provinceField.setText(teacher.getProvince());
    qualificationField.setText(EerayConstants.strQualification(teacher.getQualification()));
    schoolNameField.setText(teacher.getSchoolName());
    teachLanguageField.setText(EerayConstants.strLanguage(teacher.getLanguage()));
    // Teaching education uses the same strEducation lookup as the teacher's own education level
    // shown in eduLevelField.
    teachEducationField.setText(EerayConstants.strEducation(teacher.getTeachEducation()));
    teachGradeField.setText(EerayConstants.strGrade(teacher.getTeachgrade()));
    
  }

  /**
   * Sets fonts, captions, read-only state and tooltips first, then places each widget with
   * XYConstraints(x, y, width, height) in pixels relative to its containing panel; a width or
   * height of -1 takes the component's preferred size.
   */
  private void buildLayout() throws Exception {
    // One font from I18nClient is applied to most widgets, and every caption is looked up by key
    // through I18nClient, so visible text follows its resources.
    Font font = I18nClient.getDM().getFont();
    mainPanel.setLayout(mainLayout);
    teacherNameLabel.setFont(font);
    // Captions are right-aligned so that each label's text ends right beside the field placed to
    // its right.
    teacherNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    teacherNameLabel.setText(I18nClient.getDM().getKey("TeacherName"));
    teachLanguageLabel.setFont(font);
    teachLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    teachLanguageLabel.setText(I18nClient.getDM().getKey("TeachLanguage"));
    provinceLabel.setFont(font);
    provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    provinceLabel.setText(I18nClient.getDM().getKey("Province"));
    cityLabel.setFont(font);
    cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    cityLabel.setText(I18nClient.getDM().getKey("City"));
    infoPanel.setFont(font);
    infoPanel.setBorder(BorderFactory.createEtchedBorder());
    infoPanel.setPreferredSize(new Dimension(500, 213));
    infoPanel.setLayout(infoLayout);
    schoolNameLabel.setFont(font);
    schoolNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    schoolNameLabel.setText(I18nClient.getDM().getKey("SchoolName"));
    teachGradeLabel.setFont(font);
    teachGradeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    teachGradeLabel.setText(I18nClient.getDM().getKey("TeachGrade"));
    eduLevelLabel.setFont(font);
    eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
    qualificationLabel.setFont(font);
    qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    qualificationLabel.setText(I18nClient.getDM().getKey("TeacherQualification"));
    netNameField.setFont(font);
    // Fields are made non-editable rather than disabled, so their text keeps normal colours and
    // can still be selected and copied.
    netNameField.setEditable(false);
    netNameField.setText("");
    schoolNameField.setFont(font);
    schoolNameField.setEditable(false);
    schoolNameField.setText("");
    callButton.setFont(font);
    callButton.setMargin(new Insets(2, 2, 2, 2));
    callButton.setText(I18nClient.getDM().getKey("Call"));
    // Each button gets its own forwarding listener that calls back into this dialog: call goes to
    // startCall, bookmark to addBookmark and close to close.
    callButton.addActionListener(new CallTeacherListener(this));
    bookmarkButton.setFont(font);
    bookmarkButton.setMargin(new Insets(2, 2, 2, 2));
    bookmarkButton.setText(I18nClient.getDM().getKey("AddToBookmark"));
    bookmarkButton.addActionListener(new AddBookmarkListener(this));
    closeButton.setFont(font);
    closeButton.setMargin(new Insets(2, 2, 2, 2));
    closeButton.setText(I18nClient.getDM().getKey("Close"));
    closeButton.addActionListener(new CloseDialogListener(this));
    priceLabel.setFont(font);
    priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    priceLabel.setText(I18nClient.getDM().getKey("Price"));
    currencyLabel.setFont(font);
    currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    currencyLabel.setText(I18nClient.getDM().getKey("Currency"));
    evaluationLabel.setFont(font);
    evaluationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    evaluationLabel.setText(I18nClient.getDM().getKey("EvaluationCaption"));
    countryLabel.setFont(font);
    countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    countryLabel.setText(I18nClient.getDM().getKey("Country"));
    teachEducationLabel.setFont(font);
    teachEducationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    teachEducationLabel.setText(I18nClient.getDM().getKey("TeachEducation"));
    teachLanguageField.setFont(font);
    teachLanguageField.setEditable(false);
    teachLanguageField.setActionCommand("");
    // setEnabled(true) only restates the default; read-only behaviour comes from the
    // setEditable(false) call that follows.
    teachEducationField.setEnabled(true);
    teachEducationField.setFont(font);
    teachEducationField.setEditable(false);
    teachEducationField.setActionCommand("");
    eduLevelField.setEnabled(true);
    eduLevelField.setFont(font);
    eduLevelField.setEditable(false);
    eduLevelField.setActionCommand("");
    teachGradeField.setEnabled(true);
    teachGradeField.setFont(font);
    teachGradeField.setEditable(false);
    teachGradeField.setActionCommand("");
    priceField.setFont(font);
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
    evaluationField.setToolTipText(I18nClient.getDM().getKey("StudentAverageEvaluation"));
    evaluationField.setEditable(false);
    evaluationField.setActionCommand("");
    cityField.setToolTipText(I18nClient.getDM().getKey("SelectCity"));
    cityField.setEditable(false);
    cityField.setActionCommand("");
    countryField.setToolTipText(I18nClient.getDM().getKey("SelectCountry"));
    countryField.setEditable(false);
    countryField.setActionCommand("");
    countryField.setEnabled(true);
    countryField.setFont(font);
    cityField.setFont(font);
    provinceField.setFont(font);
    provinceField.setEditable(false);
    provinceField.setActionCommand("");
    mainPanel.setFont(font);
    // pack sizes the dialog from this preferred size; the buttons sit at y 518, below the info
    // panel, which ends at y 504 (17 + 487).
    mainPanel.setPreferredSize(new Dimension(650, 570));
    footerLabel.setFont(font);
    basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
    basicInfoPanel.setLayout(basicInfoLayout);
    basicInfoLabel.setFont(font);
    basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
    areaLabel.setFont(font);
    areaLabel.setText(I18nClient.getDM().getKey("Area"));
    areaPanel.setBorder(BorderFactory.createEtchedBorder());
    areaPanel.setLayout(areaLayout);
    teacherInfoLabel.setFont(font);
    teacherInfoLabel.setText(I18nClient.getDM().getKey("HTeacherInfo"));
    teacherInfoPanel.setBorder(BorderFactory.createEtchedBorder());
    teacherInfoPanel.setLayout(teacherInfoLayout);
    consultPlanArea.setBorder(BorderFactory.createLoweredBevelBorder());
    consultPlanArea.setEditable(false);
    teachPlanLabel.setFont(font);
    teachPlanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    teachPlanLabel.setText(I18nClient.getDM().getKey("TeachPlan"));
    // As a modal dialog it blocks input to the application's other windows, and a setVisible(true)
    // call from the opener does not return until the dialog is closed.
    this.setModal(true);
    // Not resizable, because the absolute XYLayout positions would not adapt to any other window
    // size.
    this.setResizable(false);
    this.setTitle(I18nClient.getDM().getKey("TeacherDetailInfo"));
    // The content pane uses BorderLayout with the main panel in its center, so the main panel
    // fills the window.
    this.getContentPane().setLayout(borderLayout);
    currencyField.setEnabled(true);
    currencyField.setFont(font);
    currencyField.setEditable(false);
    sexLabel.setFont(font);
    sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sexLabel.setText(I18nClient.getDM().getKey("Sex"));
    sexField.setEnabled(true);
    sexField.setFont(font);
    sexField.setEditable(false);
    mainPanel.add(footerLabel, new XYConstraints(19, 269, -1, -1));
    areaPanel.add(provinceField, new XYConstraints(373, 13, 137, 23));
    areaPanel.add(countryField, new XYConstraints(118, 12, 137, 23));
    teacherInfoPanel.add(currencyField, new XYConstraints(374, 8, 96, -1));
    teacherInfoPanel.add(evaluationField, new XYConstraints(373, 65, 94, 23));
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    basicInfoPanel.add(eduLevelField, new XYConstraints(372, 42, 130, 23));
    basicInfoPanel.add(netNameField, new XYConstraints(117, 12, 136, 23));
    // The info panel stacks three sections vertically: area from y 19 to 103, basic info from 123
    // to 206, teacher info from 229 to 472, each with its caption label just above it at y 1, 105
    // and 209.
    infoPanel.add(teacherInfoPanel, new XYConstraints(21, 229, 561, 243));
    areaPanel.add(provinceLabel, new XYConstraints(259, 15, 107, -1));
    infoPanel.add(areaPanel, new XYConstraints(21, 19, 561, 84));
    mainPanel.add(bookmarkButton, new XYConstraints(312, 518, 120, -1));
    mainPanel.add(callButton, new XYConstraints(150, 518, 120, -1));
    mainPanel.add(closeButton, new XYConstraints(563, 518, 65, -1));
    infoPanel.add(basicInfoPanel, new XYConstraints(21, 123, 561, 83));
    mainPanel.add(infoPanel, new XYConstraints(22, 17, 606, 487));
    areaPanel.add(cityField, new XYConstraints(118, 46, 136, 23));
    // Each section uses two label and field columns: labels starting near x 0 to 4 with fields
    // from about x 116, and labels near x 257 with fields from about x 372.
    areaPanel.add(countryLabel, new XYConstraints(4, 13, 111, -1));
    areaPanel.add(cityLabel, new XYConstraints(4, 48, 111, -1));
    areaPanel.add(schoolNameLabel, new XYConstraints(259, 46, 107, -1));
    areaPanel.add(schoolNameField, new XYConstraints(373, 44, 137, 23));
    basicInfoPanel.add(teacherNameLabel, new XYConstraints(1, 14, 111, -1));
    basicInfoPanel.add(qualificationLabel, new XYConstraints(1, 47, 111, -1));
    basicInfoPanel.add(sexLabel, new XYConstraints(259, 11, 109, 24));
    basicInfoPanel.add(eduLevelLabel, new XYConstraints(259, 44, 109, -1));
    basicInfoPanel.add(sexField, new XYConstraints(372, 12, 93, 23));
    basicInfoPanel.add(qualificationField, new XYConstraints(117, 45, 136, 23));
    teacherInfoPanel.add(priceField, new XYConstraints(374, 37, 76, 23));
    teacherInfoPanel.add(perMinuteLabel, new XYConstraints(457, 39, 93, -1));
    teacherInfoPanel.add(currencyLabel, new XYConstraints(257, 9, 113, -1));
    teacherInfoPanel.add(teachLanguageField, new XYConstraints(116, 9, 136, 23));
    teacherInfoPanel.add(priceLabel, new XYConstraints(257, 39, 113, -1));
    teacherInfoPanel.add(evaluationLabel, new XYConstraints(257, 67, 113, -1));
    teacherInfoPanel.add(teachEducationField, new XYConstraints(116, 38, 136, 23));
    teacherInfoPanel.add(teachGradeField, new XYConstraints(116, 67, 136, 23));
    teacherInfoPanel.add(teachLanguageLabel, new XYConstraints(0, 11, 115, -1));
    teacherInfoPanel.add(teachEducationLabel, new XYConstraints(0, 40, 115, -1));
    teacherInfoPanel.add(teachGradeLabel, new XYConstraints(0, 68, 115, -1));
    teacherInfoPanel.add(teachPlanLabel, new XYConstraints(0, 148, 115, -1));
    // The consult plan area starts at y 97 and spans 423 by 125 pixels, below the three rows of
    // teaching fields at y 9, 38 and 67, each 23 pixels high.
    teacherInfoPanel.add(consultPlanArea, new XYConstraints(116, 97, 423, 125));
    infoPanel.add(areaLabel, new XYConstraints(20, 1, 199, -1));
    infoPanel.add(basicInfoLabel, new XYConstraints(21, 105, 209, -1));
    infoPanel.add(teacherInfoLabel, new XYConstraints(21, 209, 196, -1));
    // Pressing Enter anywhere in the dialog activates the call button, so starting a call is the
    // default action.
    getRootPane().setDefaultButton(callButton);
  }

  /**
   * Opens a communication session from the logged-in user to this one teacher, identified by
   * EerayID. A MagicSessionException is printed and shown in an error message, and the dialog stays open; other runtime
   * exceptions propagate to the caller.
   */
  public void startCall(ActionEvent e) {
    // The participant list holds exactly one entry, the teacher's EerayID; the logged-in user's ID
    // is passed separately as the first constructor argument.
    Vector userIds =new Vector();
    userIds.add(teacher.getEerayID());
    MagicCall call = new MagicCall(EerayDM.getDM().getLoginId(),
                                 userIds,
                                 "no Description");
    try {
      // createSession and openSession are chained, so a MagicSessionException from either one
      // reaches the handler below.
      EerayDM.getDM().commPlatform.createSession(call).openSession();
    } catch (MagicSessionException ex) {
      ex.printStackTrace();
      // The error box is titled with the call button's localized caption and shows the exception's
      // message text.
      JOptionPane.showMessageDialog(this, ex.getMessage(), callButton.getText(),
                                    JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Adds the displayed teacher to the shared bookmark list. It returns silently, adding nothing
   * and showing no message, in two cases: an entry with the same EerayID is already there, or
   * there is no current user.
   */
  public void addBookmark(ActionEvent e) {
  	//先检查是否已经被加入bookmark,如果是,则直接返回
  	BookmarkList bmList=BookmarkList.getBM();
  	// The duplicate check is by EerayID alone, so records sharing an EerayID but with different
  	// teacher IDs count as the same bookmark.
  	if (bmList.findByEerayId(teacher.getEerayID())!=null)
      return ;
		// The entry copies the identity and Im fields from the record; the teacher ID becomes the
		// entry's user ID, while the EerayID used by the duplicate check is stored in its own
		// field.
		BookmarkDto dto =new BookmarkDto();
		// The reserved field holds the localized Teacher caption rather than a value from the
		// record.
		dto.setReserved(I18nClient.getDM().getKey("Teacher"));
		dto.setUserId(teacher.getTeacherID());
		dto.setNetName(teacher.getNetName());
		dto.setRole(teacher.getRole());
		dto.setEerayId(teacher.getEerayID());
		dto.setImIds(teacher.getImIDs());
		dto.setImMark(teacher.getImMark());
		dto.setImPriority(teacher.getImPriority());
		// This check runs only after the entry has been built, so without a current user the built
		// entry is simply discarded.
		if (EerayDM.getDM().getCurrentUser()==null)
			return;
		BookmarkList.getBM().addBookmarkDto(dto);
  }
  /**
   * Disposing releases the dialog's window; because the dialog is modal, the opener's blocking
   * setVisible call returns at this point.
   */
  public void close(ActionEvent e){
  	this.dispose();
  }
}
