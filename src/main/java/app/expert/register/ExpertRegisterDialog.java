/*
 * Shows a modal form where the current user applies to become an expert, giving field, employer,
 * specialties, qualification, education level, a per-minute price and a consultation plan. Each
 * constructor runs jbInit to build localized components into nested XYLayout panels, then
 * loadFormData to fill the combo boxes, the currency caption and the introduction text read from a
 * jar, then pack. On submit, collectExpertDto validates the inputs in a fixed order, shows the
 * first problem and returns null, or returns a filled ExpertDto. submitRegistration sends that DTO
 * over RMI and then replaces this dialog with a success dialog. submitRegistration, closeDialog,
 * showHelp and noOp are public and take an ActionEvent, the same parameter as
 * ActionListener.actionPerformed.
 */
package app.expert.register;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.ExpertDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;
import pelreVo.ProfessionalTitleDialog;
import pelreVo.ServiceStubRegistry;

import util.AppLog;
import util.Tools;

import whiteBoard.BackgroundImagePanel;

/**
 * Components are package-private fields created at declaration, so jbInit only configures and
 * places them.
 */
public class ExpertRegisterDialog extends JDialog {
  /**
   * Root panel placed in the center of the content pane; it holds mainPanel and the two bottom
   * buttons at fixed coordinates.
   */
  JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
  XYLayout backgroundLayout = new XYLayout();
  
  JLabel employerLabel = new JLabel();
  JLabel qualificationLabel = new JLabel();
  /**
   * The selected index, not the item text, is sent as the expert's field, and index 0 is refused
   * by collectExpertDto; the qualification and education level boxes below work the same way.
   */
  JComboBox fieldComboBox = new JComboBox();

  JPanel mainPanel = new JPanel();
  XYLayout mainPanelLayout = new XYLayout();
  
  JLabel placeholderLabel = new JLabel();
  JComboBox qualificationComboBox = new JComboBox();
  JLabel eduLevelLabel = new JLabel();
  JLabel fieldLabel = new JLabel();
  JComboBox eduLevelComboBox = new JComboBox();
  JTextField companyField = new JTextField();
  JButton submitButton = new JButton();
  JButton cancelButton = new JButton();
  JLabel priceLabel = new JLabel();
  JLabel specialtiesLabel = new JLabel();
  /**
   * Read as plain text and parsed with Double.parseDouble in collectExpertDto; no formatter is set
   * on it here.
   */
  JFormattedTextField priceField = new JFormattedTextField();
  JTextField subjectField = new JTextField();
  ButtonGroup buttonGroup = new ButtonGroup();
  JLabel perMinuteLabel = new JLabel();
  JLabel hiddenLabel = new JLabel();

  /**
   * Stored by the ExpertDto constructor and null from the no-arg one; submitRegistration and
   * collectExpertDto each work on a local ExpertDto of the same name instead.
   */
  ExpertDto expert = null;

  JPanel basicInfoPanel = new JPanel();
  XYLayout basicInfoLayout = new XYLayout();
  JLabel basicInfoLabel = new JLabel();
  JLabel consultServiceInfoLabel = new JLabel();
  JPanel consultPanel = new JPanel();
  XYLayout consultPanelLayout = new XYLayout();
  /**
   * Its trimmed text must be non-empty and shorter than the localized PlanLength value to pass
   * validation.
   */
  JTextArea consultPlanArea = new JTextArea();
  JLabel consultPlanLabel = new JLabel();
  BorderLayout contentLayout = new BorderLayout();
  /**
   * Read-only text, filled from the jar file in loadFormData.
   */
  JTextArea introArea = new JTextArea();
  JLabel introLabel = new JLabel();
  JLabel consultPlanLengthLabel = new JLabel();
  JScrollPane consultPlanScroll = new JScrollPane();
  JButton helpButton = new JButton();
  JLabel currencyLabel = new JLabel();

