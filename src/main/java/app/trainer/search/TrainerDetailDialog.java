/*
 * Shows one trainer record in a modal, fixed-size dialog owned by the application's main frame,
 * and offers three actions on that record. The constructor stores the TrainerDto. buildUi then
 * styles every component and places it by absolute XYLayout position in three captioned sections.
 * fillFields copies the record's values into read-only fields, translating coded ones through
 * EerayConstants. The call, add-bookmark and close buttons reach onCall, onAddBookmark and onClose
 * through small listener objects that hold this dialog. Every handler reads the same stored
 * trainer, which nothing in this class replaces after construction.
 */
package app.trainer.search;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.exceptions.MagicSessionException;

import eeray.generated.TrainerDto;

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

public class TrainerDetailDialog extends JDialog {
  JPanel mainPanel = new JPanel();
  XYLayout mainLayout = new XYLayout();
  JLabel netNameLabel = new JLabel();
  JLabel teachLanguageLabel = new JLabel();
  JLabel provinceLabel = new JLabel();
  JLabel cityLabel = new JLabel();
  JTextField netNameField = new JTextField();
  JTextField employerField = new JTextField();
  JPanel detailPanel = new JPanel();
  XYLayout detailLayout = new XYLayout();
  JLabel companyNameLabel = new JLabel();
  JTextField provinceField = new JTextField();
  JLabel eduLevelLabel = new JLabel();
  JLabel trainCategoryLabel = new JLabel();
  JTextField eduLevelField = new JTextField();
  JTextField trainCategoryField = new JTextField();
  JButton callButton = new JButton();
  JButton addBookmarkButton = new JButton();
  JButton closeButton = new JButton();
  JLabel priceLabel = new JLabel();
  JLabel evaluationLabel = new JLabel();
  JLabel countryLabel = new JLabel();
  JTextField countryField = new JTextField();
  JTextField priceField = new JTextField();
  JTextField evaluationField = new JTextField();
  JTextField cityField = new JTextField();
  ButtonGroup buttonGroup = new ButtonGroup();
  JLabel perMinuteLabel = new JLabel();
  /**
   * Record shown and acted on; it is set once by the constructor and dereferenced by fillFields
   * and every button handler, so it must not be null.
   */
  TrainerDto trainer = null;
  JPanel basicInfoPanel = new JPanel();
  XYLayout basicInfoLayout = new XYLayout();
  JLabel basicInfoLabel = new JLabel();
  JLabel areaLabel = new JLabel();
  JPanel areaPanel = new JPanel();
  XYLayout areaLayout = new XYLayout();
  JLabel trainingInfoLabel = new JLabel();
  JPanel trainingPanel = new JPanel();
  XYLayout trainingLayout = new XYLayout();
  JTextArea trainingPlanArea = new JTextArea();
  JLabel trainingPlanLabel = new JLabel();
  BorderLayout contentLayout = new BorderLayout();
  JTextField sexField = new JTextField();
  JLabel sexLabel = new JLabel();
  JLabel currencyLabel = new JLabel();
  JTextField currencyField = new JTextField();
  JLabel nativeLanguageLabel = new JLabel();
  JTextField nativeLanguageField = new JTextField();
  JLabel qualificationLabel = new JLabel();
  JTextField qualificationField = new JTextField();
  JLabel experienceLabel = new JLabel();
  JTextField experienceField = new JTextField();
  JTextField teachLanguageField = new JTextField();
  JLabel placeholderLabel = new JLabel();

  /**
   * Any exception from building or filling is printed to standard error and the constructor still
   * returns normally, leaving the dialog as far as it got; the caller gets no exception.
   */
  public TrainerDetailDialog(TrainerDto trainer) {
    // The parent is the main frame held by the shared EerayDM instance, and that frame owns this
    // dialog.
    super(EerayDM.getDM().getMainFrame());
    this.trainer = trainer;
    try {
      // Order matters here. buildUi blanks the net name and employer fields, so filling first
      // would lose those two values. pack must come after both steps so the window is sized around
      // the finished layout.
      buildUi();
      fillFields();
      pack();
    } catch (Exception e) {
      e.printStackTrace(System.err);
    }
  }

