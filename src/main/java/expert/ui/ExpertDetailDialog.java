/*
 * Shows one expert's details in a modal, fixed-size window whose value fields are all read-only,
 * and offers three actions: call the expert, bookmark them, or close. The constructor stores the
 * ExpertDto and then runs buildLayout, populateFields and pack. buildLayout sets fonts and
 * localized label texts, places every component at absolute XYLayout coordinates, and wires the
 * three buttons to small listener objects that call back into callExpert, addToBookmark and
 * closeDialog. populateFields copies the DTO into the text fields and turns coded values into
 * display text through EerayConstants. The stored expert is read by populateFields and by both the
 * call and bookmark handlers.
 */
package expert.ui;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.exceptions.MagicSessionException;

import eeray.generated.ExpertDto;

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

public class ExpertDetailDialog extends JDialog {

    /**
     * Root panel with absolute XYLayout positioning; it fills the center of the content pane and
     * holds infoPanel and the three buttons.
     */
    JPanel contentPanel = new JPanel();

    XYLayout contentLayout = new XYLayout();

    JLabel expertNameLabel = new JLabel();

    JLabel specialityLabel = new JLabel();

    JLabel provinceLabel = new JLabel();

    JLabel cityLabel = new JLabel();

    JTextField netNameField = new JTextField();

    JTextField companyField = new JTextField();

    /**
     * Etched-border container that holds the three grouped sub-panels (area, basic info, consult)
     * and their title labels at fixed coordinates.
     */
    JPanel infoPanel = new JPanel();

    XYLayout infoLayout = new XYLayout();

    JLabel companyNameLabel = new JLabel();

    JTextField subjectField = new JTextField();

    JTextField provinceField = new JTextField();

    JLabel eduLevelLabel = new JLabel();

    JLabel qualificationLabel = new JLabel();

    JTextField eduLevelField = new JTextField();

    JTextField qualificationField = new JTextField();

    /**
     * Made the root pane's default button in buildLayout, so pressing Enter triggers callExpert
     * just as a click does.
     */
    JButton callButton = new JButton();

    JButton bookmarkButton = new JButton();

    JButton closeButton = new JButton();

    JLabel priceLabel = new JLabel();

    JLabel currencyLabel = new JLabel();

    JLabel evaluationLabel = new JLabel();

    JLabel countryLabel = new JLabel();

    JTextField countryField = new JTextField();

    JLabel fieldLabel = new JLabel();

    JTextField priceField = new JTextField();

    JTextField evaluationField = new JTextField();

    JTextField cityField = new JTextField();

    JTextField professionalField = new JTextField();

    ButtonGroup buttonGroup = new ButtonGroup();

    /**
     * Sits just right of priceField in consultPanel, so the displayed price reads as a per-minute
     * rate.
     */
    JLabel perMinuteLabel = new JLabel();

    // the expert
    ExpertDto expert = null;

    JLabel noteLabel = new JLabel();
    JPanel basicInfoPanel = new JPanel();
    XYLayout basicInfoLayout = new XYLayout();
    JLabel basicInfoTitleLabel = new JLabel();
    JLabel areaLabel = new JLabel();
    JPanel companyPanel = new JPanel();
    XYLayout companyLayout = new XYLayout();
    JLabel consultInfoLabel = new JLabel();
    JPanel consultPanel = new JPanel();
    XYLayout consultLayout = new XYLayout();
    /**
     * Bevel-bordered, non-editable multi-line area for the consult plan, placed at 413x125 in the
     * lower part of consultPanel.
     */
    JTextArea consultPlanArea = new JTextArea();
    JLabel consultPlanLabel = new JLabel();
    BorderLayout borderLayout = new BorderLayout();
    JTextField currencyField = new JTextField();
    JLabel sexLabel = new JLabel();
    JTextField sexField = new JTextField();
    JTextField placeholderField = new JTextField();