  /**
   * The order matters: jbInit creates and places the components, loadFormData then fills them and
   * overwrites the currency caption, and pack sizes the dialog from the finished content. Any
   * exception is only printed, so a partly built dialog is still returned.
   */
  public ExpertRegisterDialog(ExpertDto expert) {
    super(EerayDM.getDM().getMainFrame());
    this.expert = expert;
    try {
      jbInit();
      loadFormData();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace(System.err);
    }
  }
  /**
   * Same sequence as the other constructor, with no ExpertDto kept.
   */
  public ExpertRegisterDialog() {
    super(EerayDM.getDM().getMainFrame());
    this.expert = null;
    try {
      jbInit();
      loadFormData();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace(System.err);
    }
  }
  /**
   * 加载当前页面所有表单的数据
   */
  void loadFormData() {
    // The combo boxes are filled here rather than in jbInit; collectExpertDto treats index 0 of
    // each as no choice made.
    EerayConstants.initEduLevel(eduLevelComboBox);
    EerayConstants.initField_Of_Expert(fieldComboBox);
    EerayConstants.initQualification(qualificationComboBox);
    // Replaces the CurrencyCaption text set in jbInit with the name of the current user's
    // currency, which is also the currency later stored in the ExpertDto.
    currencyLabel.setText(EerayConstants.strCurrency(EerayDM.getDM().getCurrentUser().getCurrency()));

    //获取项目所在的路径
    String rootPath = System.getProperty("user.dir");
    // Stays null if the URL below is malformed, and that null makes the read block fail.
    URL url = null;
    // The intro text is read from a localized file inside eerayQuanoTec.jar in the working
    // directory. The program must be started from the folder that holds that jar.
    try {
      //打开jar包中的注册说明文本
      url = new URL("jar:file:" + rootPath + "/eerayQuanoTec.jar!/pelreVo/agreement/" +
        I18nClient.getDM().getKey("VIPRegisterAttentions"));
    }
    catch (MalformedURLException urle) {
      // Only logged; the read block then reports the missing file.
      AppLog.error(urle.getMessage());
    }

    BufferedReader br = null;
    try {
      // Any failure here, including the NullPointerException from a null url, reaches the catch
      // below and leaves introArea with its empty initial text.
      InputStreamReader in =
        new InputStreamReader(url.openStream());
      br = new BufferedReader(in);
      String str = "";
      String newline;
      // Lines are joined with \n whatever the file's line endings, and a \n also follows the last
      // line: a CRLF b becomes a LF b LF.
      while ( (newline = br.readLine()) != null) {
        str += newline + "\n";
      }
      introArea.setText(str);

    }
    catch (Exception ex) {
      // Reports the localized NotOpenFile message with the URL to stderr; the dialog still opens
      // without intro text.
      System.err.println(I18nClient.getDM().getKey("NotOpenFile") + url);

    }
    finally {
      // br is null when opening failed, so there is nothing to close; an error while closing is
      // ignored.
      if (br != null) {
        try {
          br.close();
        }
        catch (IOException ignore) {
        }
      }
    }
  }
  /**
   * Sets the font, localized text and behavior of each component, attaches listener objects built
   * on this dialog to the buttons and the price field, then nests the panels: backgroundPanel in
   * the content pane, mainPanel in backgroundPanel, and basicInfoPanel and consultPanel in
   * mainPanel, all at absolute XYLayout positions.
   */
  private void jbInit() throws Exception {
    // One font from I18nClient is applied to almost every component, so localized text renders
    // with it.
    Font f = I18nClient.getDM().getFont();
    backgroundPanel.setLayout(backgroundLayout);
    employerLabel.setFont(f);
    employerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    employerLabel.setText(I18nClient.getDM().getKey("Employer"));
    qualificationLabel.setFont(f);
    qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    qualificationLabel.setText(I18nClient.getDM().getKey("Qualification"));
    mainPanel.setFont(f);
    // Not opaque, so backgroundPanel's painting shows through around the inner panels.
    mainPanel.setOpaque(false);
    mainPanel.setBorder(BorderFactory.createEtchedBorder());
    mainPanel.setPreferredSize(new Dimension(500, 213));
    mainPanel.setLayout(mainPanelLayout);
    placeholderLabel.setFont(f);
    eduLevelLabel.setFont(f);
    eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
    fieldLabel.setFont(f);
    fieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    fieldLabel.setText(I18nClient.getDM().getKey("Field"));
    fieldComboBox.setFont(f);
    fieldComboBox.setToolTipText("请输入（input please）");
    fieldComboBox.setEditable(false);
    submitButton.setFont(f);
    submitButton.setToolTipText("");
    submitButton.setText( I18nClient.getDM().getKey("SubmitApplication"));
    submitButton.addActionListener(new FormRelayListener(this));
    cancelButton.setFont(f);
    cancelButton.setMargin(new Insets(2, 2, 2, 2));
    cancelButton.setText(I18nClient.getDM().getKey("Cancel"));
    cancelButton.addActionListener(new ExpertCloseListener(this));
    priceLabel.setFont(f);
    // Alignment 4 equals SwingConstants.RIGHT, matching the labels that use the named constant.
    priceLabel.setHorizontalAlignment(4);
    priceLabel.setText(I18nClient.getDM().getKey( "Price"));
    specialtiesLabel.setFont(f);
    specialtiesLabel.setHorizontalAlignment(4);
    specialtiesLabel.setText(I18nClient.getDM().getKey( "Specialties"));
    qualificationComboBox.setFont(f);
    qualificationComboBox.setToolTipText("");
    qualificationComboBox.setEditable(false);
    qualificationComboBox.setActionCommand("");
    subjectField.setFont(f);
    subjectField.setToolTipText("请输入（input please）");
    subjectField.setEditable(true);
    subjectField.setActionCommand("");
    eduLevelComboBox.setFont(f);
    eduLevelComboBox.setEditable(false);
    eduLevelComboBox.setActionCommand("");
    priceField.setFont(f);
    priceField.setToolTipText("");
    priceField.setEditable(true);
    priceField.setActionCommand("");
    priceField.addActionListener(new RegisterCancelListener(this));
    companyField.setFont(f);
    companyField.setToolTipText("请输入（input please）");
    companyField.setEditable(true);
    companyField.setActionCommand("");
    perMinuteLabel.setFont(f);
    perMinuteLabel.setText(I18nClient.getDM().getKey( "PerMinute"));
    backgroundPanel.setFont(f);
    backgroundPanel.setPreferredSize(new Dimension(640, 600));
    hiddenLabel.setFont(f);
    basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
    basicInfoPanel.setLayout(basicInfoLayout);
    basicInfoLabel.setFont(f);
    basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
    consultServiceInfoLabel.setFont(f);
    consultServiceInfoLabel.setText(I18nClient.getDM().getKey("ConsultServiceInfo"));
    consultPanel.setBorder(BorderFactory.createEtchedBorder());
    consultPanel.setLayout(consultPanelLayout);
    consultPlanArea.setBorder(null);
    consultPlanArea.setEditable(true);
    // Word wrapping, together with the horizontal scroll bar set to never show below, keeps long
    // plans within the width of the scroll pane.
    consultPlanArea.setLineWrap(true);
    consultPlanArea.setWrapStyleWord(true);
    consultPlanLabel.setFont(f);
    consultPlanLabel.setHorizontalAlignment(4);
    consultPlanLabel.setText(I18nClient.getDM().getKey("ConsultPlan"));
    // Modal: input to the owner frame is blocked until this dialog is disposed.
    setModal(true);
    setResizable(false);
    setTitle(I18nClient.getDM().getKey("ExpertRegisterInfo"));
    getContentPane().setLayout(contentLayout);
    introArea.setBorder(BorderFactory.createLoweredBevelBorder());
    introArea.setEditable(false);
    introArea.setLineWrap(true);
    introArea.setWrapStyleWord(true);
    introLabel.setFont(f);
    introLabel.setText(I18nClient.getDM().getKey("ExpertRegisterIntroduction"));
    consultPlanLengthLabel.setFont(f);
    consultPlanLengthLabel.setHorizontalAlignment(4);
    consultPlanLengthLabel.setText(I18nClient.getDM().getKey("ConsultPlanLength"));
    consultPlanScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.
                                                   HORIZONTAL_SCROLLBAR_NEVER);
    consultPlanScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    helpButton.setFont(f);
    helpButton.setText("?");
    helpButton.addActionListener(new ExpertHelpListener(this));
    currencyLabel.setFont(f);
    currencyLabel.setHorizontalAlignment(4);
    // Placeholder caption only; loadFormData replaces it with the user's currency.
    currencyLabel.setText(I18nClient.getDM().getKey("CurrencyCaption"));
    backgroundPanel.add(hiddenLabel, new XYConstraints(19, 269, -1, -1));
    getContentPane().add(backgroundPanel, BorderLayout.CENTER);
    // introArea is added directly, not inside a scroll pane, so its 193 by 492 box shows only the
    // text that fits.
    mainPanel.add(introArea,        new XYConstraints(18, 32, 193, 492));
    mainPanel.add(consultServiceInfoLabel,        new XYConstraints(226, 205, -1, -1));
    mainPanel.add(basicInfoLabel, new XYConstraints(227, 12, -1, -1));
    mainPanel.add(consultPanel,      new XYConstraints(224, 225, 348, 299));
    backgroundPanel.add(mainPanel,           new XYConstraints(24, 11, 592, 535));
    consultPanel.add(placeholderLabel,       new XYConstraints(21, 68, -1, -1));
    mainPanel.add(basicInfoPanel,     new XYConstraints(226, 31, 346, 173));
    // consultPlanArea is reached only through this scroll pane; consultPanel adds the scroll pane,
    // not the area.
    consultPlanScroll.getViewport().add(consultPlanArea, null);
    backgroundPanel.add(submitButton,    new XYConstraints(170, 555, 102, -1));
    backgroundPanel.add(cancelButton,   new XYConstraints(350, 555, 69, -1));
    basicInfoPanel.add(eduLevelLabel,  new XYConstraints(4, 142, 93, -1));
    consultPanel.add(priceField,    new XYConstraints(101, 8, 93, 23));
    mainPanel.add(introLabel, new XYConstraints(20, 11, 193, -1));
    consultPanel.add(consultPlanScroll,     new XYConstraints(101, 41, 230, 239));
    consultPanel.add(priceLabel, new XYConstraints(1, 10, 98, -1));
    consultPanel.add(consultPlanLabel,  new XYConstraints(2, 135, 97, -1));
    consultPanel.add(consultPlanLengthLabel,     new XYConstraints(9, 151, 90, 21));
    consultPanel.add(perMinuteLabel,    new XYConstraints(254, 8, -1, -1));
    consultPanel.add(currencyLabel,  new XYConstraints(197, 8, 58, -1));
    basicInfoPanel.add(fieldComboBox, new XYConstraints(100, 5, 219, 23));
    basicInfoPanel.add(companyField, new XYConstraints(100, 39, 219, 23));
    basicInfoPanel.add(subjectField, new XYConstraints(100, 72, 219, 23));
    basicInfoPanel.add(qualificationComboBox, new XYConstraints(100, 106, 136, 23));
    // The ? button sits to the right of qualificationComboBox on the same row, at y 106.
    basicInfoPanel.add(helpButton, new XYConstraints(249, 106, 43, 23));
    basicInfoPanel.add(specialtiesLabel, new XYConstraints(4, 74, 93, -1));
    basicInfoPanel.add(fieldLabel, new XYConstraints(4, 8, 93, -1));
    basicInfoPanel.add(employerLabel, new XYConstraints(4, 42, 93, -1));
    basicInfoPanel.add(qualificationLabel, new XYConstraints(4, 108, 93, -1));
    basicInfoPanel.add(eduLevelComboBox,      new XYConstraints(100, 139, 192, 23));