  /**
   * Copies each property of the stored trainer into its display field. Free-text values go in as
   * returned, while coded values are turned into display strings by the matching EerayConstants
   * helper; these are country, education, evaluation, sex, currency, both languages and
   * qualification.
   */
  private void fillFields() {
    provinceField.setText(trainer.getProvince());
    cityField.setText(trainer.getCity());
    countryField.setText(EerayConstants.strCountry(trainer.getCountry()));
    trainingPlanArea.setText(trainer.getTrainingPlan());
    eduLevelField.setText(EerayConstants.strEducation(trainer.getEduLevel()));
    // The average evaluation is cast to int before the lookup, so any fraction is dropped: an
    // average of 3.7 is looked up as 3.
    evaluationField.setText(EerayConstants.strEvaluation((int)trainer.getAverageEvaluation()));
    netNameField.setText(trainer.getNetName());
    sexField.setText(EerayConstants.strSex(trainer.getSex()));
    currencyField.setText(EerayConstants.strCurrency(trainer.getCurrency()));
    // Concatenating with an empty string gives the price's plain String form with no formatting or
    // rounding here; its unit comes from the separate currency field and the per-minute label.
    priceField.setText(trainer.getPrice()+"");
    nativeLanguageField.setText(EerayConstants.strLanguage(trainer.getLanguage()));
    teachLanguageField.setText(EerayConstants.strTeachLanguage(trainer.getTeachLanguage()));
    experienceField.setText(trainer.getExperience());
    trainCategoryField.setText(trainer.getTrainingCategory());
    employerField.setText(trainer.getEmployer());
    qualificationField.setText(EerayConstants.strQualification(trainer.getQualification()));
  }