    /**
     * The owner is the main frame held by EerayDM; together with setModal(true) in buildLayout,
     * this dialog blocks input to the application's other windows while it is visible.
     */
    public ExpertDetailDialog(ExpertDto e) {

        super(EerayDM.getDM().getMainFrame());

        // Stored before building so that populateFields and the button handlers can read it; a
        // null DTO makes populateFields throw, and the catch below only prints that exception.
        expert = e;

        // Order matters: buildLayout creates fonts, texts and the component tree, populateFields
        // fills the finished fields, and pack then sizes the window from the preferred sizes set
        // during layout.
        try {
            buildLayout();
            populateFields();
            pack();
        } catch (Exception ex) {
            // Any failure is printed to stderr and construction still completes, so the dialog can
            // appear only partly built, unfilled or unpacked.
            ex.printStackTrace(System.err);
        }

    }

    /**
     * Plain text values (city, province, company, subject, net name, consult plan) are shown as
     * stored, while coded values (country, education, qualification, sex, field, currency) go
     * through EerayConstants lookups that turn them into display strings.
     */
    private void populateFields() {
        cityField.setText(expert.getCity());
        countryField.setText(EerayConstants.strCountry(expert.getCountry()));
        consultPlanArea.setText(expert.getConsultPlan());
        eduLevelField.setText(EerayConstants.strEducation(expert.getEduLevel()));
        // The cast to int drops any fraction before the lookup; for example, an average of 3.8
        // becomes 3, so the text shown is the one for 3.
        evaluationField.setText(EerayConstants.strEvaluation((int) expert.getAverageEvaluation()));
        netNameField.setText(expert.getNetName());
        // Concatenating with an empty string applies Java string conversion to the price; for
        // example, a double 2.5 shows as "2.5", with no currency symbol or rounding.
        priceField.setText(expert.getPrice()+"");
        provinceField.setText(expert.getProvince());
        qualificationField.setText(EerayConstants.strQualification(expert.getQualification()));
        companyField.setText(expert.getCompany());
        subjectField.setText(expert.getSubject());
        sexField.setText(EerayConstants.strSex(expert.getSex()));
        professionalField.setText(EerayConstants.strFieldofExpert(expert.getField()));
        currencyField.setText(EerayConstants.strCurrency(expert.getCurrency()));
    }

