/*
 * Shows a form in which the current user applies to register as a doctor: hospital name, section,
 * specialties, qualification, education level, a per-minute price and a consult plan, beside a
 * read-only introduction text. The constructors run buildLayout, then loadInitialData to fill the
 * three combos, the currency label and the introduction from a text resource inside a jar, then
 * pack. onSubmit asks validateAndBuildDto for a DoctorDto; that method shows a prompt and returns
 * null at the first bad field. A non-null result is sent to the remote user manager, and on
 * success this dialog closes and a success dialog opens. The help button opens a separate dialog
 * through showAgreement.
 */
package app.expert.register;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.DoctorDto;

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

import util.AppLog;
import util.Tools;

import whiteBoard.BackgroundImagePanel;

public class DoctorInfoDialog extends JDialog {

  JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
  XYLayout backgroundLayout = new XYLayout();
  JLabel hospitalNameLabel = new JLabel();
  JLabel sectionLabel = new JLabel();
  JTextField hospitalNameField = new JTextField();
  JPanel contentPanel = new JPanel();
  XYLayout contentLayout = new XYLayout();
  JLabel placeholderLabel = new JLabel();
  JComboBox sectionCombo = new JComboBox();
  JLabel eduLevelLabel = new JLabel();
  JLabel qualificationLabel = new JLabel();
  JComboBox eduLevelCombo = new JComboBox();
  JComboBox qualificationCombo = new JComboBox();
  JButton submitButton = new JButton();
  JButton cancelButton = new JButton();
  JLabel priceLabel = new JLabel();
  JLabel specialtiesLabel = new JLabel();
  JTextField specialtiesField = new JTextField();
  ButtonGroup buttonGroup = new ButtonGroup();
  JLabel perMinuteLabel = new JLabel();
  /**
   * Stored by the one-argument constructor and null after the no-arg one. The methods here build a
   * fresh DoctorDto rather than reading this one.
   */
  DoctorDto doctor = null;
  JPanel basicInfoPanel = new JPanel();
  XYLayout basicInfoLayout = new XYLayout();
  JLabel basicInfoLabel = new JLabel();
  JLabel consultServiceLabel = new JLabel();
  JPanel consultPanel = new JPanel();
  XYLayout consultLayout = new XYLayout();
  /**
   * Holds the consult plan; it is shown inside introScroll, not placed on consultPanel directly.
   */
  JTextArea consultPlanArea = new JTextArea();
  JLabel consultPlanLabel = new JLabel();
  BorderLayout contentPaneLayout = new BorderLayout();
  /**
   * Read-only area that loadInitialData fills with the introduction text.
   */
  JTextArea introArea = new JTextArea();
  JLabel introLabel = new JLabel();
  JLabel consultPlanLengthLabel = new JLabel();
  /**
   * Its text is parsed and range-checked only in validateAndBuildDto.
   */
  JFormattedTextField priceField = new JFormattedTextField();
  /**
   * Scrolls consultPlanArea, which buildLayout places in its viewport.
   */
  JScrollPane introScroll = new JScrollPane();
  JButton helpButton = new JButton();
  JLabel currencyLabel = new JLabel();
  /**
   * Order matters here. loadInitialData runs after buildLayout so the user's currency text
   * replaces the CurrencyCaption label set there, and pack runs last so sizes include the loaded
   * content. Exceptions are printed and leave a partly built dialog.
   */
  public DoctorInfoDialog(DoctorDto doctor) {
    super(EerayDM.getDM().getMainFrame());
    this.doctor=doctor;
    try {
      buildLayout();
      loadInitialData();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace(System.err);
    }
  }
  
  /**
   * Same build sequence as the other constructor, with no DoctorDto stored.
   */
  public DoctorInfoDialog() {
    super(EerayDM.getDM().getMainFrame());
    this.doctor=null;
    try {
      buildLayout();
      loadInitialData();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace(System.err);
    }
  }
  
