/*
 * Collects a trainer application from the current user, checks it on the client and sends it to
 * the remote user manager, then replaces itself with the success notice. Construction runs
 * buildLayout, which sets up a modal, fixed-size form of absolutely placed fields. It then runs
 * initData, which fills the choice lists and currency label and loads an introduction text from
 * the application jar, and finally pack. Submitting goes through onSubmit, which asks
 * buildTrainerDto for a filled TrainerDto; a null result means a check failed and the user has
 * already been told why. Cancelling only disposes the dialog.
 */
package app.expert.register;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.TrainerDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.InputStreamReader;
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
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;

import util.AppLog;
import util.Tools;

import whiteBoard.BackgroundImagePanel;

/**
 * Dialog in which the current user applies to register as a trainer.
 */
public class TrainerRegisterDialog extends JDialog {

	// Basic components
	  JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
	  XYLayout backgroundLayout = new XYLayout();
	  JLabel companyLabel = new JLabel();
	  JLabel trainCategoryLabel = new JLabel();
	  JTextField companyField = new JTextField();
	  JPanel formPanel = new JPanel();
	  XYLayout formLayout = new XYLayout();
	  JLabel durationLabel = new JLabel();
	  JComboBox trainCategoryCombo = new JComboBox();
	  JLabel eduLevelLabel = new JLabel();
	  JLabel qualificationLabel = new JLabel();
	  JComboBox eduLevelCombo = new JComboBox();
	  JComboBox qualificationCombo = new JComboBox();
	  JButton submitButton = new JButton();
	  JButton cancelButton = new JButton();
	  JLabel priceLabel = new JLabel();
	  JLabel trainLanguageLabel = new JLabel();
	  JFormattedTextField priceField = new JFormattedTextField();
	  JComboBox trainLanguageCombo = new JComboBox();
	  ButtonGroup genderGroup = new ButtonGroup();
	  JLabel perMinuteLabel = new JLabel();
	  JLabel feeLabel = new JLabel();
	  /**
	   * Holds the TrainerDto given to the one-argument constructor; the no-argument constructor
	   * leaves it null.
	   */
	  TrainerDto trainer = null;
	  JPanel basicInfoPanel = new JPanel();
	  XYLayout basicInfoLayout = new XYLayout();
	  JLabel basicInfoTitle = new JLabel();
	  JLabel consultInfoTitle = new JLabel();
	  JPanel consultPanel = new JPanel();
	  XYLayout consultLayout = new XYLayout();
	  JTextArea planArea = new JTextArea();
	  JLabel trainingPlanLabel = new JLabel();
	  BorderLayout contentLayout = new BorderLayout();
	  JTextArea introArea = new JTextArea();
	  JLabel introLabel = new JLabel();
	  JLabel consultPlanLengthLabel = new JLabel();
	  JLabel experienceLabel = new JLabel();
	  JTextArea experienceArea = new JTextArea();
	  JScrollPane planScroll = new JScrollPane();
	  Border etchedBorder = BorderFactory.createEtchedBorder(Color.white,
	      new Color(134, 134, 134));
	  JScrollPane experienceScroll = new JScrollPane();
	  TitledBorder titledBorder = new TitledBorder("");
	  JLabel currencyLabel = new JLabel();