    /**
     * Works in two phases: first it sets fonts, localized texts, alignment and editability, then
     * it places components with XYConstraints(x, y, width, height), where -1 means that
     * component's preferred width or height is used.
     */
    private void buildLayout() throws Exception {

        // One font from I18nClient is applied to the labels, fields and buttons below, so changing
        // it here restyles nearly the whole dialog.
        Font defFont = I18nClient.getDM().getFont();

        contentPanel.setLayout(contentLayout);
        expertNameLabel.setFont(defFont);
        expertNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // Label texts are looked up by key only here, at construction, so a language change made
        // later does not relabel a dialog that is already open.
        expertNameLabel.setText(I18nClient.getDM().getKey("ExpertName"));
        specialityLabel.setFont(defFont);
        specialityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        specialityLabel.setText(I18nClient.getDM().getKey("Speciality"));
        provinceLabel.setFont(defFont);
        provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        provinceLabel.setText(I18nClient.getDM().getKey("Province"));
        cityLabel.setFont(defFont);
        cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        cityLabel.setText(I18nClient.getDM().getKey("City"));
        infoPanel.setFont(defFont);
        infoPanel.setBorder(BorderFactory.createEtchedBorder());
        infoPanel.setPreferredSize(new Dimension(500,213));
        infoPanel.setLayout(infoLayout);
        companyNameLabel.setFont(defFont);
        companyNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        companyNameLabel.setText(I18nClient.getDM().getKey("CompanyName"));
        eduLevelLabel.setFont(defFont);
        eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
        qualificationLabel.setFont(defFont);
        qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        qualificationLabel.setText(I18nClient.getDM().getKey("ProfessionalQualification"));
        netNameField.setFont(defFont);
        // Each displayed value field is made non-editable, which makes the dialog display-only;
        // the empty starting texts are replaced later in populateFields.
        netNameField.setEditable(false);
        netNameField.setText("");
        companyField.setFont(defFont);
        companyField.setEditable(false);
        companyField.setText("");
        callButton.setFont(defFont);
        callButton.setText(I18nClient.getDM().getKey("Call"));
        // Each button gets its own small listener that holds this dialog and only forwards the
        // event to the matching public method below.
        callButton.addActionListener(new CallActionListener(this));
        bookmarkButton.setFont(defFont);
        // Narrow 2-pixel insets leave more of the fixed button width (120 for bookmark, 70 for
        // close) for the localized text.
        bookmarkButton.setMargin(new Insets(2, 2, 2, 2));
        bookmarkButton.setText(I18nClient.getDM().getKey("AddToBookmark"));
        bookmarkButton.addActionListener(new BookmarkActionListener(this));
        closeButton.setFont(defFont);
        closeButton.setMargin(new Insets(2, 2, 2, 2));
        closeButton.setText(I18nClient.getDM().getKey("Close"));
        closeButton.addActionListener(new CloseActionListener(this));
        priceLabel.setFont(defFont);
        priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        priceLabel.setText(I18nClient.getDM().getKey("Price"));
        currencyLabel.setFont(defFont);
        currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        currencyLabel.setText(I18nClient.getDM().getKey("Currency"));
        evaluationLabel.setFont(defFont);
        evaluationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        evaluationLabel.setText(I18nClient.getDM().getKey("Evaluation"));
        countryLabel.setFont(defFont);
        countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        countryLabel.setText(I18nClient.getDM().getKey("Country"));
        fieldLabel.setFont(defFont);
        fieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        fieldLabel.setText(I18nClient.getDM().getKey("ProfessionalField"));
        subjectField.setFont(defFont);
        subjectField.setToolTipText("");
        subjectField.setEditable(false);
        subjectField.setActionCommand("");
        professionalField.setEnabled(true);
        professionalField.setFont(defFont);
        professionalField.setToolTipText("");
        professionalField.setEditable(false);
        professionalField.setActionCommand("");
        eduLevelField.setEnabled(true);
        eduLevelField.setFont(defFont);
        eduLevelField.setEditable(false);
        eduLevelField.setActionCommand("");
        priceField.setFont(defFont);
        priceField.setToolTipText("");
        priceField.setEditable(false);
        priceField.setActionCommand("");
        qualificationField.setEnabled(true);
        qualificationField.setFont(defFont);
        qualificationField.setToolTipText("");
        qualificationField.setEditable(false);
        qualificationField.setActionCommand("");
        perMinuteLabel.setFont(defFont);
        perMinuteLabel.setText(I18nClient.getDM().getKey("PerMinute"));
        evaluationField.setEnabled(true);
        evaluationField.setFont(defFont);
        // The tooltip names the value as the average evaluation, which matches the averaged figure
        // that populateFields truncates and displays.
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
        countryField.setFont(defFont);
        cityField.setFont(defFont);
        provinceField.setFont(defFont);
        provinceField.setEditable(false);
        provinceField.setActionCommand("");
        contentPanel.setFont(defFont);
        // Because contentPanel fills the content pane's center, this 650x560 preferred size is
        // what pack uses to size the window.
        contentPanel.setPreferredSize(new Dimension(650, 560));
        noteLabel.setFont(defFont);
        basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
        basicInfoPanel.setLayout(basicInfoLayout);
        basicInfoTitleLabel.setFont(defFont);
        basicInfoTitleLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
        areaLabel.setFont(defFont);
        areaLabel.setText(I18nClient.getDM().getKey("Area"));
        companyPanel.setBorder(BorderFactory.createEtchedBorder());
        companyPanel.setLayout(companyLayout);
        consultInfoLabel.setFont(defFont);
        consultInfoLabel.setToolTipText("");
        consultInfoLabel.setText(I18nClient.getDM().getKey("ConsultInfo"));
        consultPanel.setBorder(BorderFactory.createEtchedBorder());
        consultPanel.setLayout(consultLayout);
        consultPlanArea.setBorder(BorderFactory.createLoweredBevelBorder());
        consultPlanArea.setEditable(false);
        consultPlanLabel.setFont(defFont);
        consultPlanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        consultPlanLabel.setText(I18nClient.getDM().getKey("ConsultPlan"));
        // Modal, so setVisible(true) does not return until the dialog is hidden or disposed;
        // non-resizable, so the packed size stays fixed around the absolute coordinates below.
        this.setModal(true);
        this.setResizable(false);
        this.setTitle(I18nClient.getDM().getKey("ExpertDetailInfo"));
        this.getContentPane().setLayout(borderLayout);
        currencyField.setEnabled(true);
        currencyField.setFont(defFont);
        currencyField.setEditable(false);
        sexLabel.setFont(defFont);
        sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sexLabel.setText(I18nClient.getDM().getKey("Sex"));
        sexField.setFont(defFont);
        // Unlike the other fields, the sex field is transparent, so the panel background shows
        // through behind its text.
        sexField.setOpaque(false);
        sexField.setEditable(false);
        placeholderField.setText("jTextField1");
        // Containment tree: contentPanel holds infoPanel and the three buttons; infoPanel holds
        // companyPanel (country, province, city, company), basicInfoPanel (net name,
        // qualification, education, sex) and consultPanel (subject, field, currency, price,
        // evaluation, consult plan).
        contentPanel.add(noteLabel, new XYConstraints(19, 269, -1, -1));
        this.getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.add(infoPanel, new XYConstraints(24, 17, 603, 483));
        infoPanel.add(companyPanel, new XYConstraints(19, 23, 560, 78));
        infoPanel.add(basicInfoPanel, new XYConstraints(19, 126, 560, 81));
        basicInfoPanel.add(qualificationField, new XYConstraints(121, 43, 106, 23));
        basicInfoPanel.add(netNameField, new XYConstraints(121, 12, 106, 23));
        infoPanel.add(consultPanel, new XYConstraints(19, 229, 560, 238));
        companyPanel.add(countryField, new XYConstraints(121, 10, 136, 23));
        companyPanel.add(provinceField, new XYConstraints(377, 10, 131, 23));
        companyPanel.add(companyField, new XYConstraints(377, 42, 131, 23));
        companyPanel.add(cityField, new XYConstraints(121, 42, 136, 23));
        // A negative x lets this right-aligned label start just past the panel's left edge; with
        // width 114 it ends at x=109, leaving a gap before the field at x=121.
        companyPanel.add(countryLabel, new XYConstraints(-5, 12, 114, -1));
        companyPanel.add(cityLabel, new XYConstraints(-5, 44, 114, -1));
        companyPanel.add(provinceLabel, new XYConstraints(258, 12, 106, -1));
        companyPanel.add(companyNameLabel, new XYConstraints(258, 44, 106, -1));
        consultPanel.add(subjectField, new XYConstraints(121, 10, 136, 23));
        consultPanel.add(professionalField, new XYConstraints(121, 39, 135, 23));
        consultPanel.add(currencyField, new XYConstraints(380, 9, 93, -1));
        consultPanel.add(evaluationField, new XYConstraints(380, 68, 94, 23));
        contentPanel.add(bookmarkButton, new XYConstraints(308, 517, 120, -1));
        contentPanel.add(callButton, new XYConstraints(157, 517, 120, -1));
        consultPanel.add(priceField, new XYConstraints(380, 39, 72, 23));
        consultPanel.add(perMinuteLabel, new XYConstraints(457, 41, 93, -1));
        consultPanel.add(specialityLabel, new XYConstraints(0, 10, 108, -1));
        consultPanel.add(fieldLabel, new XYConstraints(0, 39, 108, -1));
        consultPanel.add(currencyLabel, new XYConstraints(266, 12, 103, -1));
        consultPanel.add(priceLabel, new XYConstraints(266, 42, 103, -1));
        consultPanel.add(evaluationLabel, new XYConstraints(266, 71, 103, -1));
        contentPanel.add(closeButton, new XYConstraints(557, 516, 70, -1));
        infoPanel.add(areaLabel, new XYConstraints(19, 7, 244, -1));
        infoPanel.add(basicInfoTitleLabel, new XYConstraints(19, 108, 284, -1));
        infoPanel.add(consultInfoLabel, new XYConstraints(19, 213, 252, -1));
        basicInfoPanel.add(eduLevelField, new XYConstraints(379, 12, 125, 23));
        basicInfoPanel.add(expertNameLabel, new XYConstraints(-2, 14, 109, -1));
        basicInfoPanel.add(qualificationLabel, new XYConstraints(-2, 45, 109, -1));
        basicInfoPanel.add(eduLevelLabel, new XYConstraints(268, 15, 99, -1));
        basicInfoPanel.add(sexLabel, new XYConstraints(268, 46, 99, -1));
        basicInfoPanel.add(sexField, new XYConstraints(379, 42, 76, -1));
        consultPanel.add(consultPlanArea, new XYConstraints(121, 97, 413, 125));
        consultPanel.add(consultPlanLabel, new XYConstraints(0, 148, 108, -1));
        // Enter pressed anywhere in the dialog fires the call button, so the default action is
        // calling the expert.
        this.getRootPane().setDefaultButton(callButton);
    }

