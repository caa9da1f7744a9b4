/*
 * A modal registration form for users applying as teachers, shown over the application's main
 * frame. Each constructor runs buildUi to lay out labelled fields on nested panels with absolute
 * coordinates, then loadContent to fill the selection boxes, the currency text and the agreement
 * text. readForm checks the inputs one at a time and builds a TeacherDto from them. onSubmit sends
 * that TeacherDto to the remote user manager and, on success, replaces this dialog with a success
 * dialog. onCancel closes the form and onHelp opens a separate dialog.
 */
package app.expert.register;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.TeacherDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;
import pelreVo.ProfessionalTitleDialog;

import util.Tools;
import util.AppLog;

import whiteBoard.BackgroundImagePanel;

public class TeacherRegisterDialog extends JDialog
  {
  /**
   * Outermost panel, painted with a background image; it fills the dialog's content pane and holds
   * the info panel and the two buttons.
   */
  JPanel boardPanel = new BackgroundImagePanel("bgimages/background0.png");
  XYLayout boardLayout = new XYLayout();
  JLabel schoolNameLabel = new JLabel();
  JLabel teachEducationLabel = new JLabel();
  JTextField schoolNameField = new JTextField();
  JPanel infoPanel = new JPanel();
  XYLayout infoLayout = new XYLayout();
  JLabel spareLabel = new JLabel();
  JComboBox teachEducationBox = new JComboBox();
  JLabel eduLevelLabel = new JLabel();
  JLabel qualificationLabel = new JLabel();
  JComboBox eduLevelBox = new JComboBox();
  JComboBox qualificationBox = new JComboBox();
  JButton submitButton = new JButton();
  JButton cancelButton = new JButton();
  JLabel priceLabel = new JLabel();
  JLabel specialtiesLabel = new JLabel();
  JFormattedTextField priceField = new JFormattedTextField();
  JComboBox subjectBox = new JComboBox();
  ButtonGroup buttonGroup = new ButtonGroup();
  JLabel perMinuteLabel = new JLabel();
  JLabel blankLabel = new JLabel();
  /**
   * Set by the constructors to the argument, or to null. readForm and onSubmit build and use their
   * own local TeacherDto instead of this field.
   */
  TeacherDto teacher = null;
  JPanel basicInfoPanel = new JPanel();
  XYLayout basicInfoLayout = new XYLayout();
  JLabel basicInfoLabel = new JLabel();
  JLabel consultServiceLabel = new JLabel();
  JPanel consultPanel = new JPanel();
  XYLayout consultLayout = new XYLayout();
  JTextArea consultPlanArea = new JTextArea();
  JLabel consultPlanLabel = new JLabel();
  BorderLayout contentLayout = new BorderLayout();
  JTextArea agreementArea = new JTextArea();
  JLabel introLabel = new JLabel();
  JLabel consultPlanLengthLabel = new JLabel();
  JComboBox gradeBox = new JComboBox();
  JLabel teachGradeLabel = new JLabel();
  JScrollPane consultScroll = new JScrollPane();
  JButton helpButton = new JButton();
  JLabel currencyLabel = new JLabel();
  /**
   * 
   * @param teach TeacherDto
   */
  public TeacherRegisterDialog(TeacherDto teach)
    {
    // The main frame is the owner, so this dialog is tied to it and stays above it.
    super(EerayDM.getDM().getMainFrame());
    teacher = teach;
    // buildUi has to run before loadContent, because loadContent fills boxes and labels that
    // buildUi has already configured. An exception from either step is only printed, so the dialog
    // is still created, perhaps half filled, and pack is skipped.
    try
      {
      buildUi();
      loadContent();
      pack();
      }
    catch (Exception ex)
      {
      ex.printStackTrace(System.err);
      }
    }
  public TeacherRegisterDialog()
    {
    // Matches the other constructor except that no TeacherDto is stored.
    super(EerayDM.getDM().getMainFrame());
    teacher = null;
    try
      {
      buildUi();
      loadContent();
      pack();
      }
    catch (Exception ex)
      {
      ex.printStackTrace(System.err);
      }
    }
  /**
   * Fills the selection boxes and loads the agreement text from the application jar.
   */
  void loadContent()
    {
    // Each EerayConstants helper fills one combo box. readForm later stores the selected index of
    // each box, not its text, so each list's order has to stay the same as the server expects.
    EerayConstants.initEduLevel(eduLevelBox);
    EerayConstants.initQualification(qualificationBox);
    EerayConstants.initGrade(gradeBox);
    EerayConstants.initSchoolSubject(subjectBox);
    EerayConstants.initEducation(teachEducationBox);
    // Runs after buildUi and replaces the localized caption set there with the current user's
    // currency. readForm stores the same user currency with the price.
    currencyLabel.setText(EerayConstants.strCurrency(EerayDM.getDM().getCurrentUser().getCurrency()));

    // The agreement is read from eerayQuanoTec.jar in the working directory, so it appears only
    // when the program starts from the folder holding that jar. The file name inside the jar comes
    // from a localized key, so each language can use its own agreement file.
    String path = System.getProperty("user.dir");
    URL url = null;
    try
      {
      // A jar URL points at one entry inside a jar file: the text before "!/" is the jar and the
      // text after it is the path inside it.
      url = new URL("jar:file:"+path+"/eerayQuanoTec.jar!/pelreVo/agreement/"+I18nClient.getDM().getKey("VIPRegisterAttentions"));
      }catch (MalformedURLException ex)
      {
      AppLog.error(ex.getMessage());
      }

     // Any failure here, whether opening, reading or a null URL, is caught by the general catch
     // below. In that case a message goes to stderr and the agreement area stays empty, and the
     // dialog still opens.
     BufferedReader br = null;
     try {
          InputStreamReader isr = new InputStreamReader(url.openStream());
          br = new BufferedReader(isr);
          String content = "";
          String line = null;
          // readLine removes line endings, so "\n" is added back after every line. The text
          // therefore always ends with a newline, e.g. two lines "a" and "b" give "a\nb\n".
          while(( line = br.readLine())!= null){
                content += line+"\n";
          }
          this.agreementArea.setText(content);
     }catch(Exception ex ){
          System.err.println(I18nClient.getDM().getKey("NotOpenFile")+url);
     }finally{
          // The reader is closed whether or not the read worked, and a failure while closing is
          // ignored so that it cannot replace the outcome of the read.
          if (br != null) {
                try { br.close(); } catch (IOException ignored) { }
          }
     }

    }
  /**
   * buildUI
   *
   */
  private void buildUi() throws Exception
    {
    // Every label, field and button takes the one localized font, so text in the chosen language
    // displays correctly.
    Font font = I18nClient.getDM().getFont();
    boardPanel.setLayout(boardLayout);
    schoolNameLabel.setFont(font);
    schoolNameLabel.setToolTipText("");
    schoolNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    schoolNameLabel.setText(I18nClient.getDM().getKey("SchoolName"));
    teachEducationLabel.setFont(font);
    teachEducationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    teachEducationLabel.setText(I18nClient.getDM().getKey("TeachEducation"));
    infoPanel.setFont(font);
    infoPanel.setOpaque(false);
    infoPanel.setBorder(BorderFactory.createEtchedBorder());
    infoPanel.setPreferredSize(new Dimension(500, 213));
    infoPanel.setLayout(infoLayout);
    spareLabel.setFont(font);
    eduLevelLabel.setFont(font);
    eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
    qualificationLabel.setFont(font);
    qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    qualificationLabel.setText(I18nClient.getDM().getKey("TeacherQualification"));
    schoolNameField.setFont(font);
    schoolNameField.setEditable(true);
    schoolNameField.setText("");
    submitButton.setFont(font);
    submitButton.setToolTipText("");
    submitButton.setText(I18nClient.getDM().getKey("SubmitApplication"));
    // The submit button's listener is given this dialog. The default-button setting at the end of
    // this method makes the Enter key fire this same button.
    submitButton.addActionListener(new ConfirmRelayListener(this));
    cancelButton.setFont(font);
    cancelButton.setText(I18nClient.getDM().getKey("Cancel"));
    cancelButton.addActionListener(new ForwardingActionListener(this));
    priceLabel.setFont(font);
    priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    priceLabel.setText(I18nClient.getDM().getKey("Price"));
    specialtiesLabel.setFont(font);
    specialtiesLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    specialtiesLabel.setText(I18nClient.getDM().getKey("Specialties"));
    teachEducationBox.setFont(font);
    teachEducationBox.setToolTipText("");
    teachEducationBox.setEditable(false);
    teachEducationBox.setActionCommand("");
    subjectBox.setFont(font);
    // subjectBox is editable, so the user can type a subject that is not in the list. readForm
    // reads it as text, not as an index.
    subjectBox.setToolTipText("\u8bf7\u8f93\u5165\uff08input please\uff09");
    subjectBox.setEditable(true);
    subjectBox.setActionCommand("");
    eduLevelBox.setFont(font);
    eduLevelBox.setEditable(false);
    eduLevelBox.setActionCommand("");
    priceField.setFont(font);
    priceField.setToolTipText("");
    priceField.setEditable(true);
    priceField.setActionCommand("");
    qualificationBox.setFont(font);
    qualificationBox.setToolTipText("");
    qualificationBox.setEditable(false);
    qualificationBox.setActionCommand("");
    perMinuteLabel.setFont(font);
    perMinuteLabel.setText(I18nClient.getDM().getKey("PerMinute"));
    boardPanel.setFont(font);
    boardPanel.setPreferredSize(new Dimension(640, 600));
    blankLabel.setFont(font);
    basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
    basicInfoPanel.setLayout(basicInfoLayout);
    basicInfoLabel.setFont(font);
    basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
    consultServiceLabel.setFont(font);
    consultServiceLabel.setText(I18nClient.getDM().getKey("ConsultServiceInfo"));
    consultPanel.setBorder(BorderFactory.createEtchedBorder());
    consultPanel.setLayout(consultLayout);
    consultPlanArea.setBorder(null);
    consultPlanArea.setEditable(true);
    // Line wrap together with the scroll pane's "never" horizontal policy below makes long plan
    // text wrap onto new lines instead of scrolling sideways.
    consultPlanArea.setLineWrap(true);
    consultPlanArea.setWrapStyleWord(true);
    consultPlanLabel.setFont(font);
    consultPlanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    consultPlanLabel.setText(I18nClient.getDM().getKey("ConsultPlan"));
    // Being modal, the dialog blocks input to its owner until it is disposed by submit or cancel.
    this.setModal(true);
    this.setResizable(false);
    this.setTitle(I18nClient.getDM().getKey("TeacherRegisterInfo"));
    this.getContentPane().setLayout(contentLayout);
    agreementArea.setBorder(BorderFactory.createLoweredBevelBorder());
    agreementArea.setEditable(false);
    agreementArea.setLineWrap(true);
    agreementArea.setWrapStyleWord(true);
    introLabel.setFont(font);
    introLabel.setText(I18nClient.getDM().getKey("TeacherApplyIntroduction"));
    consultPlanLengthLabel.setFont(font);
    consultPlanLengthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    consultPlanLengthLabel.setText(I18nClient.getDM().getKey("ConsultPlanLength"));
    teachGradeLabel.setFont(font);
    teachGradeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    teachGradeLabel.setText(I18nClient.getDM().getKey("TeachGrade"));
    gradeBox.setFont(font);
    consultScroll.setHorizontalScrollBarPolicy(JScrollPane.
                                               HORIZONTAL_SCROLLBAR_NEVER);
    consultScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    helpButton.setFont(font);
    helpButton.setText("?");
    helpButton.addActionListener(new TeacherHelpListener(this));
    currencyLabel.setFont(font);
    currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    currencyLabel.setText(I18nClient.getDM().getKey("CurrencyCaption"));
    // With XYLayout, every child is placed at fixed x, y, width, height values given in pixels
    // relative to its parent panel. Moving one field can mean adjusting the coordinates of its
    // neighbours, and the panel sizes set above have to keep enough room for them.
    boardPanel.add(blankLabel, new XYConstraints(19, 269, -1, -1));
    consultPanel.add(spareLabel, new XYConstraints(21, 68, -1, -1));
    infoPanel.add(basicInfoPanel, new XYConstraints(221, 31, 351, 96));
    // The plan area goes into the scroll pane's viewport, and the scroll pane is then placed on
    // consultPanel instead of the area itself.
    consultScroll.getViewport().add(consultPlanArea);
    infoPanel.add(agreementArea, new XYConstraints(18, 32, 193, 492));
    infoPanel.add(consultPanel, new XYConstraints(221, 158, 352, 366));
    this.getContentPane().add(boardPanel, BorderLayout.CENTER);
    boardPanel.add(submitButton, new XYConstraints(165, 561, 102, -1));
    boardPanel.add(cancelButton, new XYConstraints(345, 561, 102, -1));
    // The info panel is 592 by 539 at (22, 11), which leaves the buttons at y 561 inside the 640
    // by 600 board.
    boardPanel.add(infoPanel, new XYConstraints(22, 11, 592, 539));
    consultPanel.add(priceField, new XYConstraints(107, 103, 93, 23));
    basicInfoPanel.add(qualificationBox, new XYConstraints(108, 35, 136, 23));
    basicInfoPanel.add(schoolNameField, new XYConstraints(108, 6, 234, 23));
    basicInfoPanel.add(helpButton,         new XYConstraints(257, 35, -1, 23));
    basicInfoPanel.add(schoolNameLabel, new XYConstraints(3, 8, 103, -1));
    basicInfoPanel.add(eduLevelLabel, new XYConstraints(3, 65, 103, -1));
    basicInfoPanel.add(qualificationLabel, new XYConstraints(3, 37, 103, -1));
    consultPanel.add(consultScroll,     new XYConstraints(106, 135, 232, 215));
    infoPanel.add(basicInfoLabel, new XYConstraints(222, 13, -1, -1));
    infoPanel.add(consultServiceLabel, new XYConstraints(221, 141, -1, -1));
    consultPanel.add(teachEducationLabel, new XYConstraints(3, 11, 102, -1));
    consultPanel.add(priceLabel, new XYConstraints(3, 106, 102, -1));
    consultPanel.add(consultPlanLabel, new XYConstraints(3, 197, 102, -1));
    consultPanel.add(consultPlanLengthLabel, new XYConstraints(3, 215, 102, 23));
    consultPanel.add(gradeBox, new XYConstraints(107, 40, 136, 23));
    consultPanel.add(teachGradeLabel, new XYConstraints(3, 42, 102, 21));
    consultPanel.add(specialtiesLabel, new XYConstraints(3, 75, 102, -1));
    consultPanel.add(currencyLabel, new XYConstraints(203, 105, 81, -1));
    consultPanel.add(perMinuteLabel, new XYConstraints(283, 105, -1, -1));
    infoPanel.add(introLabel, new XYConstraints(20, 11, 190, -1));
    consultPanel.add(subjectBox,       new XYConstraints(107, 71, 235, 23));
    basicInfoPanel.add(eduLevelBox, new XYConstraints(108, 63, 189, 23));
    consultPanel.add(teachEducationBox, new XYConstraints(107, 8, 190, 23));
    this.getRootPane().setDefaultButton(submitButton);
    }
  /**
   * onSubmit 注册教师
   *
   * @param e ActionEvent
   */
  public void onSubmit(ActionEvent e)
    {
    // This local TeacherDto hides the field of the same name. A null result means readForm has
    // already shown the user why the input was rejected, so nothing further is done here.
    TeacherDto teacher = readForm();
    if (teacher == null)
      {
      return;
      }
    try
      {
        // A remote call that registers the current user as a teacher. Only RemoteException is
        // caught, and in that case the form stays open with its entries so the user can try again.
        ServiceStubRegistry.getInstance().getUserManager2().registerAsTeacher(teacher);
      DoctorRegisterSuccessDialog dialog = new DoctorRegisterSuccessDialog();
      Tools.center(dialog);
      // The form is disposed before the success dialog is shown, so the form is already gone while
      // the success dialog is on screen.
      this.dispose();
      dialog.setVisible(true);
      }
    catch (RemoteException ex)
      {
      I18nClient.getDM().showException(this, ex, "RegisterError");

      }
    }
  /**
   * readForm
   *
   * @return TeacherDto, or null if the input is invalid
   */
  TeacherDto readForm()
    {
    // The checks run in a fixed order and stop at the first failure. Each failure shows a
    // single-button prompt and returns null, so the user sees one problem at a time.
    TeacherDto teacher = new TeacherDto();
    String name = this.schoolNameField.getText().trim();
    int teachEdu = this.teachEducationBox.getSelectedIndex();
    int titleIndex = this.qualificationBox.getSelectedIndex();
    int eduLevel = this.eduLevelBox.getSelectedIndex();
    String subject = ( (String) this.subjectBox.getSelectedItem()).trim();
    String plan = this.consultPlanArea.getText().trim();
    // For the boxes, index 0 counts as "nothing chosen" in the checks below, so the first entry of
    // each of these boxes can never be submitted.
    int grade = this.gradeBox.getSelectedIndex();

    // A single option label overrides the YES_NO_OPTION buttons, so every prompt shows only one
    // localized OK button.
    Object[] options = {I18nClient.getDM().getKey("Ok")};
    if (name.length() == 0)
      {
      JOptionPane.showOptionDialog(this,
          I18nClient.getDM().getKey("InputSchoolName"),
          I18nClient.getDM().getKey("Prompt"),
          JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
      }
    if (titleIndex == 0)
      {
      JOptionPane.showOptionDialog(this,
          I18nClient.getDM().getKey("SelectTeacherQualification"),
          I18nClient.getDM().getKey("Prompt"),
          JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
      }
    if (eduLevel == 0)
      {
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("SelectEduLevel"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.YES_NO_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
      }
    if (teachEdu == 0)
      {
      JOptionPane.showOptionDialog(this,
          I18nClient.getDM().getKey("SelectTeachEducation"),
          I18nClient.getDM().getKey("Prompt"),
          JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
      }
    if (grade == 0)
      {
      JOptionPane.showOptionDialog(this,
          I18nClient.getDM().getKey("SelectTeachGrade"),
          I18nClient.getDM().getKey("Prompt"),
          JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
      }
    if (subject.length() == 0)
      {
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("inputSpecialties"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.YES_NO_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
      }
    // The raw price text is tested for emptiness here. Text made only of spaces passes this test
    // and then fails to parse, which shows the format error instead.
    if (this.priceField.getText().length() == 0)
      {
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("InputPricePrompt"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.YES_NO_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
      }
    try
      {
      // Accepted prices are above 0 and at most 100. For example, "0" is rejected as not positive,
      // "150" as too high, "2.5" passes, and "abc" throws NumberFormatException and falls to the
      // catch below.
      double price = Double.parseDouble(priceField.getText());
      if (price <= 0)
        {
        JOptionPane.showOptionDialog(this,
                                     I18nClient.getDM().getKey(
            "InputPositiveNumber"),
                                     I18nClient.getDM().getKey("Prompt"),
                                     JOptionPane.YES_NO_OPTION,
                                     JOptionPane.INFORMATION_MESSAGE,
                                     null, options, options[0]);
        return null;
        }
          if (price > 100.0)
          {
              JOptionPane.showOptionDialog(this,
                                           I18nClient.getDM().getKey(
                  "InputPriceIsTooHigh"),
                                           I18nClient.getDM().getKey("Prompt"),
                                           JOptionPane.YES_NO_OPTION,
                                           JOptionPane.INFORMATION_MESSAGE,
                                           null, options, options[0]);
              return null;
          }
      // The plan checks sit inside the try block, so a PlanLength resource that is not a number
      // also ends in the data-format error prompt.
      if (plan.length() == 0)
        {
        JOptionPane.showOptionDialog(this,
                                     I18nClient.getDM().getKey(
            "InputConsultPlan"), I18nClient.getDM().getKey("Prompt"),
                                     JOptionPane.YES_NO_OPTION,
                                     JOptionPane.INFORMATION_MESSAGE,
                                     null, options, options[0]);
        return null;
        }
      // the maximum plan length comes from the localized resources
      if (plan.length() >= Integer.parseInt(I18nClient.getDM().getKey("PlanLength")))
        {
        JOptionPane.showOptionDialog(this,
                                     I18nClient.getDM().getKey(
            "WordIsTooMore"), I18nClient.getDM().getKey("Prompt"),
                                     JOptionPane.YES_NO_OPTION,
                                     JOptionPane.INFORMATION_MESSAGE,
                                     null, options, options[0]);
        return null;
        }
      // The teacher ID and currency come from the logged-in user, not from the form. The other
      // values are the trimmed text or the selected indices read at the top of this method.
      teacher.setTeacherID(EerayDM.getDM().getCurrentUser().getUserID());
      teacher.setSchoolName(name);
      teacher.setTeachEducation(teachEdu);
      teacher.setQualification(titleIndex);
      teacher.setEduLevel(eduLevel);
      teacher.setSubject(subject);
      teacher.setConsultPlan(plan);
      teacher.setTeachgrade(grade);
      teacher.setPrice(price);
      teacher.setCurrency(EerayDM.getDM().getCurrentUser().getCurrency());
      return teacher;
      }
    catch (NumberFormatException ex)
      {
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("DataFormatError"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
                                   null, options, options[0]);
      return null;
      }

    }
  /**
   * onCancel 取消注册
   *
   * @param e ActionEvent
   */
  public void onCancel(ActionEvent e)
    {
    // dispose closes the modal dialog without sending anything. Any text typed into the form is
    // discarded.
    this.dispose();
    }
  /**
   * 提供职称帮助信息
   * @param event ActionEvent
   */
  public void onHelp(ActionEvent event){
      // The help dialog is centred and then shown. It is created new on every click, so no state
      // is kept between clicks.
      ProfessionalTitleDialog dialog = new ProfessionalTitleDialog();
      Tools.center(dialog);
      dialog.setVisible(true);
  }

  }