	/**
	 * Both constructors run the same steps in the same order, with pack last so the size fits the
	 * finished layout. Exceptions are printed and the dialog is still returned.
	 */
	public TrainerRegisterDialog(TrainerDto aTrainer) {
        super(EerayDM.getDM().getMainFrame());
        this.trainer = aTrainer;
        try {
            buildLayout();
            initData();
            pack();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
	}
	public TrainerRegisterDialog() {
        super(EerayDM.getDM().getMainFrame());
        this.trainer = null;
        try {
            buildLayout();
            initData();
            pack();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
	}

	/**
	 * Fills the four combo boxes through EerayConstants and shows the current user's currency,
	 * then reads the trainer application notice into the read-only introArea.
	 */
	void initData() {
	    EerayConstants.initQualification(qualificationCombo);
	    EerayConstants.initEduLevel(eduLevelCombo);
	    EerayConstants.initTrain_Category(trainCategoryCombo);
	    EerayConstants.initTeach_Language(trainLanguageCombo);
	    // This runs after buildLayout, so the currency text replaces the CurrencyCaption label set
	    // there.
	    currencyLabel.setText(EerayConstants.strCurrency(EerayDM.getDM().getCurrentUser().getCurrency()));

	    // The jar is looked up in the working directory, so the client must be started from the
	    // folder that holds eerayQuanoTec.jar.
	    String baseDir = System.getProperty("user.dir");
	    URL resource = null;
	    try {
	      // The entry name under pelreVo/agreement/ comes from the localized key
	      // VIPRegisterAttentions, so the file read depends on the active language.
	      resource = new URL("jar:file:" + baseDir + "/eerayQuanoTec.jar!/pelreVo/agreement/" +
	                         I18nClient.getDM().getKey("VIPRegisterAttentions"));
	    }
	    catch (java.net.MalformedURLException ex1) {
	      // If the URL cannot be built, resource stays null and openStream below throws. The
	      // general catch then prints the not-open message followed by "null", and introArea keeps
	      // its empty text.
	      AppLog.error(ex1.getMessage());
	    }
	    java.io.BufferedReader bf = null;
	    try {
	      InputStreamReader is = new InputStreamReader(resource.openStream());
	      bf = new java.io.BufferedReader(is);
	      String lineStr = null;
	      String contentStr = "";
	      // A "\n" is added after each line, including the last, so "a\r\nb" is shown as "a\nb\n".
	      while ( (lineStr = bf.readLine()) != null) {
	        contentStr = contentStr + lineStr + "\n";
	      }
	      introArea.setText(contentStr);
	    }
	    catch (Exception ex) {
	      System.err.println(I18nClient.getDM().getKey("NotOpenFile") + resource);
	    }
	    finally {
	      // Only a reader that was opened is closed, and a close failure is ignored.
	      if (bf != null) {
	        try { bf.close(); } catch (java.io.IOException ignored) { }
	      }
	    }
	}

	/**
	 * Builds the widget tree: fonts and localized texts first, then placement. The background
	 * panel holds formPanel and the two buttons. formPanel holds the introduction on the left and
	 * two etched panels on the right: basicInfoPanel for employer, qualification, education and
	 * experience, and consultPanel for category, language, price and plan. Placement uses
	 * XYConstraints as x, y, width and height in pixels, where -1 keeps the preferred size.
	 */
	private void buildLayout() throws Exception{
		Font ft = I18nClient.getDM().getFont();
    backgroundPanel.setLayout(backgroundLayout);
    companyLabel.setFont(ft);
    companyLabel.setToolTipText("");
    companyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    companyLabel.setText(I18nClient.getDM().getKey("Company"));
    trainCategoryLabel.setFont(ft);
    trainCategoryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    trainCategoryLabel.setText(I18nClient.getDM().getKey("TrainCategory"));
    formPanel.setFont(ft);
    formPanel.setOpaque(false);
    formPanel.setBorder(BorderFactory.createEtchedBorder());
    formPanel.setPreferredSize(new Dimension(500, 213));
    formPanel.setLayout(formLayout);
    durationLabel.setFont(ft);
    eduLevelLabel.setFont(ft);
    eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
    qualificationLabel.setFont(ft);
    qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    qualificationLabel.setText(I18nClient.getDM().getKey("Qualification"));
    companyField.setFont(ft);
    companyField.setEditable(true);
    companyField.setText("");
    submitButton.setFont(ft);
    submitButton.setToolTipText("");
    submitButton.setText(I18nClient.getDM().getKey("SubmitApplication"));
    submitButton.addActionListener(new TrainerSubmitListener(this));
    cancelButton.setFont(ft);
    cancelButton.setText(I18nClient.getDM().getKey("Cancel"));
    cancelButton.addActionListener(new TrainerCancelListener(this));
    priceLabel.setFont(ft);
    priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    priceLabel.setText(I18nClient.getDM().getKey("Price"));
    trainLanguageLabel.setFont(ft);
    trainLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    trainLanguageLabel.setText(I18nClient.getDM().getKey("TrainingLanguage"));
    trainCategoryCombo.setFont(ft);
    trainCategoryCombo.setToolTipText("请输入（input please）");
    // The category combo is editable, so buildTrainerDto reads its selected item as text and may
    // receive a value the user typed rather than one from the list.
    trainCategoryCombo.setEditable(true);
    trainCategoryCombo.setActionCommand("");
    trainLanguageCombo.setFont(ft);
    trainLanguageCombo.setToolTipText("请输入（input please）");
    // Although this combo is editable, only its index is used later; typed text that matches no
    // entry gives index -1, which buildTrainerDto rejects.
    trainLanguageCombo.setEditable(true);
    trainLanguageCombo.setActionCommand("");
    eduLevelCombo.setFont(ft);
    eduLevelCombo.setEditable(false);
    eduLevelCombo.setActionCommand("");
    priceField.setFont(ft);
    priceField.setToolTipText("");
    priceField.setEditable(true);
    priceField.setActionCommand("");
    qualificationCombo.setFont(ft);
    qualificationCombo.setToolTipText("请输入（input please）");
    // Education and qualification are not editable, so their values come only from the lists
    // filled in initData; buildTrainerDto rejects index 0 for both.
    qualificationCombo.setEditable(false);
    qualificationCombo.setActionCommand("");
    perMinuteLabel.setFont(ft);
    perMinuteLabel.setText(I18nClient.getDM().getKey("PerMinute"));
    backgroundPanel.setFont(ft);
    backgroundPanel.setPreferredSize(new Dimension(640, 600));
    feeLabel.setFont(ft);
    basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
    basicInfoPanel.setLayout(basicInfoLayout);
    basicInfoTitle.setFont(ft);
    basicInfoTitle.setText(I18nClient.getDM().getKey("BasicInfo"));
    consultInfoTitle.setFont(ft);
    consultInfoTitle.setText(I18nClient.getDM().getKey("ConsultServiceInfo"));
    consultPanel.setBorder(BorderFactory.createEtchedBorder());
    consultPanel.setLayout(consultLayout);
    planArea.setBorder(null);
    planArea.setEditable(true);
    planArea.setLineWrap(true);
    planArea.setWrapStyleWord(true);
    trainingPlanLabel.setFont(ft);
    trainingPlanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    trainingPlanLabel.setText(I18nClient.getDM().getKey("TrainingPlan"));
    // setModal(true) makes setVisible block the caller until the dialog is disposed; resizing is
    // off because every child sits at absolute coordinates that would not follow a new size.
    this.setModal(true);
    this.setResizable(false);
    this.setTitle(I18nClient.getDM().getKey("TrainerRegisterInfo"));
    this.getContentPane().setLayout(contentLayout);
    introArea.setBorder(BorderFactory.createLoweredBevelBorder());
    introArea.setEditable(false);
    introArea.setText("");
    introArea.setLineWrap(true);
    introArea.setWrapStyleWord(true);
    introLabel.setFont(ft);
    introLabel.setText(I18nClient.getDM().getKey("TrainerApplyIntroduction"));
    consultPlanLengthLabel.setFont(ft);
    consultPlanLengthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    consultPlanLengthLabel.setText(I18nClient.getDM().getKey("ConsultPlanLength"));
    experienceLabel.setFont(ft);
    experienceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    experienceLabel.setText(I18nClient.getDM().getKey("TrainingExperience"));
    // Horizontal scrolling is off and the text areas wrap at word boundaries, so long text grows
    // only vertically inside the 123-pixel-high viewports.
    planScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.
                                            HORIZONTAL_SCROLLBAR_NEVER);
    planScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    planScroll.setPreferredSize(new Dimension(231, 123));
    experienceScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.
                                                  HORIZONTAL_SCROLLBAR_NEVER);
    experienceScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    experienceScroll.setPreferredSize(new Dimension(230, 123));
    experienceArea.setBorder(null);
    experienceArea.setPreferredSize(null);
    experienceArea.setLineWrap(true);
    experienceArea.setWrapStyleWord(true);
    currencyLabel.setFont(ft);
    currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    currencyLabel.setText(I18nClient.getDM().getKey("CurrencyCaption"));

    backgroundPanel.add(feeLabel, new XYConstraints(19, 269, -1, -1));
    getContentPane().add(backgroundPanel, BorderLayout.CENTER);
    backgroundPanel.add(cancelButton, new XYConstraints(335, 563, 102, -1));
    // formPanel is 592 by 541 at (22, 17), ending at y 558, just above the buttons at y 563 on the
    // 640 by 600 background.
    backgroundPanel.add(formPanel, new XYConstraints(22, 17, 592, 541));
    consultPanel.add(durationLabel, new XYConstraints(21, 68, -1, -1));
    planScroll.getViewport().add(planArea);
    formPanel.add(basicInfoTitle, new XYConstraints(220, 11, -1, -1));
    experienceScroll.getViewport().add(experienceArea);
    formPanel.add(introLabel, new XYConstraints(20, 11, 190, -1));
    formPanel.add(consultInfoTitle, new XYConstraints(221, 272, -1, -1));
    consultPanel.add(perMinuteLabel, new XYConstraints(292, 72, -1, -1));
    consultPanel.add(trainLanguageCombo, new XYConstraints(123, 39, 136, 23));
    consultPanel.add(trainCategoryCombo, new XYConstraints(122, 8, 136, 23));
    backgroundPanel.add(submitButton, new XYConstraints(170, 563, 102, -1));
    formPanel.add(introArea, new XYConstraints(18, 32, 188, 492));
    formPanel.add(basicInfoPanel, new XYConstraints(214, 31, 366, 239));
    formPanel.add(consultPanel, new XYConstraints(215, 290, 365, 234));
    basicInfoPanel.add(qualificationCombo, new XYConstraints(116, 37, 136, 23));
    basicInfoPanel.add(companyField, new XYConstraints(116, 5, 215, 23));
    basicInfoPanel.add(eduLevelCombo, new XYConstraints(116, 69, 136, 23));
    consultPanel.add(planScroll, new XYConstraints(124, 100, 224, 123));
    consultPanel.add(trainCategoryLabel, new XYConstraints(2, 11, 120, -1));
    consultPanel.add(trainLanguageLabel, new XYConstraints(2, 41, 119, -1));
    consultPanel.add(currencyLabel, new XYConstraints(201, 72, 91, -1));
    consultPanel.add(priceField, new XYConstraints(123, 70, 93, 23));
    consultPanel.add(priceLabel, new XYConstraints(2, 72, 121, -1));
    consultPanel.add(trainingPlanLabel, new XYConstraints(23, 134, 100, -1));
    consultPanel.add(consultPlanLengthLabel, new XYConstraints(23, 152, 100, 23));
    basicInfoPanel.add(experienceScroll, new XYConstraints(116, 102, 232, -1));
    basicInfoPanel.add(companyLabel, new XYConstraints(3, 8, 113, -1));
    basicInfoPanel.add(qualificationLabel, new XYConstraints(3, 40, 112, -1));
    basicInfoPanel.add(eduLevelLabel, new XYConstraints(3, 71, 112, -1));
    basicInfoPanel.add(experienceLabel, new XYConstraints(1, 103, 114, 21));
    // With submitButton as the root pane's default button, Enter triggers it when the focused
    // component does not use the key itself, as the text areas do.
    this.getRootPane().setDefaultButton(submitButton);

	}