  void loadInitialData() {
    // Fills the education, qualification and section combos through EerayConstants.
    // validateAndBuildDto later treats index 0 of each as no selection.
    EerayConstants.initEduLevel(eduLevelCombo);
    EerayConstants.initQualification(qualificationCombo);
    EerayConstants.initHospital_Section(sectionCombo);
    // Overwrites the caption set in buildLayout with the text for the current user's currency
    // code.
    currencyLabel.setText(EerayConstants.strCurrency(EerayDM.getDM().getCurrentUser().getCurrency()));
    String userDir=System.getProperty("user.dir");
    URL url = null;
    try {
      // Builds a jar URL under the working directory. The entry name comes from the localized
      // VIPRegisterAttentions key, so each language can point at its own file.
      url = new URL("jar:file:"+userDir+"/eerayQuanoTec.jar!/pelreVo/agreement/"+I18nClient.getDM().getKey("VIPRegisterAttentions"));
    }
    catch(MalformedURLException ex) {
      // On a malformed URL only an error is logged and url stays null, so the open below throws
      // and lands in the generic catch.
      AppLog.error(ex.getMessage());
    }
    BufferedReader reader = null;
    try {
      InputStreamReader isReader = new InputStreamReader(url.openStream());
      reader = new BufferedReader(isReader);
      String doc="",data;
      // Appends a newline after every line, so the text keeps its line breaks and ends with one.
      while ((data = reader.readLine()) != null) { doc += (data + "\n"); }
      introArea.setText(doc);
    }
    catch (Exception ex) {
      // Any failure to open or read leaves introArea empty and prints the message with the URL,
      // which is null in the malformed case.
      System.err.println(I18nClient.getDM().getKey("NotOpenFile")+url);
    }
    finally {
      // Closes the reader whether or not reading succeeded; a failure while closing is ignored.
      if (reader != null) {
        try { reader.close(); } catch (IOException ex) { }
      }
    }
   
  }
  
