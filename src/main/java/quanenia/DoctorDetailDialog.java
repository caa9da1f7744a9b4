/*
 * Shows a modal, non-resizable dialog with one doctor's details in read-only fields placed at
 * fixed pixel positions, plus buttons to call, bookmark or close. The constructor stores the
 * DoctorDto, builds and wires the components, copies the doctor's values into the fields, then
 * packs the window. The buttons get listener objects built with this dialog; the bookmark listener
 * forwards to addToBookmark, which, like callDoctor, reads the stored doctor. Coded values such as
 * country, sex or currency become display text through EerayConstants, and every caption comes
 * from an I18nClient key.
 */
package quanenia;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.exceptions.MagicSessionException;

import eeray.generated.DoctorDto;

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

public class DoctorDetailDialog
    extends JDialog {

  JPanel mainPanel = new JPanel();
  XYLayout mainLayout = new XYLayout();
  JLabel nameLabel = new JLabel();
  JLabel sectionLabel = new JLabel();
  JLabel provinceLabel = new JLabel();
  JLabel cityLabel = new JLabel();
  JTextField netNameField = new JTextField();
  JTextField hospitalNameField = new JTextField();
  JPanel centerPanel = new JPanel();
  XYLayout centerLayout = new XYLayout();
  JLabel hospitalNameLabel = new JLabel();
  JLabel placeholderLabel = new JLabel();
  JTextField sectionField = new JTextField();
  JTextField provinceField = new JTextField();
  JLabel eduLevelLabel = new JLabel();
  JLabel qualificationLabel = new JLabel();
  JTextField eduLevelField = new JTextField();
  JTextField qualificationField = new JTextField();
  JButton callButton = new JButton();
  JButton bookmarkButton = new JButton();
  JButton closeButton = new JButton();
  JLabel priceLabel = new JLabel();
  JLabel evaluationLabel = new JLabel();
  JLabel countryLabel = new JLabel();
  JTextField countryField = new JTextField();
  JLabel specialtiesLabel = new JLabel();
  JTextField priceField = new JTextField();
  JTextField evaluationField = new JTextField();
  JTextField cityField = new JTextField();
  JTextField subjectField = new JTextField();
  ButtonGroup buttonGroup = new ButtonGroup();
  JLabel perMinuteLabel = new JLabel();
  JLabel footerLabel = new JLabel();

  /**
   * The doctor being shown; it is null until the constructor assigns it, and fillFields,
   * callDoctor and addToBookmark all dereference it, so a null argument makes each of them throw a
   * NullPointerException.
   */
  DoctorDto doctor = null;
  JPanel basicInfoPanel = new JPanel();
  XYLayout basicInfoLayout = new XYLayout();
  JLabel basicInfoLabel = new JLabel();
  JLabel areaLabel = new JLabel();
  JPanel areaPanel = new JPanel();
  XYLayout areaLayout = new XYLayout();
  JLabel consultServiceLabel = new JLabel();
  JPanel consultServicePanel = new JPanel();
  XYLayout consultServiceLayout = new XYLayout();
  JTextArea consultPlanArea = new JTextArea();
  JLabel consultPlanLabel = new JLabel();
  BorderLayout contentLayout = new BorderLayout();
  JLabel currencyLabel = new JLabel();
  JTextField currencyField = new JTextField();
  JTextField sexField = new JTextField();
  JLabel sexLabel = new JLabel();

  /**
   * The owner is the application's main frame. Any exception from building, filling or packing is
   * only printed to standard error, and the partly built dialog is still returned; for example a
   * null doctor makes fillFields throw, which leaves the fields empty and skips pack.
   */
  public DoctorDetailDialog(DoctorDto doctor) {
    super(EerayDM.getDM().getMainFrame());
    this.doctor = doctor;
    try {
      // initComponents must run before fillFields because it sets netNameField and
      // hospitalNameField to empty text, which would wipe any values written earlier.
      initComponents();
      fillFields();
      // pack runs last, so the window takes its size from mainPanel's preferred size of 648 by 556
      // plus the dialog's decorations.
      pack();
    }
    catch (Exception e) {
      e.printStackTrace(System.err);
    }
  }

  /**
   * Plain strings such as city, province, net name, hospital name, subject and consult plan are
   * shown as they are. Coded values go through the matching EerayConstants lookup to get their
   * display text.
   */
  private void fillFields() {

    cityField.setText(doctor.getCity());
    countryField.setText(
        EerayConstants.strCountry(doctor.getCountry()));
    consultPlanArea.setText(doctor.getConsultPlan());
    eduLevelField.setText(
        EerayConstants.strEducationLevel(doctor.getEduLevel())
        );
    // The (int) cast drops any fraction before the lookup, so an average of 3.7 is looked up as 3.
    evaluationField.setText(
        EerayConstants.strEvaluation((int) doctor.getAverageEvaluation())
        );
    sexField.setText(EerayConstants.strSex(doctor.getSex()));
    netNameField.setText(doctor.getNetName());
    // Appending an empty string turns the price into text with no formatting. The currency is
    // shown in its own field, and the per-minute unit is shown by perMinuteLabel.
    priceField.setText(doctor.getPrice() + "");
    provinceField.setText(doctor.getProvince());
    qualificationField.setText(
        EerayConstants.strQualification(doctor.getQualification())
        );
    hospitalNameField.setText(doctor.getHospitalName());
    sectionField.setText(
        EerayConstants.strHospitalSection(doctor.getSection())
        );
    subjectField.setText(doctor.getSubject());
    currencyField.setText(
        EerayConstants.strCurrency(doctor.getCurrency())
        );
  }

  /**
   * Sets the fonts, captions, borders and listeners, then places each component at absolute pixel
   * coordinates with XYLayout inside nested panels. Read-only fields are made non-editable one by
   * one, so any new field needs its own setEditable(false) call to stay read-only.
   */
  private void initComponents() throws Exception {
    // One font, fetched once, goes to nearly every label, field and button below; consultPlanArea
    // keeps its default font.
    Font font = I18nClient.getDM().getFont();
    mainPanel.setLayout(mainLayout);
    nameLabel.setFont(font);
    nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    nameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    nameLabel.setText(I18nClient.getDM().getKey("DoctorName"));
    sectionLabel.setFont(font);
    sectionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sectionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    sectionLabel.setText(I18nClient.getDM().getKey("HospitalSection"));
    provinceLabel.setFont(font);
    provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    provinceLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    provinceLabel.setText(I18nClient.getDM().getKey("Province"));
    cityLabel.setFont(font);
    cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    cityLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    cityLabel.setText(I18nClient.getDM().getKey("City"));
    centerPanel.setFont(font);
    centerPanel.setBorder(BorderFactory.createEtchedBorder());
    centerPanel.setPreferredSize(new Dimension(500, 213));
    centerPanel.setLayout(centerLayout);
    hospitalNameLabel.setFont(font);
    hospitalNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    hospitalNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    hospitalNameLabel.setText(I18nClient.getDM().getKey("HospitalName"));
    placeholderLabel.setFont(font);
    eduLevelLabel.setFont(font);
    eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    eduLevelLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
    qualificationLabel.setFont(font);
    qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    qualificationLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    qualificationLabel.setText(I18nClient.getDM().getKey("DoctorQualification"));
    netNameField.setFont(font);
    netNameField.setEditable(false);
    netNameField.setText("");
    hospitalNameField.setFont(font);
    hospitalNameField.setEditable(false);
    hospitalNameField.setText("");
    callButton.setFont(font);
    callButton.setMargin(new Insets(2, 2, 2, 2));
    callButton.setText(I18nClient.getDM().getKey("Call"));
    // Each button's listener is given this dialog; AddBookmarkListener passes its clicks on to
    // addToBookmark.
    callButton.addActionListener(new CallDoctorListener(this));
    bookmarkButton.setFont(font);
    bookmarkButton.setMargin(new Insets(2, 2, 2, 2));
    bookmarkButton.setText(I18nClient.getDM().getKey("AddToBookmark"));
    bookmarkButton.addActionListener(new AddBookmarkListener(this));
    closeButton.setFont(font);
    closeButton.setText(I18nClient.getDM().getKey("Close"));
    closeButton.addActionListener(new DetailCloseListener(this));
    priceLabel.setFont(font);
    priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    priceLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    priceLabel.setText(I18nClient.getDM().getKey("Price"));
    evaluationLabel.setFont(font);
    evaluationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    evaluationLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    evaluationLabel.setText(I18nClient.getDM().getKey("Evaluation"));
    countryLabel.setFont(font);
    countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    countryLabel.setText(I18nClient.getDM().getKey("Country"));
    specialtiesLabel.setFont(font);
    specialtiesLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    specialtiesLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    specialtiesLabel.setText(I18nClient.getDM().getKey("Specialties"));
    sectionField.setEnabled(true);
    sectionField.setFont(font);
    sectionField.setToolTipText("");
    sectionField.setEditable(false);
    sectionField.setActionCommand("");
    subjectField.setFont(font);
    subjectField.setToolTipText("");
    subjectField.setEditable(false);
    subjectField.setActionCommand("");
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
    provinceField.setToolTipText("");
    provinceField.setEditable(false);
    provinceField.setActionCommand("");
    mainPanel.setFont(font);
    // pack uses this size for the window. It must hold centerPanel, whose right edge is 22 + 604 =
    // 626 and bottom edge 17 + 479 = 496, and the button row at y 508.
    mainPanel.setPreferredSize(new Dimension(648, 556));
    footerLabel.setFont(font);
    basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
    basicInfoPanel.setLayout(basicInfoLayout);
    basicInfoLabel.setFont(font);
    basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
    areaLabel.setFont(font);
    areaLabel.setText(I18nClient.getDM().getKey("Area"));
    areaPanel.setBorder(BorderFactory.createEtchedBorder());
    areaPanel.setLayout(areaLayout);
    consultServiceLabel.setFont(font);
    consultServiceLabel.setText(I18nClient.getDM().getKey(
        "ConsultServiceInfo"));
    consultServicePanel.setBorder(BorderFactory.createEtchedBorder());
    consultServicePanel.setLayout(consultServiceLayout);
    consultPlanArea.setBorder(BorderFactory.createLoweredBevelBorder());
    consultPlanArea.setEditable(false);
    consultPlanLabel.setFont(font);
    consultPlanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    consultPlanLabel.setText(I18nClient.getDM().getKey("ConsultPlan"));
    // A modal dialog blocks input to its owner frame until it is hidden or disposed. It is not
    // resizable because every component sits at a fixed position and would not follow a new size.
    setModal(true);
    setResizable(false);
    setTitle(I18nClient.getDM().getKey("DoctorDetailInfo"));
    getContentPane().setLayout(contentLayout);
    currencyLabel.setFont(font);
    currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    currencyLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    currencyLabel.setText(I18nClient.getDM().getKey("Currency"));
    currencyField.setEnabled(true);
    currencyField.setFont(font);
    currencyField.setEditable(false);
    sexField.setEnabled(true);
    sexField.setFont(font);
    sexField.setEditable(false);
    sexLabel.setFont(font);
    sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sexLabel.setHorizontalTextPosition(SwingConstants.TRAILING);
    sexLabel.setText(I18nClient.getDM().getKey("Sex"));
    // From here on, components are placed with XYConstraints(x, y, width, height); a width or
    // height of -1 leaves that dimension to the component's preferred size.
    mainPanel.add(footerLabel, new XYConstraints(19, 269, -1, -1));
    consultServicePanel.add(placeholderLabel, new XYConstraints(21, 68, -1, -1));
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    areaPanel.add(countryField, new XYConstraints(122, 9, 128, 23));
    areaPanel.add(cityField, new XYConstraints(122, 38, 128, 23));
    consultServicePanel.add(sectionField, new XYConstraints(122, 11, 127, 23));
    consultServicePanel.add(subjectField, new XYConstraints(122, 40, 127, 23));
    consultServicePanel.add(evaluationField, new XYConstraints(121, 69, 94, 23));
    // centerPanel holds three bordered sections stacked from top to bottom: area at y 26, basic
    // info at y 126 and consult service at y 226. Each has its heading label placed 16 to 20
    // pixels above it, at y 10, 106 and 210.
    mainPanel.add(centerPanel, new XYConstraints(22, 17, 604, 479));
    centerPanel.add(areaPanel, new XYConstraints(20, 26, 561, 74));
    centerPanel.add(basicInfoPanel, new XYConstraints(20, 126, 561, 74));
    centerPanel.add(consultServicePanel, new XYConstraints(20, 226, 561, 238));
    centerPanel.add(areaLabel, new XYConstraints(20, 10, -1, -1));
    centerPanel.add(basicInfoLabel, new XYConstraints(20, 106, -1, -1));
    centerPanel.add(consultServiceLabel, new XYConstraints(20, 210, -1, -1));
    // The button row at y 508 sits below centerPanel's bottom edge at 496. Call is at x 186 and
    // bookmark at x 321; close is at x 557, and its right edge 557 + 69 = 626 lines up with
    // centerPanel's.
    mainPanel.add(bookmarkButton, new XYConstraints(321, 508, 120, -1));
    mainPanel.add(callButton, new XYConstraints(186, 508, 120, -1));
    basicInfoPanel.add(sexField, new XYConstraints(368, 8, 83, -1));
    basicInfoPanel.add(netNameField, new XYConstraints(122, 9, 127, 23));
    basicInfoPanel.add(qualificationField, new XYConstraints(122, 41, 127, 23));
    basicInfoPanel.add(eduLevelField, new XYConstraints(368, 41, 111, 23));
    areaPanel.add(hospitalNameField, new XYConstraints(368, 38, 142, 23));
    areaPanel.add(provinceField, new XYConstraints(369, 9, 97, 23));
    consultServicePanel.add(currencyField, new XYConstraints(367, 11, 94, 23));
    mainPanel.add(closeButton, new XYConstraints(557, 508, 69, -1));
    consultServicePanel.add(consultPlanArea, new XYConstraints(120, 97, 415, 125));
    // Caption labels use a negative x together with right alignment so their text ends just left
    // of the fields: -4 + 116 = 112, which is about ten pixels before the fields at x 121 to 122.
    consultServicePanel.add(consultPlanLabel, new XYConstraints( -4, 146, 116, -1));
    consultServicePanel.add(evaluationLabel, new XYConstraints( -4, 71, 116, -1));
    consultServicePanel.add(specialtiesLabel, new XYConstraints( -4, 42, 116, -1));
    consultServicePanel.add(priceLabel, new XYConstraints(248, 42, 109, -1));
    consultServicePanel.add(priceField, new XYConstraints(367, 40, 72, 23));
    consultServicePanel.add(perMinuteLabel, new XYConstraints(444, 42, 98, -1));
    consultServicePanel.add(sectionLabel, new XYConstraints( -4, 13, 116, -1));
    consultServicePanel.add(currencyLabel, new XYConstraints(248, 13, 109, -1));
    basicInfoPanel.add(qualificationLabel, new XYConstraints(4, 43, 106, -1));
    basicInfoPanel.add(eduLevelLabel, new XYConstraints(250, 43, 109, -1));
    basicInfoPanel.add(nameLabel, new XYConstraints(4, 11, 106, -1));
    basicInfoPanel.add(sexLabel, new XYConstraints(250, 11, 109, -1));
    areaPanel.add(cityLabel, new XYConstraints( -2, 40, 114, -1));
    areaPanel.add(hospitalNameLabel, new XYConstraints(245, 40, 115, -1));
    areaPanel.add(countryLabel, new XYConstraints( -2, 11, 114, -1));
    areaPanel.add(provinceLabel, new XYConstraints(245, 11, 115, -1));
    // Pressing Enter in the dialog activates the call button, so calling the doctor is the default
    // action.
    rootPane.setDefaultButton(callButton);
  }

  /**
   * Starts a session between the logged-in user and this doctor. The participant list holds only
   * the doctor's Eeray ID, and the MagicCall is built from the current login ID, that list and a
   * fixed description. Only MagicSessionException is caught here; any other exception from the
   * session calls goes back to the caller.
   */
  public void callDoctor(ActionEvent e) {

    Vector participants = new Vector();
    participants.add(doctor.getEerayID());

    MagicCall call = new MagicCall(
        EerayDM.getDM().getLoginId(), participants, "no Description");
    try {
      // A MagicSessionException is printed and shown to the user in an error message. The dialog
      // stays open.
      EerayDM.getDM().commPlatform.createSession(call).openSession();
    }
    catch (MagicSessionException ex) {
      ex.printStackTrace();
      // String.valueOf turns a null message into the text "null" instead of failing. The title
      // reuses the Call caption.
      JOptionPane.showMessageDialog(this, String.valueOf(ex.getLocalizedMessage()),
          I18nClient.getDM().getKey("Call"), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Adds the doctor to the bookmark list unless an entry with the same Eeray ID already exists, so
   * repeated clicks add nothing. The new BookmarkDto copies the doctor's ID, net name, role, Eeray
   * ID and IM fields, and its reserved field holds the localized "Doctor" caption. No message is
   * shown in any outcome.
   */
  public void addToBookmark(ActionEvent e) {
    if (BookmarkList.getBM().findByEerayId(doctor.getEerayID()) != null) {
      return;
    }

    BookmarkDto bookmark = new BookmarkDto();
    // The reserved value is the caption for the key "Doctor" in the client's language, so its text
    // depends on that language.
    bookmark.setReserved(I18nClient.getDM().getKey("Doctor"));
    bookmark.setUserId(doctor.getDoctorID());
    bookmark.setNetName(doctor.getNetName());
    bookmark.setRole(doctor.getRole());
    bookmark.setEerayId(doctor.getEerayID());
    bookmark.setImIds(doctor.getImIDs());
    bookmark.setImMark(doctor.getImMark());
    bookmark.setImPriority(doctor.getImPriority());

    // With no current user, the bookmark built above is dropped and the list is left unchanged.
    if (EerayDM.getDM().getCurrentUser() == null) {
      return;
    }

    BookmarkList.getBM().addBookmarkDto(bookmark);
  }

  /**
   * Disposing releases the window's resources, and a caller blocked in setVisible(true) on this
   * modal dialog returns.
   */
  public void onClose(ActionEvent e) {
    this.dispose();
  }

}