    // Enter triggers submitButton unless the focused component handles Enter itself.
    getRootPane().setDefaultButton(submitButton);
  }

  /**
   * 提交专家注册请求
   */
  public void submitRegistration(ActionEvent e) {
    ExpertDto expert = collectExpertDto();
    // Null means collectExpertDto has already shown the reason, so the dialog stays open for
    // correction.
    if(expert == null)
      return ;

    try {
      //提交专家注册请求
      ServiceStubRegistry.getInstance().getUserManager2().registerAsExpert(expert);
      DoctorRegisterSuccessDialog dialog = new DoctorRegisterSuccessDialog();
      Tools.center(dialog);
      // Disposed before the success dialog is shown, so only the success dialog remains on screen.
      this.dispose();
      dialog.setVisible(true);
    }
    catch(RemoteException ex) {
      // A remote failure is reported with the RegisterError key, and the form stays open with its
      // input so the user can retry.
      I18nClient.getDM().showException(this, ex, "RegisterError");
    }

  }

  /**
   * 收集并校验表单数据，如果有错，显示错误信息并返回null
   */
  ExpertDto collectExpertDto() {
    ExpertDto expert = new ExpertDto();
    String company = companyField.getText().trim();
    int field = fieldComboBox.getSelectedIndex();
    int qualification = qualificationComboBox.getSelectedIndex();
    int eduLevel = eduLevelComboBox.getSelectedIndex();
    String subject = subjectField.getText().trim();
    String consultPlan = consultPlanArea.getText().trim();
    //在对话框中显示的按钮上的文字
    Object[] options = {
      I18nClient.getDM().getKey("Ok")
    };
    // Index 0 of each combo box counts as no selection.
    if(field == 0) {
      JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("SelectField"),
                                   I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
    }else if(company.length() == 0) {
      JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputServiceCompany"),
                                   I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
    }else if(qualification == 0) {
      JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputQualification"),
                                   I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
    }else if(subject.length() == 0) {
      JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("inputSpecialties"),
                                   I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
    }else if(eduLevel == 0) {
      JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("SelectEduLevel"),
                                   I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
    }else if(priceField.getText().length() == 0) {
      JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputPrice"),
                                   I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
    }else if(consultPlan.length() == 0) {
      JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputConsultPlan"),
                                   I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
    }else if(consultPlan.length() >= Integer.parseInt(I18nClient.getDM().getKey("PlanLength"))) {
      JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("WordIsTooMore"),
                                   I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
    }
    try {
      // Text such as 12,5 or abc fails here and ends in the DataFormatError prompt.
      double price = Double.parseDouble(priceField.getText());
      // The accepted range is above 0 and up to 100 inclusive: 0 and -3 are refused here, 100
      // passes, and 100.01 is refused below.
      if(price <= 0) {
        JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputPositiveNumber"),
                                     I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
                                     JOptionPane.INFORMATION_MESSAGE,
                                     null, options, options[0]);
        return null;
      }
      if(price > 100) {
        JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputPriceIsTooHigh"),
                                     I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
                                     JOptionPane.INFORMATION_MESSAGE,
                                     null, options, options[0]);
        return null;
      }
      //将界面上的信息封装到一个网络传输对象ExpertDto中
      expert.setExpertID(EerayDM.getDM().getCurrentUser().getUserID());
      expert.setCompany(company);
      // Field, qualification and education level are stored as combo box indexes.
      expert.setField(field);
      expert.setQualification(qualification);
      expert.setEduLevel(eduLevel);
      expert.setSubject(subject);
      expert.setConsultPlan(consultPlan);
      expert.setPrice(price);
      expert.setCurrency(EerayDM.getDM().getCurrentUser().getCurrency());
    }catch(NumberFormatException ex) {
      JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("DataFormatError"),
                                   I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION,
                                   JOptionPane.ERROR_MESSAGE,
                                   null, options, options[0]);
      return null;
    }
    // Reached only after every check passed and all the setters ran.
    return expert;
  }

  //关闭对话框
  public void closeDialog(ActionEvent e) {
    this.dispose();
  }
  /**
   * Opens ProfessionalTitleDialog centered, while this dialog stays open underneath.
   */
  public void showHelp(ActionEvent e) {
    ProfessionalTitleDialog dialog = new ProfessionalTitleDialog();
    Tools.center(dialog);
    dialog.setVisible(true);
  }

  /**
   * Empty body: an event passed here has no effect.
   */
  public void noOp(ActionEvent e) {
  }
}