  //Component initialization
  private void buildLayout() throws Exception  {
    Font f=I18nClient.getDM().getFont();
    backgroundPanel.setLayout(backgroundLayout);
    hospitalNameLabel.setFont(f);
    hospitalNameLabel.setToolTipText("");
    hospitalNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    hospitalNameLabel.setText(I18nClient.getDM().getKey("HospitalName"));
    sectionLabel.setFont(f);
    sectionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sectionLabel.setText(I18nClient.getDM().getKey("Section"));
    contentPanel.setFont(f);
    contentPanel.setOpaque(false);
    contentPanel.setBorder(BorderFactory.createEtchedBorder());
    contentPanel.setPreferredSize(new Dimension(500, 213));
    contentPanel.setLayout(contentLayout);
    placeholderLabel.setFont(f);
    eduLevelLabel.setFont(f);
    eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
    qualificationLabel.setFont(f);
    qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    qualificationLabel.setText(I18nClient.getDM().getKey("DoctorQualification"));
    hospitalNameField.setFont(f);
    hospitalNameField.setEditable(true);
    hospitalNameField.setText("");
    submitButton.setFont(f);
    submitButton.setToolTipText("");
    submitButton.setText(I18nClient.getDM().getKey("SubmitApplication"));
    submitButton.addActionListener(new DoctorSubmitListener(this));
    cancelButton.setFont(f);
    cancelButton.setText(I18nClient.getDM().getKey("Cancel"));
    cancelButton.addActionListener(new PanelActionForwarder(this));
    priceLabel.setFont(f);
    priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    priceLabel.setText(I18nClient.getDM().getKey("Price"));
    specialtiesLabel.setFont(f);
    specialtiesLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    specialtiesLabel.setText(I18nClient.getDM().getKey("Specialties"));
    sectionCombo.setFont(f);
    sectionCombo.setToolTipText("");
    sectionCombo.setActionCommand("");
    specialtiesField.setFont(f);
    specialtiesField.setToolTipText("请输入专业特长(input please)");
    specialtiesField.setEditable(true);
    specialtiesField.setActionCommand("");
    eduLevelCombo.setFont(f);
    eduLevelCombo.setEditable(false);
    eduLevelCombo.setActionCommand("");
    qualificationCombo.setFont(f);
    qualificationCombo.setToolTipText("");
    qualificationCombo.setEditable(false);
    qualificationCombo.setActionCommand("");
    perMinuteLabel.setFont(f);
    perMinuteLabel.setText(I18nClient.getDM().getKey("PerMinute"));
    backgroundPanel.setFont(f);
    // Sets the background to 700 by 580 so pack() produces that content size for the absolute
    // layout.
    backgroundPanel.setPreferredSize(new Dimension(700, 580));
    basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
    basicInfoPanel.setLayout(basicInfoLayout);
    basicInfoLabel.setFont(f);
    basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
    consultServiceLabel.setFont(f);
    consultServiceLabel.setText(I18nClient.getDM().getKey("ConsultServiceInfo"));
    consultPanel.setBorder(BorderFactory.createEtchedBorder());
    consultPanel.setLayout(consultLayout);
    consultPlanArea.setBorder(null);
    consultPlanArea.setEditable(true);
    consultPlanArea.setLineWrap(true);
    consultPlanArea.setWrapStyleWord(true);
    consultPlanLabel.setFont(f);
    consultPlanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    consultPlanLabel.setText(I18nClient.getDM().getKey("ConsultPlan"));
    // The window close box does nothing, so the dialog closes only through code calling dispose,
    // such as onSubmit after registration or onCancel.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    // Modal, so a caller's setVisible(true) blocks until this dialog is hidden or disposed.
    setModal(true);
    setResizable(false);
    setTitle(I18nClient.getDM().getKey("DoctorRegisterInfo"));
    getContentPane().setLayout(contentPaneLayout);
    introArea.setBorder(BorderFactory.createLoweredBevelBorder());
    introArea.setEditable(false);
    introArea.setLineWrap(true);
    introArea.setWrapStyleWord(true);
    introLabel.setFont(f);
    introLabel.setText(I18nClient.getDM().getKey("DoctorApplyIntroduction"));
    consultPlanLengthLabel.setFont(f);
    consultPlanLengthLabel.setToolTipText("");
    consultPlanLengthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    consultPlanLengthLabel.setText(I18nClient.getDM().getKey("ConsultPlanLength"));
    introScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    helpButton.setFont(f);
    helpButton.setText("?");
    // The ? button reaches showAgreement through AgreementOpenListener.
    helpButton.addActionListener(new AgreementOpenListener(this));
    currencyLabel.setFont(f);
    currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    // Placeholder text only; loadInitialData replaces it with the current user's currency.
    currencyLabel.setText(I18nClient.getDM().getKey("CurrencyCaption"));
    getContentPane().add(backgroundPanel, BorderLayout.CENTER);
    contentPanel.add(consultServiceLabel, new XYConstraints(221, 205, -1, -1));
    contentPanel.add(basicInfoLabel, new XYConstraints(222, 13, -1, -1));
    consultPanel.add(placeholderLabel, new XYConstraints(21, 68, -1, -1));
    // The scroll pane wraps consultPlanArea, so a long plan scrolls. introArea is added to
    // contentPanel directly and wraps without a scroll bar.
    introScroll.getViewport().add(consultPlanArea);
    basicInfoPanel.add(hospitalNameLabel, new XYConstraints(33, 8, 90, -1));
    basicInfoPanel.add(helpButton, new XYConstraints(279, 100, -1, 23));
    // basicInfoPanel sits at (221, 31) in contentPanel, which sits at (17, 13) in the background.
    // So this field starts at x = 17 + 221 + 132 = 370 in the background.
    basicInfoPanel.add(hospitalNameField, new XYConstraints(132, 6, 234, 23));
    basicInfoPanel.add(qualificationCombo, new XYConstraints(132, 100, 136, 23));
    consultPanel.add(currencyLabel, new XYConstraints(226, 9, 48, 18));
    consultPanel.add(priceField, new XYConstraints(132, 8, 92, 22));
    consultPanel.add(perMinuteLabel, new XYConstraints(273, 9, -1, -1));
    contentPanel.add(introLabel, new XYConstraints(18, 10, 193, -1));
    contentPanel.add(basicInfoPanel, new XYConstraints(221, 31, 419, 163));
    basicInfoPanel.add(sectionLabel, new XYConstraints(33, 39, 90, -1));
    basicInfoPanel.add(specialtiesLabel, new XYConstraints(33, 71, 90, -1));
    basicInfoPanel.add(qualificationLabel, new XYConstraints(33, 102, 90, -1));
    basicInfoPanel.add(eduLevelLabel, new XYConstraints(33, 133, 90, -1));
    backgroundPanel.add(cancelButton, new XYConstraints(364, 529, 90, -1));
    backgroundPanel.add(submitButton, new XYConstraints(248, 529, 90, -1));
    consultPanel.add(introScroll, new XYConstraints(132, 41, 268, 207));
    consultPanel.add(consultPlanLabel, new XYConstraints(31, 119, 92, -1));
    consultPanel.add(consultPlanLengthLabel, new XYConstraints(31, 137, 92, -1));
    contentPanel.add(consultPanel, new XYConstraints(222, 221, 419, 264));
    contentPanel.add(introArea, new XYConstraints(18, 32, 193, 452));
    backgroundPanel.add(contentPanel, new XYConstraints(17, 13, 662, 502));
    consultPanel.add(priceLabel, new XYConstraints(5, 9, 118, -1));
    basicInfoPanel.add(specialtiesField, new XYConstraints(132, 69, 234, 23));
    basicInfoPanel.add(sectionCombo, new XYConstraints(132, 37, 188, 23));
    basicInfoPanel.add(eduLevelCombo, new XYConstraints(132, 131, 188, 23));
    // Makes submit the default button, so Enter in a text field with no listener of its own
    // activates it. The consult plan area keeps Enter for new lines.
    getRootPane().setDefaultButton(submitButton);
  }

