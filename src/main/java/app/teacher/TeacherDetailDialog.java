/*
 * Shows a modal, read-only view of one TeacherDto's profile and lets the user call or bookmark
 * that teacher. The constructor stores the DTO, builds and positions every label, field and button
 * in initComponents, copies the DTO's values into the fields in loadTeacherFields, and then packs
 * the window. Coded values such as country, education, grade and evaluation become display text
 * through EerayConstants, and every caption is looked up by key from I18nClient. The bookmark and
 * close buttons reach addToBookmark and closeDialog through BookmarkActionListener and
 * CloseDialogListener, while the call button gets a CallTeacherListener.
 */
package app.teacher;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.exceptions.MagicSessionException;

import eeray.generated.TeacherDto;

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

public class TeacherDetailDialog extends JDialog {
    JPanel mainPanel = new JPanel();
    XYLayout mainLayout = new XYLayout();
    JLabel nameLabel = new JLabel();
    JLabel subjectLabel = new JLabel();
    JLabel provinceLabel = new JLabel();
    JLabel cityLabel = new JLabel();
    JTextField netNameField = new JTextField();
    JTextField schoolNameField = new JTextField();
    JPanel basicPanel = new JPanel();
    XYLayout basicLayout = new XYLayout();
    JLabel schoolLabel = new JLabel();
    JLabel gradeLabel = new JLabel();
    JTextField subjectField = new JTextField();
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
    JLabel spacerLabel = new JLabel();
    /**
     * The teacher being shown, set once by the constructor and read by loadTeacherFields,
     * callTeacher and addToBookmark, each of which dereferences it without a null check.
     */
    TeacherDto teacher2 = null;
    JPanel areaPanel = new JPanel();
    XYLayout areaLayout = new XYLayout();
    JLabel basicInfoLabel = new JLabel();
    JLabel areaLabel = new JLabel();
    JPanel infoPanel = new JPanel();
    XYLayout infoLayout = new XYLayout();
    JLabel teacherInfoLabel = new JLabel();
    JPanel detailPanel = new JPanel();
    XYLayout detailLayout = new XYLayout();
    JTextArea planArea = new JTextArea();
    JLabel planLabel = new JLabel();
    BorderLayout borderLayout = new BorderLayout();
    JTextField sexField = new JTextField();
    JTextField currencyField = new JTextField();
    JLabel sexLabel = new JLabel();

