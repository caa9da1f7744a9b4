/*
 * Builds a panel, hosted by a Dialog passed in, that lets the logged-in trainer edit profile and
 * consulting service details. The constructor keeps the given TrainerDto as the last saved state,
 * lays out the form and fills it from that DTO. collectInput validates the form and assembles a
 * new DTO that joins the edited values with the unedited identity fields of the held one. onUpdate
 * sends that DTO to the remote trainer manager and, on success, copies the edited values back into
 * the held DTO, which onReset reloads into the form. onClose disposes the hosting Dialog.
 */
package app.dialogs;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.TrainerDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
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

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;

import whiteBoard.BackgroundImagePanel;

/**
 * Extends JPanel, so it is embedded rather than shown on its own; its only tie to a window is the
 * Dialog kept for onClose.
 */
public class TrainerInfoDialog extends JPanel {
  JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
  XYLayout mainLayout = new XYLayout();
  JLabel companyLabel = new JLabel();
  JLabel trainCategoryLabel = new JLabel();
  JTextField companyField = new JTextField();
  JPanel infoPanel = new JPanel();
  XYLayout infoLayout = new XYLayout();
  JTextField trainCategoryField = new JTextField();
  JLabel eduLevelLabel = new JLabel();
  JLabel qualificationLabel = new JLabel();
  JComboBox eduLevelCombo = new JComboBox();
  JComboBox qualificationCombo = new JComboBox();
  JButton resetButton = new JButton();
  JButton closeButton = new JButton();
  JLabel priceLabel = new JLabel();
  JLabel languageLabel = new JLabel();
  /**
   * No formatter is given to this JFormattedTextField, so it behaves as plain text; collectInput
   * parses the price itself.
   */
  JFormattedTextField priceField = new JFormattedTextField();
  JComboBox languageCombo = new JComboBox();
  ButtonGroup buttonGroup = new ButtonGroup();

  JLabel pricePerMinuteLabel = new JLabel();

  /**
   * Last saved state of the trainer. It is the source for populateFields and onReset and the base
   * for the fields collectInput does not edit. The constructor stores the reference it receives,
   * so the successful-save updates in onUpdate also change the caller's object.
   */
  TrainerDto trainer = null;

  JPanel basicInfoPanel = new JPanel();
  XYLayout basicInfoLayout = new XYLayout();
  JLabel basicInfoLabel = new JLabel();
  JLabel consultServiceLabel = new JLabel();
  JPanel servicePanel = new JPanel();
  XYLayout serviceLayout = new XYLayout();
  JTextArea trainingPlanArea = new JTextArea();
  JLabel trainingPlanLabel = new JLabel();
  BorderLayout borderLayout = new BorderLayout();
  JLabel planLengthLabel = new JLabel();
  JLabel experienceLabel = new JLabel();
  JTextArea experienceArea = new JTextArea();
  JScrollPane trainingPlanScroll = new JScrollPane();
  Border etchedBorder = BorderFactory.createEtchedBorder(Color.white,
      new Color(134, 134, 134));

  JScrollPane experienceScroll = new JScrollPane();
  BorderLayout mainBorderLayout = new BorderLayout();
  JLabel currencyLabel = new JLabel();
  JButton updateButton = new JButton();
  /**
   * The window that holds this panel; onClose disposes it.
   */
  Dialog parent = null;

  JButton defaultButton = new JButton();
  /**
   * Filling runs right after layout inside the same try, so a failure in either is printed to
   * standard error and leaves the panel partly built instead of failing construction. When a user
   * is logged in, trainer must not be null, because populateFields reads it.
   */
  public TrainerInfoDialog(Dialog parent, TrainerDto trainer) {
    this.trainer = trainer;
    this.parent = parent;
    try {
      initComponents();
      populateFields();
    }
    catch(Exception e) {
      e.printStackTrace(System.err);
    }
  }