  public void onSubmit(ActionEvent e) {
    DoctorDto dto=validateAndBuildDto();
    // A null result means a prompt was already shown for the first bad field, so nothing more
    // happens and the form stays open for correction.
    if (dto==null)
      return;
    try 
    {
      // Sends the validated DTO to the remote user manager; only a RemoteException is caught
      // below.
      ServiceStubRegistry.getInstance().getUserManager2().registerAsDoctor(dto);
      DoctorRegisterSuccessDialog dlg = new DoctorRegisterSuccessDialog();
      Tools.center(dlg);
      // This dialog is disposed before the success dialog is shown.
      dispose();
      dlg.setVisible(true);
    }
    catch(RemoteException ex) {
      // On a remote failure the localized RegisterError message is shown and the dialog stays
      // open, so the user can resubmit without retyping.
      I18nClient.getDM().showException(this, ex, "RegisterError");
    }
  }
  
  /**
   * Checks fields in a fixed order: hospital name, section, specialties, qualification, education
   * level, price present, plan present, plan length, then price value. It returns null at the
   * first failure after showing that field's prompt. The combos' selected indices are stored
   * directly as the section, qualification and education codes.
   */
  DoctorDto validateAndBuildDto() {
    DoctorDto dto=new DoctorDto();
  
    String subject=specialtiesField.getText().trim();
    String consultPlan=consultPlanArea.getText().trim();
    String strPrice=priceField.getText();
    String hospitalName=hospitalNameField.getText().trim();
    int section=sectionCombo.getSelectedIndex();
    int qualification=qualificationCombo.getSelectedIndex();
    int eduLevel=eduLevelCombo.getSelectedIndex();
    
    // This one-element options array makes each pane show a single Ok button even though
    // YES_NO_OPTION is requested.
    Object[] options = {I18nClient.getDM().getKey("Ok")};
    
    if (hospitalName.length()==0) {
      JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputHospitalName"), I18nClient.getDM().getKey("Prompt"), 
      JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
      null, options, options[0]);
      return null;
    }
    // Index 0 in each combo counts as no selection, so leaving the first entry chosen fails the
    // check.
    if (section==0) {
      JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("SelectSection"), I18nClient.getDM().getKey("Prompt"), 
      JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
      null, options, options[0]);
      return null;
    }
    if (subject.length()==0) {
      JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputSpeciality"), I18nClient.getDM().getKey("Prompt"), 
         JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
         null, options, options[0]);
      return null;
    }
    if (qualification==0) {
      JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("SelectDoctorQualification"), I18nClient.getDM().getKey("Prompt"), 
         JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
         null, options, options[0]);
      return null;
    }
    if (eduLevel==0) {
      JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("SelectEduLevel"), I18nClient.getDM().getKey("Prompt"), 
      JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
      null, options, options[0]);
      return null;
    }
    // Untrimmed text is tested here, so a price of only spaces passes this check, then fails
    // Double.parseDouble and gets the DataFormatError prompt.
    if (priceField.getText().length()==0) {
      JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputPrice"), I18nClient.getDM().getKey("Prompt"), 
       JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
       null, options, options[0]);
      return null;
    }
    if (consultPlan.length()==0) {
      JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("ConsultPlanCannotBeBlank"), I18nClient.getDM().getKey("Prompt"), 
      JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
      null, options, options[0]);
      return null;
    }
    // PlanLength must resolve to an integer string, and the limit is exclusive. With a value of
    // 200, a 199-character trimmed plan passes and a 200-character one is rejected. A non-numeric
    // value throws out of this method, since this parse sits outside the try.
    if (consultPlan.length()>=Integer.parseInt(I18nClient.getDM().getKey("PlanLength"))) {
      JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("WordIsTooMore"),I18nClient.getDM().getKey("Prompt"), 
      JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
      null, options, options[0]);
      return null;
    }
    try {
      // Double.parseDouble ignores surrounding whitespace, so " 12.5 " is accepted as 12.5. Text
      // such as "abc" jumps to the catch below.
      double price=Double.parseDouble(strPrice);
      // Zero and negative prices are rejected here. The next check caps the price at 100: 100
      // passes and 100.01 is rejected.
      if (price<=0) {
        JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputPositiveNumberPrompt"), I18nClient.getDM().getKey("Prompt"),
        JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
        null, options, options[0]);
        return null;
      }
      if (price>100) {
        JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputPriceIsTooHigh"), I18nClient.getDM().getKey("Prompt"),
        JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
        null, options, options[0]);
        return null;
      }
      // The DTO is filled only after every check passes. It takes the current user's ID and
      // currency rather than anything typed in.
      dto.setDoctorID(EerayDM.getDM().getCurrentUser().getUserID());
      dto.setHospitalName(hospitalName);
      dto.setSection(section);
      dto.setQualification(qualification);
      dto.setEduLevel(eduLevel);
      dto.setSubject(subject);
      dto.setConsultPlan(consultPlan);
      dto.setPrice(price);
      dto.setCurrency(EerayDM.getDM().getCurrentUser().getCurrency());
      return dto;
    }
    catch (NumberFormatException ex) {
      JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("DataFormatError"), I18nClient.getDM().getKey("Prompt"),
      JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
      null, options, options[0]);
      return null;
    }
  }
  
  public void onCancel(ActionEvent e) {
    // Closes without validation or any remote call.
    dispose();
  }
  
  public void showAgreement(ActionEvent e) {
    // Opens ProfessionalTitleDialog centred through Tools.center, without reading any field of
    // this form.
    ProfessionalTitleDialog dlg=new ProfessionalTitleDialog();
    Tools.center(dlg);
    dlg.setVisible(true);
  }
}