    /** Validates the form and submits the trainer registration. */
  public void onSubmit(ActionEvent e) {
    // buildTrainerDto has already shown the reason when it returns null, so returning here leaves
    // the form open with the user's input intact.
    TrainerDto dto=buildTrainerDto();
    if (dto==null){
      return ;//failed check!
    }
    try {
       // A RemoteException from this call leaves the form open with its input for another try, and
       // is reported through showException under the RegisterError key.
       ServiceStubRegistry.getInstance().getUserManager2().registerAsTrainer(dto);
       DoctorRegisterSuccessDialog dlg=new DoctorRegisterSuccessDialog();
       //**Center Dialog
       Tools.center(dlg);
       // This dialog is disposed before the notice is shown because the notice is modal and
       // setVisible does not return until it closes; in the other order the form would stay on
       // screen behind it.
       this.dispose();
       dlg.setVisible(true);
    }
    catch (RemoteException ex) {
      I18nClient.getDM().showException(this,ex,"RegisterError");
    }
  }

  /**
   * Reads every field, then checks them in a fixed order: employer, qualification, education,
   * experience, category, language, price presence, price value, plan presence and plan length.
   * The first failing check shows one localized prompt with a single OK option and returns null.
   * Only when all checks pass is a TrainerDto filled and returned.
   */
  TrainerDto buildTrainerDto(){
    TrainerDto dto=new TrainerDto();
    String company=companyField.getText().trim();
    // Qualification, education level and language are taken as list indices, not item texts, and
    // stored that way in the DTO.
    int qualification=qualificationCombo.getSelectedIndex();
    int eduLevel=eduLevelCombo.getSelectedIndex();
    // Experience is read untrimmed; the check below rejects only an empty string.
    String experience=experienceArea.getText();
    String training_category=(String)trainCategoryCombo.getSelectedItem();
    int teach_language=this.trainLanguageCombo.getSelectedIndex();
    String plan=planArea.getText().trim();
    Object[] options = {I18nClient.getDM().getKey("Ok")};

    if (company.length()==0){
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("InputCompany"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.OK_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
    }
    // Index 0 counts as no selection for qualification here and for education level below.
    if (qualification==0){
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("InputTrainerQualification"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.OK_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
    }
    if (eduLevel==0){
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("SelectEduLevel"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.OK_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
    }
    if (experience.length()==0){
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("SelectTrainExperience"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.OK_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
    }
    if (training_category.length()==0){
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("SelectTrainCategory"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.OK_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
    }
    // The test is <= 0, so both index 0 and the -1 that the editable combo reports for unmatched
    // typed text are rejected.
    if (teach_language<=0){
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("SelectTrainLanguage"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.OK_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
    }
    // An empty field is caught here with its own prompt before parsing; text that is present but
    // not a number reaches the NumberFormatException handler.
    if (priceField.getText().length() == 0) {
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("InputPricePrompt"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.OK_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null, options, options[0]);
      return null;
    }
    try {
      // Double.parseDouble ignores surrounding whitespace, so " 12.5 " yields 12.5. The accepted
      // range is above 0 and at most 100: 0 is rejected, 100 passes and 100.01 is rejected.
      double d = Double.parseDouble(priceField.getText());
      if (d <= 0) {
        JOptionPane.showOptionDialog(this,
                                     I18nClient.getDM().getKey("InputPositiveNumber"),
                                     I18nClient.getDM().getKey("Prompt"),
                                     JOptionPane.OK_OPTION,
                                     JOptionPane.INFORMATION_MESSAGE,
                                     null,
                                     options,
                                     options[0]);
        return null;
      }
      if (d > 100) {
        JOptionPane.showOptionDialog(this,
                                     I18nClient.getDM().getKey("InputPriceIsTooHigh"),
                                     I18nClient.getDM().getKey("Prompt"),
                                     JOptionPane.OK_OPTION,
                                     JOptionPane.INFORMATION_MESSAGE,
                                     null,
                                     options,
                                     options[0]);
        return null;
      }
      // The plan checks sit inside the try, so they run only after the price is valid, and a
      // PlanLength setting that is not an integer also lands in the DataFormatError handler.
      if (plan.length()==0){
        JOptionPane.showOptionDialog(this,
                                     I18nClient.getDM().getKey("InputTrainingPlan"),
                                     I18nClient.getDM().getKey("Prompt"),
                                     JOptionPane.OK_OPTION,
                                     JOptionPane.INFORMATION_MESSAGE,
                                     null, options, options[0]);
          return null;
      }
      //Validate the length of the plan text
      int wordNum=Integer.parseInt(I18nClient.getDM().getKey("PlanLength"));
      // The limit is exclusive: with a PlanLength value of 500, a trimmed plan of 499 characters
      // passes and one of 500 is rejected. length() counts UTF-16 chars, not words.
      if (plan.length() >= wordNum) {
        JOptionPane.showOptionDialog(this,
                                     I18nClient.getDM().getKey("WordIsTooMore"),
                                     I18nClient.getDM().getKey("Prompt"),
                                     JOptionPane.OK_OPTION,
                                     JOptionPane.INFORMATION_MESSAGE,
                                     null,
                                     options,
                                     options[0]);
        return null;
      }
      // Trainer ID and currency come from the logged-in user rather than the form, matching the
      // currency shown by initData.
      dto.setTrainerID( EerayDM.getDM().getCurrentUser().getUserID());
      dto.setEmployer(company);
      dto.setQualification(qualification);
      dto.setEduLevel(eduLevel);
      dto.setExperience(experience);
      dto.setTrainingCategory(training_category);
      dto.setTeachLanguage(teach_language);
      // d is the parsed price already checked to lie in (0, 100].
      dto.setPrice(d);
      dto.setTrainingPlan(plan);
      dto.setCurrency(EerayDM.getDM().getCurrentUser().getCurrency());
      return dto;
    } catch (NumberFormatException e) {
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("DataFormatError"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.OK_OPTION,
                                   JOptionPane.ERROR_MESSAGE,
                                   null,
                                   options,
                                   options[0]);
      return null;
    }
  }

    /** Close the dialog on a button event. */
  public void onCancel(ActionEvent e) {
      // Disposes without sending anything, so the typed input is discarded.
      dispose();
    }

}