  /**
   * Loads the combo lists, then copies the held trainer into the form. Qualification, education
   * level and teaching language are stored in the DTO as combo indices, so the entry order
   * EerayConstants puts into each combo must match the stored numbers. Without a logged-in user it
   * returns after the message and leaves every combo empty.
   */
  void populateFields() {
    if(EerayDM.getDM().getCurrentUser() == null) {
      Object[] options = {I18nClient.getDM().getKey("Ok")};
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("ModifyInfoNeedToLoginFirst"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.YES_NO_OPTION,
                                   JOptionPane.WARNING_MESSAGE,
                                   null,
                                   options,
                                   options[0]);
      return;
    }
    // The lists must be filled before the setSelectedIndex calls below; JComboBox throws
    // IllegalArgumentException for an index at or past the end of its list.
    EerayConstants.initQualification(qualificationCombo);
    EerayConstants.initEduLevel(eduLevelCombo);
    EerayConstants.initTeach_Language(languageCombo);

    companyField.setText(trainer.getEmployer());
    qualificationCombo.setSelectedIndex(trainer.getQualification());
    eduLevelCombo.setSelectedIndex(trainer.getEduLevel());
    experienceArea.setText(trainer.getExperience());
    trainCategoryField.setText(trainer.getTrainingCategory());
    languageCombo.setSelectedIndex(trainer.getTeachLanguage());
    // The price text is what collectInput later parses back with Double.parseDouble.
    priceField.setText(""+trainer.getPrice());
    trainingPlanArea.setText(trainer.getTrainingPlan());
    // Replaces the placeholder currency text set in initComponents with the trainer's currency in
    // parentheses.
    currencyLabel.setText("(" + EerayConstants.strCurrency(trainer.getCurrency()) + ")");
  }