  /**
   * Applies the shared font and localized texts from I18nClient and makes every text field and the
   * plan area read-only. It also wires the three buttons to their listeners and places everything
   * with XYConstraints(x, y, width, height); a width or height of -1 leaves that dimension at the
   * component's preferred size.
   */
  private void buildUi() throws Exception {
    // Fetched once and reused, so every label, field and button shares one font.
    Font recordFont = I18nClient.getDM().getFont();

    mainPanel.setLayout(mainLayout);

    netNameLabel.setFont(recordFont);
    // Left-column labels are right-aligned so their text ends against the field that follows. For
    // example, the net name label spans x 3 to 107 (3 + 104) and its field starts at x 110.
    netNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    netNameLabel.setText(I18nClient.getDM().getKey("NetName"));

    teachLanguageLabel.setFont(recordFont);
    teachLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    teachLanguageLabel.setText(I18nClient.getDM().getKey("TeachLanguage"));

    provinceLabel.setFont(recordFont);
    provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    provinceLabel.setText(I18nClient.getDM().getKey("Province"));

    cityLabel.setFont(recordFont);
    cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    cityLabel.setText(I18nClient.getDM().getKey("City"));

    detailPanel.setFont(recordFont);
    detailPanel.setBorder(BorderFactory.createEtchedBorder());
    detailPanel.setPreferredSize(new Dimension(500, 213 ));
    detailPanel.setLayout(detailLayout);

    companyNameLabel.setFont(recordFont);
    companyNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    companyNameLabel.setText(I18nClient.getDM().getKey("CompanyName"));

    eduLevelLabel.setFont(recordFont);
    eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));

    trainCategoryLabel.setFont(recordFont);
    trainCategoryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    trainCategoryLabel.setText(I18nClient.getDM().getKey("TrainCategory"));
    netNameField.setFont(recordFont);
    netNameField.setEditable(false);
    // Set to empty here, so fillFields must run after buildUi or the trainer's net name would be
    // wiped.
    netNameField.setText("");

    employerField.setFont(recordFont);
    employerField.setEditable(false);
    // Cleared like the net name field above, so the same ordering with fillFields applies.
    employerField.setText("");

    callButton.setFont(recordFont);
    callButton.setMargin(new Insets(2, 2, 2, 2));
    callButton.setText(I18nClient.getDM().getKey("Call"));
    // Each button gets a small listener that holds this dialog and calls the matching on-method of
    // this class.
    callButton.addActionListener(new CallDialogListener(this));

    addBookmarkButton.setFont(recordFont);
    addBookmarkButton.setMargin(new Insets(2, 2, 2, 2));
    addBookmarkButton.setText(I18nClient.getDM().getKey("AddToBookmark"));
    addBookmarkButton.addActionListener(new AddBookmarkListener(this));

    closeButton.setFont(recordFont);
    closeButton.setMargin(new Insets(2, 2, 2, 2));
    closeButton.setText(I18nClient.getDM().getKey("Close"));
    closeButton.addActionListener(new CloseListener(this));

    priceLabel.setFont(recordFont);
    priceLabel.setText(I18nClient.getDM().getKey("Price"));
    priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    evaluationLabel.setFont(recordFont);
    evaluationLabel.setText(I18nClient.getDM().getKey("Evaluation"));
    evaluationLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    countryLabel.setFont(recordFont);
    countryLabel.setText(I18nClient.getDM().getKey("Country"));
    countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    eduLevelField.setEnabled(true);
    eduLevelField.setFont(recordFont);
    eduLevelField.setEditable(false);
    eduLevelField.setActionCommand("");

    priceField.setFont(recordFont);
    priceField.setToolTipText("");
    priceField.setEditable(false);
    priceField.setActionCommand("");

    trainCategoryField.setEnabled(true);
    trainCategoryField.setFont(recordFont);
    trainCategoryField.setToolTipText("");
    trainCategoryField.setEditable(false);
    trainCategoryField.setActionCommand("");

    perMinuteLabel.setFont(recordFont);
    perMinuteLabel.setText(I18nClient.getDM().getKey("PerMinute"));
    perMinuteLabel.setHorizontalAlignment(SwingConstants.LEFT);

    evaluationField.setEnabled(true);
    evaluationField.setFont(recordFont);
    // Only the tooltip, not a label, tells the user that the evaluation shown is the students'
    // average.
    evaluationField.setToolTipText(I18nClient.getDM().getKey("StudentAverageEvaluation"));
    evaluationField.setEditable(false);
    evaluationField.setActionCommand("");

    cityField.setToolTipText("");
    cityField.setEditable(false);
    cityField.setActionCommand("");

    countryField.setToolTipText("");
    countryField.setEditable(false);
    countryField.setActionCommand("");
    countryField.setEnabled(true);
    countryField.setFont(recordFont);

    cityField.setFont(recordFont);

    provinceField.setFont(recordFont);
    provinceField.setEditable(false);
    provinceField.setActionCommand("");
    mainPanel.setFont(recordFont);
    // Preferred size of the content; pack sizes the window from it, and because the dialog is not
    // resizable it keeps that size.
    mainPanel.setPreferredSize(new Dimension(662, 580));
    basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
    basicInfoPanel.setLayout(basicInfoLayout);
    basicInfoLabel.setFont(recordFont);
    basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
    areaLabel.setFont(recordFont);
    areaLabel.setHorizontalAlignment(SwingConstants.LEFT);
    areaLabel.setText(I18nClient.getDM().getKey("Area"));
    areaPanel.setBorder(BorderFactory.createEtchedBorder());
    areaPanel.setLayout(areaLayout);
    trainingInfoLabel.setFont(recordFont);
    trainingInfoLabel.setText(I18nClient.getDM().getKey("TrainingInfo"));
    trainingPanel.setBorder(BorderFactory.createEtchedBorder());
    trainingPanel.setLayout(trainingLayout);

    trainingPlanArea.setFont(recordFont);
    trainingPlanArea.setBorder(BorderFactory.createLoweredBevelBorder());
    trainingPlanArea.setEditable(false);
    trainingPlanLabel.setFont(recordFont);
    trainingPlanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    trainingPlanLabel.setText(I18nClient.getDM().getKey("TrainingPlan"));
    // Modal, so the call that shows this dialog blocks until it is closed.
    this.setModal(true);
    this.setResizable(false);
    this.setTitle(I18nClient.getDM().getKey("TeacherDetailInfo"));
    getContentPane().setLayout(contentLayout);
    sexField.setEnabled(true);
    sexField.setFont(recordFont);
    sexField.setEditable(false);
    sexField.setActionCommand("");
    sexLabel.setFont(recordFont);
    sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sexLabel.setText(I18nClient.getDM().getKey("Sex"));
    currencyLabel.setFont(recordFont);
    currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    currencyLabel.setText(I18nClient.getDM().getKey("Currency"));
    currencyField.setEnabled(true);
    currencyField.setFont(recordFont);
    currencyField.setEditable(false);
    nativeLanguageLabel.setFont(recordFont);
    nativeLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    nativeLanguageLabel.setText(I18nClient.getDM().getKey("NativeLanguage"));
    nativeLanguageField.setEnabled(true);
    nativeLanguageField.setFont(recordFont);
    nativeLanguageField.setEditable(false);
    qualificationLabel.setFont(recordFont);
    qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    qualificationLabel.setText(I18nClient.getDM().getKey("Qualification"));
    qualificationField.setEnabled(true);
    qualificationField.setFont(recordFont);
    qualificationField.setEditable(false);
    experienceLabel.setFont(recordFont);
    experienceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    experienceLabel.setText(I18nClient.getDM().getKey("TrainingExperience"));
    experienceField.setEnabled(true);
    experienceField.setFont(recordFont);
    experienceField.setEditable(false);
    teachLanguageField.setEnabled(true);
    teachLanguageField.setFont(recordFont);
    teachLanguageField.setEditable(false);
    // mainPanel fills the whole content pane as the BorderLayout centre.
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    areaPanel.add(countryField, new XYConstraints(112, 10, 136, 23));
    areaPanel.add(cityField, new XYConstraints(112, 41, 136, 23));
    basicInfoPanel.add(nativeLanguageField, new XYConstraints(357, 9, 139, -1));
    basicInfoPanel.add(teachLanguageField, new XYConstraints(357, 39, 139, -1));
    basicInfoPanel.add(eduLevelField, new XYConstraints(357, 71, 135, 23));
    basicInfoPanel.add(sexField, new XYConstraints(110, 39, 97, -1));
    trainingPanel.add(currencyField, new XYConstraints(356, 10, 92, -1));
    trainingPanel.add(trainCategoryField, new XYConstraints(113, 14, 139, 23));
    trainingPanel.add(experienceField, new XYConstraints(113, 44, 139, 25));
    // detailPanel spans y 17 to 525 (17 + 508), leaving the row at y 538 free for the three
    // buttons.
    mainPanel.add(detailPanel, new XYConstraints(21, 17, 621, 508));
    detailPanel.add(areaPanel, new XYConstraints(21, 17, 576, 77));
    detailPanel.add(basicInfoPanel, new XYConstraints(21, 114, 576, 111));
    // Each section caption sits just above its bordered panel: area at y 1 over the panel at 17,
    // basic info at 96 over 114, and training info at 227 over 244.
    detailPanel.add(areaLabel, new XYConstraints(21, 1, 213, -1));
    detailPanel.add(trainingInfoLabel, new XYConstraints(21, 227, 249, -1));
    detailPanel.add(basicInfoLabel, new XYConstraints(21, 96, 259, -1));
    // The buttons share row y 538: call at x 191, add-bookmark at 350 and close at 579. The close
    // button's right edge, 579 + 63 = 642, lines up with detailPanel's 21 + 621.
    mainPanel.add(addBookmarkButton, new XYConstraints(350, 538, 120, -1));
    areaPanel.add(provinceLabel, new XYConstraints(254, 12, 97, -1));
    areaPanel.add(provinceField, new XYConstraints(358, 10, 136, 23));
    areaPanel.add(countryLabel, new XYConstraints(1, 12, 106, -1));
    areaPanel.add(cityLabel, new XYConstraints(1, 43, 106, -1));
    areaPanel.add(companyNameLabel, new XYConstraints(254, 43, 97, -1
        ));
    areaPanel.add(employerField, new XYConstraints(358, 41, 136, 23));
    basicInfoPanel.add(netNameLabel, new XYConstraints(3, 12, 104, -1));
    basicInfoPanel.add(sexLabel, new XYConstraints(3, 42, 104, -1));
    basicInfoPanel.add(qualificationLabel, new XYConstraints(3, 70, 104, 24));
    basicInfoPanel.add(nativeLanguageLabel, new XYConstraints(249, 12, 106, 19));
    basicInfoPanel.add(teachLanguageLabel, new XYConstraints(249, 42, 106, -1));
    basicInfoPanel.add(eduLevelLabel, new XYConstraints(249, 73, 106, -1));
    basicInfoPanel.add(qualificationField, new XYConstraints(110, 71, 135, 23));
    basicInfoPanel.add(netNameField, new XYConstraints(110, 10, 135, 23));
    trainingPanel.add(priceField, new XYConstraints(356, 40, 93, 23));
    trainingPanel.add(evaluationField, new XYConstraints(356, 68, 94, 23));
    trainingPanel.add(trainCategoryLabel, new XYConstraints(2, 16, 107, -1));
    trainingPanel.add(experienceLabel, new XYConstraints(2, 46, 107, 21));
    trainingPanel.add(currencyLabel, new XYConstraints(255, 15, 98, -1));
    trainingPanel.add(priceLabel, new XYConstraints(255, 42, 98, -1));
    trainingPanel.add(evaluationLabel, new XYConstraints(255, 70, 98, -1));
    // Placed just right of the price field, which ends at x 449 (356 + 93), so the price reads
    // with this per-minute unit.
    trainingPanel.add(perMinuteLabel, new XYConstraints(452, 42, 110, -1));
    // The plan area runs from y 100 to 225, and its label at y 149 sits near the middle of that
    // block.
    trainingPanel.add(trainingPlanArea, new XYConstraints(111, 100, 436, 125));
    detailPanel.add(trainingPanel, new XYConstraints(21, 244, 576, 246));
    trainingPanel.add(trainingPlanLabel, new XYConstraints(2, 149, 107, -1));
    mainPanel.add(closeButton, new XYConstraints(579, 538, 63, -1));
    mainPanel.add(callButton, new XYConstraints(191, 538, 120, -1));
    // Pressing Enter in the dialog triggers the call button, so the default action is starting a
    // session with this trainer.
    this.getRootPane().setDefaultButton(this.callButton);
  }

  /**
   * Opens a session from the local user to this trainer alone. If a MagicSessionException occurs,
   * it is printed, no session opens and an error message is shown to the user.
   */
  public void onCall(ActionEvent e) {
    // The callee list holds only this trainer's id, and the local login id from EerayDM is the
    // caller.
    Vector users = new Vector();
    users.add(trainer.getEerayID()); //需得到老师对应的eeray Id
    // The same literal description text is sent with every call.
    MagicCall call = new MagicCall(EerayDM.getDM().getLoginId(), users, "no Description");

    try {
      // createSession builds a session from the call and openSession starts it; this runs inside
      // the button's event handling, so the dialog does not respond until both return.
      EerayDM.getDM().commPlatform.createSession(call).openSession();
    } catch (MagicSessionException ex) {
      ex.printStackTrace();
      // String.valueOf turns a null message into the text "null" instead of failing, and the error
      // box reuses the localized Call text as its title.
      JOptionPane.showMessageDialog(this, String.valueOf(ex.getLocalizedMessage()),
          I18nClient.getDM().getKey("Call"), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Adds this trainer to the shared bookmark list unless the list already holds the same eeray id
   * or no user is logged in. Both refusals return silently and leave the dialog open.
   */
  public void onAddBookmark(ActionEvent e) {
    if (BookmarkList.getBM().findByEerayId(trainer.getEerayID()) != null)
      return;

    BookmarkDto b = new BookmarkDto();
    // The reserved field receives the localized Trainer text, so its value follows the active
    // translation.
    b.setReserved(I18nClient.getDM().getKey("Trainer"));
    // The user id takes the trainer id, while the eeray id, which the duplicate check above uses,
    // is set separately below.
    b.setUserId(trainer.getTrainerID());
    b.setNetName(trainer.getNetName());
    b.setRole(trainer.getRole());
    b.setEerayId(trainer.getEerayID());
    b.setImIds(trainer.getImIDs());
    b.setImMark(trainer.getImMark());
    b.setImPriority(trainer.getImPriority());

    // This check comes after the DTO is built, so with no current user the object above is
    // discarded and nothing is added.
    if (EerayDM.getDM().getCurrentUser() == null) return;
    BookmarkList.getBM().addBookmarkDto(b);
  }

  /**
   * Disposing frees the dialog's window resources and ends its modal wait, so the code that showed
   * it resumes.
   */
  public void onClose(ActionEvent e) {
    this.dispose();
  }

}