    public TeacherDetailDialog(TeacherDto adaptee) {
        // The owner is the application's main frame from EerayDM, so the dialog belongs to that
        // window.
        super(EerayDM.getDM().getMainFrame());
        teacher2 = adaptee;
        // Any exception from setup, loading or packing, including a NullPointerException from a
        // null teacher, is only printed to stderr; the constructor still returns, possibly with a
        // half-built dialog.
        try {
            initComponents();
            // Runs after initComponents because that method sets several fields to empty text;
            // swapping the two calls would wipe the loaded values.
            loadTeacherFields();
            // Packing last sizes the window from mainPanel's preferred 650 by 554 size once every
            // component is in place.
            pack();
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
    }

    /**
     * Copies each DTO value into its read-only field: free-text values such as city, province,
     * school, subject and plan go in as they are, while coded values are turned into display text
     * by the matching EerayConstants method.
     */
    private void loadTeacherFields() {
        cityField.setText(teacher2.getCity());
        countryField.setText(EerayConstants.strCountry(teacher2.getCountry()));
        planArea.setText(teacher2.getConsultPlan());
        eduLevelField.setText(EerayConstants.strEducation(teacher2.getEduLevel()));
        // The int cast drops any fractional part of the average before lookup, so an average of
        // 3.7 is shown as the text for 3.
        evaluationField.setText(EerayConstants.strEvaluation((int)teacher2.getAverageEvaluation()));
        netNameField.setText(teacher2.getNetName());
        // Concatenating with an empty string turns the price into text, so a price of 1.5 appears
        // as "1.5" in the field.
        priceField.setText(teacher2.getPrice() + "");
        provinceField.setText(teacher2.getProvince());
        qualificationField.setText(EerayConstants.strQualification(teacher2.getQualification()));
        schoolNameField.setText(teacher2.getSchoolName());
        // currencyField sits beside sexLabel in areaPanel and sexField beside currencyLabel in
        // detailPanel, so the text set on each field here lines up with the caption placed next to
        // it.
        currencyField.setText(EerayConstants.strSex(teacher2.getSex()));
        subjectField.setText(teacher2.getSubject());
        sexField.setText(EerayConstants.strCurrency(teacher2.getCurrency()));
        teachEducationField.setText(EerayConstants.strEducation(teacher2.getTeachEducation()));
        teachGradeField.setText(EerayConstants.strGrade(teacher2.getTeachgrade()));
    }

    /**
     * Configures font, alignment, caption and read-only state for each component, wires the three
     * buttons, then places everything at absolute XYLayout coordinates inside four nested panels.
     */
    private void initComponents() throws Exception {
        // One font from I18nClient is fetched once and shared by every label, field, panel and
        // button set below.
        Font font = I18nClient.getDM().getFont();
        mainPanel.setLayout(mainLayout);
        nameLabel.setFont(font);
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameLabel.setText(I18nClient.getDM().getKey("TeacherName"));
        subjectLabel.setFont(font);
        subjectLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        subjectLabel.setText(I18nClient.getDM().getKey("TeachSubject"));
        provinceLabel.setFont(font);
        provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        provinceLabel.setText(I18nClient.getDM().getKey("Province"));
        cityLabel.setFont(font);
        cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        cityLabel.setText(I18nClient.getDM().getKey("City"));
        basicPanel.setFont(font);
        basicPanel.setBorder(BorderFactory.createEtchedBorder());
        basicPanel.setPreferredSize(new Dimension(500, 213));
        basicPanel.setLayout(basicLayout);
        schoolLabel.setFont(font);
        schoolLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        schoolLabel.setText(I18nClient.getDM().getKey("SchoolName"));
        gradeLabel.setFont(font);
        gradeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        gradeLabel.setText(I18nClient.getDM().getKey("TeachGrade"));
        eduLevelLabel.setFont(font);
        eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
        qualificationLabel.setFont(font);
        qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        qualificationLabel.setText(I18nClient.getDM().getKey("TeacherQualification"));
        netNameField.setFont(font);
        // Text fields are made non-editable so the dialog only displays data; several are also
        // explicitly left enabled so their text keeps normal colours and can still be selected.
        netNameField.setEditable(false);
        netNameField.setText("");
        schoolNameField.setFont(font);
        schoolNameField.setEditable(false);
        schoolNameField.setText("");
        callButton.setFont(font);
        callButton.setMargin(new Insets(2, 2, 2, 2));
        callButton.setText(I18nClient.getDM().getKey("Call"));
        // The call button is the only one wired to a class outside this file; its handler is not
        // this dialog's own method.
        callButton.addActionListener(new CallTeacherListener(this));
        bookmarkButton.setFont(font);
        bookmarkButton.setMargin(new Insets(2, 2, 2, 2));
        bookmarkButton.setText(I18nClient.getDM().getKey("AddToBookmark"));
        bookmarkButton.addActionListener(new BookmarkActionListener(this));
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
        subjectField.setFont(font);
        subjectField.setToolTipText("");
        subjectField.setEditable(false);
        subjectField.setActionCommand("");
        teachEducationField.setEnabled(true);
        teachEducationField.setFont(font);
        teachEducationField.setToolTipText("");
        teachEducationField.setEditable(false);
        teachEducationField.setActionCommand("");
        eduLevelField.setEnabled(true);
        eduLevelField.setFont(font);
        eduLevelField.setEditable(false);
        eduLevelField.setActionCommand("");
        teachGradeField.setEnabled(true);
        teachGradeField.setFont(font);
        teachGradeField.setToolTipText("");
        teachGradeField.setEditable(false);
        teachGradeField.setActionCommand("");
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
        // The evaluation field alone carries a localized tooltip explaining that it holds the
        // students' average rating.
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
        countryField.setFont(font);
        cityField.setFont(font);
        provinceField.setFont(font);
        provinceField.setEditable(false);
        provinceField.setActionCommand("");
        mainPanel.setFont(font);
        mainPanel.setPreferredSize(new Dimension(650, 554));
        spacerLabel.setFont(font);
        areaPanel.setBorder(BorderFactory.createEtchedBorder());
        areaPanel.setLayout(areaLayout);
        basicInfoLabel.setFont(font);
        basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
        areaLabel.setFont(font);
        areaLabel.setText(I18nClient.getDM().getKey("Area"));
        infoPanel.setBorder(BorderFactory.createEtchedBorder());
        infoPanel.setLayout(infoLayout);
        teacherInfoLabel.setFont(font);
        teacherInfoLabel.setText(I18nClient.getDM().getKey("HTeacherInfo"));
        detailPanel.setBorder(BorderFactory.createEtchedBorder());
        detailPanel.setLayout(detailLayout);
        planArea.setBorder(BorderFactory.createLoweredBevelBorder());
        planArea.setEditable(false);
        planLabel.setFont(font);
        planLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        planLabel.setText(I18nClient.getDM().getKey("TeachPlan"));
        // Being modal, showing this dialog blocks the caller until closeDialog disposes it.
        setModal(true);
        // A fixed size suits the absolute coordinates below, which do not adapt to a larger
        // window.
        setResizable(false);
        setTitle(I18nClient.getDM().getKey("HTeacherDetailInfo"));
        getContentPane().setLayout(borderLayout);
        sexField.setEnabled(true);
        sexField.setFont(font);
        sexField.setEditable(false);
        currencyField.setFont(font);
        currencyField.setEditable(false);
        currencyField.setText("");
        sexLabel.setFont(font);
        sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sexLabel.setText(I18nClient.getDM().getKey("Sex"));
        // Each XYConstraints gives x, y, width and height in pixels within the parent; a width or
        // height of -1 keeps the component's preferred size in that dimension.
        mainPanel.add(spacerLabel, new XYConstraints(19, 269, -1, -1));
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        // basicPanel spans y 17 to 499 (17 + 482), leaving the strip below for the button row
        // placed at y 509.
        mainPanel.add(basicPanel, new XYConstraints(24, 17, 603, 482));
        // The three sub-panels stack with gaps: infoPanel covers y 22 to 98, areaPanel 126 to 205
        // and detailPanel 227 to 465, and the heading labels added at the end sit in those gaps at
        // y 5, 108 and 211.
        basicPanel.add(infoPanel, new XYConstraints(18, 22, 562, 76));
        basicPanel.add(areaPanel, new XYConstraints(18, 126, 562, 79));
        basicPanel.add(detailPanel, new XYConstraints(19, 227, 562, 238));
        // areaPanel holds two rows at about y 11 and 41, with labels at x 11 and 255 and their
        // fields just to the right at x 116 and about 374.
        areaPanel.add(qualificationField, new XYConstraints(116, 41, 135, 23));
        areaPanel.add(netNameField, new XYConstraints(116, 11, 135, 23));
        areaPanel.add(eduLevelField, new XYConstraints(374, 11, 111, 23));
        areaPanel.add(nameLabel, new XYConstraints(11, 13, 101, -1));
        areaPanel.add(eduLevelLabel, new XYConstraints(255, 11, 115, -1));
        areaPanel.add(sexLabel, new XYConstraints(255, 41, 115, -1));
        areaPanel.add(currencyField, new XYConstraints(373, 41, 112, -1));
        areaPanel.add(qualificationLabel, new XYConstraints(11, 43, 101, -1));
        // detailPanel holds three label/field rows at about y 8, 37 and 65, followed by the plan
        // text area from y 96, 125 pixels tall.
        detailPanel.add(subjectField, new XYConstraints(114, 8, 136, 23));
        detailPanel.add(priceLabel, new XYConstraints(255, 39, 115, -1));
        detailPanel.add(teachEducationField, new XYConstraints(114, 37, 135, 23));
        detailPanel.add(priceField, new XYConstraints(373, 37, 78, 23));
        detailPanel.add(sexField, new XYConstraints(373, 8, 96, 23));
        detailPanel.add(currencyLabel, new XYConstraints(255, 11, 115, -1));
        detailPanel.add(evaluationField, new XYConstraints(373, 65, 94, 23));
        detailPanel.add(evaluationLabel, new XYConstraints(255, 67, 115, -1));
        detailPanel.add(teachGradeField, new XYConstraints(114, 65, 134, 23));
        detailPanel.add(planLabel, new XYConstraints(11, 147, 100, -1));
        detailPanel.add(planArea, new XYConstraints(114, 96, 433, 125));
        // infoPanel holds two rows at about y 10 and 40: country and city on the left, province
        // and school name on the right.
        infoPanel.add(cityField, new XYConstraints(120, 40, 136, 23));
        infoPanel.add(countryLabel, new XYConstraints(15, 10, 99, -1));
        infoPanel.add(countryField, new XYConstraints(121, 9, 135, 23));
        infoPanel.add(provinceLabel, new XYConstraints(261, 12, 117, -1));
        infoPanel.add(provinceField, new XYConstraints(378, 10, 151, 23));
        infoPanel.add(cityLabel, new XYConstraints(15, 42, 99, -1));
        infoPanel.add(schoolLabel, new XYConstraints(261, 41, 117, -1));
        infoPanel.add(schoolNameField, new XYConstraints(378, 39, 151, 23));
        // The three buttons share y 509 below basicPanel, with close aligned to basicPanel's right
        // edge (563 + 64 = 627 = 24 + 603).
        mainPanel.add(callButton, new XYConstraints(199, 509, 120, -1));
        mainPanel.add(bookmarkButton, new XYConstraints(353, 509, 120, -1));
        mainPanel.add(closeButton, new XYConstraints(563, 509, 64, -1));
        // Placed just past priceField's right edge (373 + 78 = 451) so the per-minute caption
        // reads after the price.
        detailPanel.add(perMinuteLabel, new XYConstraints(461, 39, 92, -1));
        detailPanel.add(subjectLabel, new XYConstraints(1, 10, 110, -1));
        detailPanel.add(teachEducationLabel, new XYConstraints(1, 39, 110, -1));
        detailPanel.add(gradeLabel, new XYConstraints(1, 67, 110, -1));
        basicPanel.add(areaLabel, new XYConstraints(18, 5, 256, -1));
        basicPanel.add(basicInfoLabel, new XYConstraints(18, 108, 253, -1));
        basicPanel.add(teacherInfoLabel, new XYConstraints(18, 211, 253, -1));
        // Pressing Enter in the dialog fires the call button's listener.
        this.getRootPane().setDefaultButton(callButton);
    }

    /**
     * Builds a one-entry callee list holding the teacher's Eeray ID, wraps it with the logged-in
     * user's ID and a fixed description in a MagicCall, then has the communication platform create
     * a session for that call and open it.
     */
    public void callTeacher(ActionEvent e) {
        Vector callee_lst = new Vector();
        callee_lst.add(teacher2.getEerayID());
        MagicCall call = new MagicCall(EerayDM.getDM().getLoginId(), callee_lst, "no Description");
        // A failed session is printed to stderr and reported to the user in a message box. The
        // dialog stays open.
        try {
            EerayDM.getDM().commPlatform.createSession(call).openSession();
        } catch (MagicSessionException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(),
                    I18nClient.getDM().getKey("Call"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Adds the shown teacher to the shared BookmarkList, doing nothing when a bookmark with the
     * same Eeray ID already exists or when no user is logged in.
     */
    public void addToBookmark(ActionEvent e) {
        // Duplicates are detected by Eeray ID alone, so pressing the button twice leaves a single
        // entry.
        if(BookmarkList.getBM().findByEerayId(teacher2.getEerayID()) != null)
            return;
        // The bookmark copies the teacher's identity and IM details from the DTO; its reserved
        // slot holds the localized text for the "Teacher" key.
        BookmarkDto b = new BookmarkDto();
        b.setReserved(I18nClient.getDM().getKey("Teacher"));
        // The bookmark's user ID takes the teacher ID, a value separate from the Eeray ID used for
        // the duplicate check.
        b.setUserId(teacher2.getTeacherID());
        b.setNetName(teacher2.getNetName());
        b.setRole(teacher2.getRole());
        b.setEerayId(teacher2.getEerayID());
        b.setImIds(teacher2.getImIDs());
        b.setImMark(teacher2.getImMark());
        b.setImPriority(teacher2.getImPriority());

        // Checked only after the bookmark is built, so with no current user the built object is
        // dropped and the list stays unchanged.
        if(EerayDM.getDM().getCurrentUser() == null)
            return;
        BookmarkList.getBM().addBookmarkDto(b);
    }

    /**
     * Disposing releases the window's resources and ends the modal wait started when the dialog
     * was shown.
     */
    public void closeDialog(ActionEvent e) {
        dispose();
    }

}