    /**
     * Starts a call to the shown expert: the expert's Eeray ID goes into a one-element Vector as
     * the callee list, a MagicCall is built from the logged-in user's ID with a fixed description,
     * and a session is created and opened on the shared communication platform.
     */
    public void callExpert(ActionEvent e) {
        Vector vector = new Vector();
        vector.add(expert.getEerayID());
        MagicCall call = new MagicCall(EerayDM.getDM().getLoginId(), vector, "no Description");
        // A MagicSessionException is printed to stderr and not rethrown. The dialog stays open and
        // the user is shown the error in a message box.
        try {
            EerayDM.getDM().commPlatform.createSession(call).openSession();
        } catch (MagicSessionException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex.getMessage(),
                    I18nClient.getDM().getKey("Call"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Adds the shown expert to the shared bookmark list at most once; if an entry with the same
     * Eeray ID already exists, the method returns, so repeated clicks create no duplicates.
     */
    public void addToBookmark(ActionEvent e) {

        if (BookmarkList.getBM().findByEerayId(expert.getEerayID()) != null) {
            return;
        }

        BookmarkDto bm = new BookmarkDto();

        bm.setReserved(I18nClient.getDM().getKey("Expert"));
        // The bookmark's user ID comes from getExpertID, while its Eeray ID comes from getEerayID,
        // which is also the key used by the duplicate check above.
        bm.setUserId(expert.getExpertID());
        bm.setNetName(expert.getNetName());
        bm.setRole(expert.getRole());
        bm.setEerayId(expert.getEerayID());
        bm.setImIds(expert.getImIDs());
        bm.setImMark(expert.getImMark());
        bm.setImPriority(expert.getImPriority());

        // When no user is logged in, the method returns without adding the prepared bookmark, and
        // the user is shown no message.
        if (EerayDM.getDM().getCurrentUser() == null) {
            return;
        }

        BookmarkList.getBM().addBookmarkDto(bm);

    }

    /**
     * Disposing releases the window, and because the dialog is modal, it also lets the call that
     * showed it return.
     */
    public void closeDialog(ActionEvent e) {
        this.dispose();
    }


}