  /**
   * Lays out the form: a background panel in this panel's BorderLayout NORTH slot holds an etched
   * info panel with two bordered sections, basic info and consulting service, and the buttons
   * along the bottom at y 483. Labels, the visible buttons, the fields and the combos use the
   * I18nClient font; the two text areas keep their default font. Nothing here reads the trainer,
   * so it can run before populateFields.
   */
  private void initComponents() throws Exception {
    Font font = I18nClient.getDM().getFont();
    backgroundPanel.setLayout(mainLayout);
    companyLabel.setFont(font);
    companyLabel.setToolTipText("");
    companyLabel.setText(I18nClient.getDM().getKey("Company"));
    companyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    trainCategoryLabel.setFont(font);
    trainCategoryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    trainCategoryLabel.setText(I18nClient.getDM().getKey("TrainCategory"));
    infoPanel.setFont(font);
    infoPanel.setOpaque(false);
    infoPanel.setBorder(BorderFactory.createEtchedBorder());
    infoPanel.setPreferredSize(new Dimension(500, 213));
    infoPanel.setLayout(infoLayout);
    eduLevelLabel.setFont(font);
    eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
    qualificationLabel.setFont(font);
    qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    qualificationLabel.setText(I18nClient.getDM().getKey("Qualification"));
    companyField.setFont(font);
    companyField.setEditable(true);
    companyField.setText("");
    resetButton.setFont(font);
    resetButton.setToolTipText("");
    resetButton.setMargin(new Insets(2, 2, 2, 2));
    resetButton.setText(I18nClient.getDM().getKey("Reset"));
    resetButton.addActionListener(new ReloadFormListener(this));
    closeButton.setFont(font);
    closeButton.setMargin(new Insets(2, 2, 2, 2));
    closeButton.setText(I18nClient.getDM().getKey("Close"));
    closeButton.addActionListener(new ForwardingListener(this));
    priceLabel.setFont(font);
    priceLabel.setText(I18nClient.getDM().getKey("Price"));
    priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    languageLabel.setFont(font);
    languageLabel.setText(I18nClient.getDM().getKey("TrainingLanguage"));
    languageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    trainCategoryField.setFont(font);
    trainCategoryField.setToolTipText("");
    trainCategoryField.setEditable(true);
    trainCategoryField.setActionCommand("");
    languageCombo.setFont(font);
    languageCombo.setToolTipText("");
    // The qualification and language combos are editable and the education combo is not. Typed
    // text that matches no entry leaves getSelectedIndex at -1, which collectInput rejects for
    // those two combos.
    languageCombo.setEditable(true);
    languageCombo.setActionCommand("");
    eduLevelCombo.setFont(font);
    eduLevelCombo.setEditable(false);
    eduLevelCombo.setActionCommand("");
    priceField.setFont(font);
    priceField.setToolTipText("");
    priceField.setEditable(true);
    priceField.setActionCommand("");
    qualificationCombo.setFont(font);
    qualificationCombo.setToolTipText("");
    qualificationCombo.setEditable(true);
    qualificationCombo.setActionCommand("");
    pricePerMinuteLabel.setFont(font);
    pricePerMinuteLabel.setText(I18nClient.getDM().getKey("PricePerMinute"));
    backgroundPanel.setFont(font);
    backgroundPanel.setPreferredSize(new Dimension(640, 600));
    basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
    basicInfoPanel.setLayout(basicInfoLayout);
    basicInfoLabel.setFont(font);
    basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
    basicInfoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    consultServiceLabel.setFont(font);
    consultServiceLabel.setText(I18nClient.getDM().getKey("ConsultServiceInfo"));
    consultServiceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    servicePanel.setBorder(BorderFactory.createEtchedBorder());
    servicePanel.setLayout(serviceLayout);
    trainingPlanArea.setBorder(null);
    trainingPlanArea.setEditable(true);
    // Both text areas wrap long lines at word boundaries; the plan's scroll pane also never shows
    // a horizontal bar.
    trainingPlanArea.setLineWrap(true);
    trainingPlanArea.setWrapStyleWord(true);
    trainingPlanLabel.setFont(font);
    trainingPlanLabel.setText(I18nClient.getDM().getKey("TrainingPlan"));
    trainingPlanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    planLengthLabel.setFont(font);
    planLengthLabel.setText(I18nClient.getDM().getKey("ConsultPlanLength"));
    planLengthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    experienceLabel.setFont(font);
    experienceLabel.setText(I18nClient.getDM().getKey("TrainingExperience"));
    experienceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    trainingPlanScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.
        HORIZONTAL_SCROLLBAR_NEVER);
    trainingPlanScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    // The 400-pixel preferred width matters because both scroll panes are placed with width -1,
    // which takes the preferred width; their height of 98 is given explicitly.
    trainingPlanScroll.setPreferredSize(new Dimension(400, 98));
    experienceScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    experienceScroll.setPreferredSize(new Dimension(400, 98));
    experienceArea.setBorder(null);
    experienceArea.setLineWrap(true);
    experienceArea.setWrapStyleWord(true);
    this.setLayout(mainBorderLayout);
    currencyLabel.setFont(font);
    // Placeholder only; populateFields and onReset overwrite it with the trainer's currency.
    currencyLabel.setText(I18nClient.getDM().getKey("(RMB)"));
    updateButton.setFont(font);
    updateButton.setMargin(new Insets(2, 2, 2, 2));
    updateButton.setText(I18nClient.getDM().getKey("Update"));
    updateButton.addActionListener(new TrainerUpdateListener(this));
    this.setPreferredSize(new Dimension(620, 515));
    defaultButton.setText("jButton2");
    // XYConstraints give x, y, width and height, with -1 meaning preferred size. The basic info
    // section sits at y 21 and the service section at y 270 in the info panel, each with its title
    // label just above it.
    this.add(backgroundPanel, BorderLayout.NORTH);
    infoPanel.add(basicInfoLabel, new XYConstraints(17, 5, -1, -1));
    servicePanel.add(priceField, new XYConstraints(143, 39, 136, 23));
    servicePanel.add(trainingPlanScroll, new XYConstraints(141, 67, -1, 98));
    // The text area becomes the scroll pane's view through its viewport; the same is done for the
    // experience area further down.
    trainingPlanScroll.getViewport().add(trainingPlanArea);
    backgroundPanel.add(infoPanel, new XYConstraints(23, 12, 609, 465));
    infoPanel.add(basicInfoPanel, new XYConstraints(17, 21, 566, 231));
    infoPanel.add(consultServiceLabel, new XYConstraints(17, 253, -1, -1));
    infoPanel.add(servicePanel, new XYConstraints(17, 270, 567, 183));
    servicePanel.add(trainingPlanLabel, new XYConstraints(6, 95, 130, -1));
    servicePanel.add(planLengthLabel, new XYConstraints(6, 122, 130, 23));
    servicePanel.add(trainCategoryField, new XYConstraints(143, 7, 136, 23));
    servicePanel.add(trainCategoryLabel, new XYConstraints(9, 9, 129, -1));
    servicePanel.add(languageLabel, new XYConstraints(284, 9, 124, -1));
    servicePanel.add(languageCombo, new XYConstraints(415, 7, 131, 23));
    basicInfoPanel.add(experienceLabel, new XYConstraints(1, 148, 141, 21));
    basicInfoPanel.add(companyLabel, new XYConstraints(41, 16, 190, -1));
    basicInfoPanel.add(companyField, new XYConstraints(240, 14, 234, 23));
    basicInfoPanel.add(qualificationCombo, new XYConstraints(240, 46, 136, 23));
    basicInfoPanel.add(eduLevelLabel, new XYConstraints(41, 79, 190, -1));
    basicInfoPanel.add(experienceScroll, new XYConstraints(143, 114, -1, 98));
    experienceScroll.getViewport().add(experienceArea);
    basicInfoPanel.add(qualificationLabel, new XYConstraints(41, 48, 190, -1));
    servicePanel.add(priceLabel, new XYConstraints(9, 41, 129, -1));
    servicePanel.add(currencyLabel, new XYConstraints(288, 41, -1, -1));
    servicePanel.add(pricePerMinuteLabel, new XYConstraints(342, 41, 123, -1));
    // The buttons run Reset, Update, Close from left to right at x 218, 303 and 388, each 63
    // pixels wide.
    backgroundPanel.add(resetButton, new XYConstraints(218, 483, 63, -1));
    backgroundPanel.add(closeButton, new XYConstraints(388, 483, 63, -1));
    backgroundPanel.add(updateButton, new XYConstraints(303, 483, 63, -1));
    basicInfoPanel.add(eduLevelCombo, new XYConstraints(240, 77, 175, 23));
  }

  /**
   * Reads the form and returns a new DTO ready to send, or null after showing a message for the
   * first check that fails. Checks run in order: employer, qualification, education level,
   * experience, training category, teaching language, price, then training plan, so a bad price is
   * reported before an empty plan. Text is trimmed first, so input made only of spaces counts as
   * empty.
   */
  TrainerDto collectInput() {
    TrainerDto dto = new TrainerDto();

    String companyName = companyField.getText().trim();
    // Combo choices are kept as indices, matching how populateFields selects them.
    int qualificationIndex = qualificationCombo.getSelectedIndex();
    int eduLevelIndex = eduLevelCombo.getSelectedIndex();
    String experience = experienceArea.getText().trim();
    String trainCategory = trainCategoryField.getText().trim();
    int languageIndex = languageCombo.getSelectedIndex();
    String trainingPlan = trainingPlanArea.getText().trim();


    // One options array serves every message below; its single Ok button replaces the buttons
    // YES_NO_OPTION would give.
    Object[] options = {I18nClient.getDM().getKey("Ok")};
    if(companyName.length() == 0) {
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("InputEmployCompany"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.YES_NO_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null,
                                   options,
                                   options[0]);
      return null;
    }
    else if(qualificationIndex <= 0) {
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("InputTrainerQualification"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.YES_NO_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null,
                                   options,
                                   options[0]);
      return null;
    }
    else if(eduLevelIndex == 0) {
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("SelectEduLevel"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.YES_NO_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null,
                                   options,
                                   options[0]);
      return null;
    }
    else if(experience.length() == 0) {
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("SelectTrainExperience"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.YES_NO_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null,
                                   options,
                                   options[0]);
      return null;
    }
    else if(trainCategory.length() == 0) {
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("SelectTrainCategory"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.YES_NO_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null,
                                   options,
                                   options[0]);
      return null;
    }
    else if(languageIndex <= 0) {
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("SelectTrainLanguage"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.YES_NO_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null,
                                   options,
                                   options[0]);
      return null;
    }

    try {
      // The price text is not trimmed, but Double.parseDouble ignores surrounding whitespace; text
      // such as abc, or an empty field, throws NumberFormatException, which is caught below.
      double price = Double.parseDouble(priceField.getText());
      // Accepted prices lie in (0, 100]: 0 and -1 are refused as not positive, 100 passes, and
      // 100.01 is refused as too high.
      if(price <= 0.0) {
        JOptionPane.showOptionDialog(this,
                                     I18nClient.getDM().getKey(
            "InputPositiveNumberCaption"),
                                     I18nClient.getDM().getKey("Prompt"),
                                     JOptionPane.YES_NO_OPTION,
                                     JOptionPane.INFORMATION_MESSAGE,
                                     null,
                                     options,
                                     options[0]);
        return null;
      }
      else if(price > 100.0) {
        JOptionPane.showOptionDialog(this,
                                     I18nClient.getDM().getKey(
            "InputPriceIsTooHigh"),
                                     I18nClient.getDM().getKey("Prompt"),
                                     JOptionPane.YES_NO_OPTION,
                                     JOptionPane.INFORMATION_MESSAGE,
                                     null,
                                     options,
                                     options[0]);
        return null;
      }
      else if(trainingPlan.length() == 0) {
        JOptionPane.showOptionDialog(this,
                                     I18nClient.getDM().getKey(
            "InputTrainingPlan"),
                                     I18nClient.getDM().getKey("Prompt"),
                                     JOptionPane.YES_NO_OPTION,
                                     JOptionPane.INFORMATION_MESSAGE,
                                     null,
                                     options,
                                     options[0]);

        return null;
      }
      // The trainer ID comes from the logged-in user, not from the held DTO. Currency, net name,
      // sex, location, evaluation and language are copied unchanged from the held trainer because
      // the form does not edit them.
      dto.setTrainerID(EerayDM.getDM().getCurrentUser().getUserID());
      dto.setCurrency(trainer.getCurrency());
      dto.setNetName(trainer.getNetName());
      dto.setSex(trainer.getSex());
      dto.setCountry(trainer.getCountry());
      dto.setProvince(trainer.getProvince());
      dto.setCity(trainer.getCity());
      dto.setAverageEvaluation(trainer.getAverageEvaluation());
      dto.setLanguage(trainer.getLanguage());
      dto.setEmployer(companyName);
      dto.setQualification(qualificationIndex);
      dto.setEduLevel(eduLevelIndex);
      dto.setExperience(experience);
      dto.setTrainingCategory(trainCategory);
      dto.setTeachLanguage(languageIndex);
      dto.setPrice(price);
      dto.setTrainingPlan(trainingPlan);
      return dto;
    }
    catch(NumberFormatException e) {
      // Any unparseable price ends here with the DataFormatError message and no DTO.
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey(
          "DataFormatError"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.YES_NO_OPTION,
                                   JOptionPane.ERROR_MESSAGE,
                                   null,
                                   options,
                                   options[0]);
      return null;
    }
  }

  /**
   * Closes the window holding this panel by disposing the Dialog given to the constructor.
   */
  public void onClose(ActionEvent e) {
    parent.dispose();
  }

  /**
   * Restores the edited fields from the held trainer, discarding unsaved edits; after a successful
   * onUpdate that means the saved values. It repeats the assignments in populateFields without
   * reloading the combo lists or checking the login, so it relies on populateFields having filled
   * the lists already.
   */
  public void onReset(ActionEvent e) {
    companyField.setText(trainer.getEmployer());
    qualificationCombo.setSelectedIndex(trainer.getQualification());
    eduLevelCombo.setSelectedIndex(trainer.getEduLevel());
    experienceArea.setText(trainer.getExperience());
    trainCategoryField.setText(trainer.getTrainingCategory());
    languageCombo.setSelectedIndex(trainer.getTeachLanguage());
    priceField.setText(""+trainer.getPrice());
    trainingPlanArea.setText(trainer.getTrainingPlan());
    currencyLabel.setText("(" + EerayConstants.strCurrency(trainer.getCurrency()) + ")");
  }

  /**
   * Sends the form only when collectInput returned a DTO and dto.equals(trainer) is false;
   * otherwise nothing is sent and no message appears.
   */
  public void onUpdate(ActionEvent e) {
    TrainerDto dto = collectInput();
    if(dto != null && !dto.equals(trainer)) {
      try {
        ServiceStubRegistry.getInstance().getTrainerManage2().updateTrainerInfo(
            dto);
        // The eight edited values are copied into the held trainer only after the remote update
        // returns, so a later reset shows what was saved; if the call throws, the held trainer
        // keeps its earlier values.
        trainer.setEmployer(dto.getEmployer());
        trainer.setQualification(dto.getQualification());
        trainer.setEduLevel(dto.getEduLevel());
        trainer.setExperience(dto.getExperience());
        trainer.setTrainingCategory(dto.getTrainingCategory());
        trainer.setTeachLanguage(dto.getTeachLanguage());
        trainer.setPrice(dto.getPrice());
        trainer.setTrainingPlan(dto.getTrainingPlan());

        Object[] options = {I18nClient.getDM().getKey("Ok")};
        // Message type -1 is JOptionPane.PLAIN_MESSAGE, so the confirmation shows no icon.
        JOptionPane.showOptionDialog(
            this,
            I18nClient.getDM().getKey("ConsultPlanUpdated"),
            I18nClient.getDM().getKey("Info"),
            JOptionPane.YES_NO_OPTION, -1,
            null, options, options[0]

            );
      }

      catch(RemoteException ex) {
        // The error is shown under the UpdateConsultInfoError key; nothing clears the form, so the
        // user's edits stay in place for another try.
        I18nClient.getDM().showException(this, ex, "UpdateConsultInfoError");
      }

    }
  }

}
