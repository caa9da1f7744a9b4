/*
 * Shows one lawyer's record in a modal, read-only dialog and offers three actions on it: call,
 * bookmark and close. The constructor keeps the LawyerDto, lays out the widgets at absolute
 * XYLayout positions, copies the record's values into the fields and then packs the window. Each
 * button is wired to a small listener class that holds this dialog and calls back one public
 * method: LawyerCallListener to openCallSession, BookmarkListener to addBookmark and CloseListener
 * to close. Those three methods and fillFields all read the lawyer field, so it must be set before
 * anything else runs.
 */
package lawyer.search;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.exceptions.MagicSessionException;

import eeray.generated.LawyerDto;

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

/** 弹出对话框显示律师的详细信息，包含呼叫律师和收藏律师操作. */
public class LawyerDetailDialog extends JDialog {
    /**
     * Outermost panel, placed in the centre of the content pane; its preferred size of 660 by 560
     * is what pack sizes the window around.
     */
    JPanel mainPanel = new JPanel();
    XYLayout mainLayout = new XYLayout();
    JLabel lawyerNameLabel = new JLabel();
    JLabel specialtiesLabel = new JLabel();
    JLabel provinceLabel = new JLabel();
    JLabel cityLabel = new JLabel();
    JTextField netNameField = new JTextField();
    JTextField lawOfficeNameField = new JTextField();
    JPanel detailPanel = new JPanel();
    XYLayout detailLayout = new XYLayout();
    JLabel lawOfficeNameLabel = new JLabel();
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
    JLabel fieldLabel = new JLabel();
    JTextField priceField = new JTextField();
    JTextField evaluationField = new JTextField();
    JTextField cityField = new JTextField();
    JTextField fieldOfLawyerField = new JTextField();
    ButtonGroup buttonGroup = new ButtonGroup();
    JLabel perMinuteLabel = new JLabel();
    JLabel bottomLabel = new JLabel();
    /**
     * The record on display; it stays null until the constructor assigns it, and fillFields,
     * openCallSession and addBookmark all dereference it without a null check.
     */
    LawyerDto lawyer = null;
    JPanel contactPanel = new JPanel();
    XYLayout contactLayout = new XYLayout();
    JLabel basicInfoLabel = new JLabel();
    JLabel areaLabel = new JLabel();
    JPanel basicInfoPanel = new JPanel();
    XYLayout basicLayout = new XYLayout();
    JLabel consultInfoLabel = new JLabel();
    JPanel consultPanel = new JPanel();
    XYLayout consultLayout = new XYLayout();
    JTextArea consultPlanArea = new JTextArea();
    JLabel consultPlanLabel = new JLabel();
    BorderLayout borderLayout = new BorderLayout();
    JTextField currencyField = new JTextField();
    JTextField sexField = new JTextField();
    JLabel sexLabel = new JLabel();

    public LawyerDetailDialog(LawyerDto lawyer) {
        // The owner frame comes from EerayDM, so while this modal dialog is showing, input to that
        // frame is blocked.
        super(EerayDM.getDM().getMainFrame());
        // Assigned before buildLayout and fillFields run, because fillFields reads it straight
        // away and the listeners registered in buildLayout use it later.
        this.lawyer = lawyer;
        try {
            // buildLayout must run first: it sets the text of netNameField, lawOfficeNameField and
            // sexField to an empty string, so calling fillFields before it would wipe those
            // values.
            buildLayout();
            fillFields();
            // Packing after both steps sizes the window from the preferred sizes of the finished
            // component tree.
            this.pack();
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
    }

    /** 用律师信息填充各字段. */
    private void fillFields() {
        // Plain string properties are copied as they are, while coded properties (country,
        // education, evaluation, qualification, sex, field of law, currency) are turned into
        // display text through the matching EerayConstants helper.
        cityField.setText(this.lawyer.getCity());
        countryField.setText(EerayConstants.strCountry(this.lawyer.getCountry()));
        consultPlanArea.setText(this.lawyer.getConsultPlan());
        eduLevelField.setText(EerayConstants.strEducation(this.lawyer.getEduLevel()));
        // The cast to int drops any fractional part of the average before the lookup, so an
        // average of 3.8 is shown with the text for 3.
        evaluationField.setText(EerayConstants.strEvaluation((int) this.lawyer.getAverageEvaluation()));
        netNameField.setText(this.lawyer.getNetName());
        // Concatenation converts the price to its default string form; the currency and the
        // per-minute caption are shown in separate components next to it.
        priceField.setText(this.lawyer.getPrice() + "");
        provinceField.setText(this.lawyer.getProvince());
        qualificationField.setText(EerayConstants.strQualification(this.lawyer.getQualification()));
        lawOfficeNameField.setText(this.lawyer.getLawOfficeName());
        sexField.setText(EerayConstants.strSex(this.lawyer.getSex()));
        subjectField.setText(this.lawyer.getSubject());
        fieldOfLawyerField.setText(EerayConstants.strFieldofLawyer(this.lawyer.getField()));
        currencyField.setText(EerayConstants.strCurrency(this.lawyer.getCurrency()));

    }

    /** 生成对话框. */
    private void buildLayout() throws Exception {
        // One font from I18nClient is applied to every label, button and text field, and all
        // caption, button and title texts come from the same source by key.
        Font lawFont = I18nClient.getDM().getFont();
        mainPanel.setLayout(mainLayout);
        lawyerNameLabel.setFont(lawFont);
        lawyerNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        lawyerNameLabel.setText(I18nClient.getDM().getKey("LawyerName"));
        specialtiesLabel.setFont(lawFont);
        specialtiesLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        specialtiesLabel.setText(I18nClient.getDM().getKey("Specialties"));
        provinceLabel.setFont(lawFont);
        provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        provinceLabel.setText(I18nClient.getDM().getKey("Province"));
        cityLabel.setFont(lawFont);
        cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        cityLabel.setText(I18nClient.getDM().getKey("City"));
        detailPanel.setFont(lawFont);
        detailPanel.setBorder(BorderFactory.createEtchedBorder());
        detailPanel.setPreferredSize(new Dimension(500, 213));
        detailPanel.setLayout(detailLayout);
        lawOfficeNameLabel.setFont(lawFont);
        lawOfficeNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        lawOfficeNameLabel.setText(I18nClient.getDM().getKey("LawOfficeName"));
        eduLevelLabel.setFont(lawFont);
        eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
        qualificationLabel.setFont(lawFont);
        qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        qualificationLabel.setText(I18nClient.getDM().getKey("LawyerQualification"));
        netNameField.setFont(lawFont);
        // Every text field and the consult-plan area are set read-only, so the dialog only
        // displays the record and offers no way to edit it.
        netNameField.setEditable(false);
        netNameField.setText("");
        lawOfficeNameField.setFont(lawFont);
        lawOfficeNameField.setEditable(false);
        lawOfficeNameField.setText("");
        callButton.setFont(lawFont);
        callButton.setMargin(new Insets(2, 2, 2, 2));
        callButton.setText(I18nClient.getDM().getKey("Call"));
        // Each button gets its own listener object that keeps a reference to this dialog and calls
        // back one of its public methods; bookmark and close below follow the same pattern.
        callButton.addActionListener(new LawyerCallListener(this));

        bookmarkButton.setFont(lawFont);
        bookmarkButton.setMargin(new Insets(2, 2, 2, 2));
        bookmarkButton.setText(I18nClient.getDM().getKey("AddToBookmark"));
        bookmarkButton.addActionListener(new BookmarkListener(this));

        closeButton.setFont(lawFont);
        closeButton.setMargin(new Insets(2, 2, 2, 2));
        closeButton.setText(I18nClient.getDM().getKey("Close"));
        closeButton.addActionListener(new CloseListener(this));

        priceLabel.setFont(lawFont);
        priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        priceLabel.setText(I18nClient.getDM().getKey("Price"));
        currencyLabel.setFont(lawFont);
        currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        currencyLabel.setText(I18nClient.getDM().getKey("Currency"));
        evaluationLabel.setFont(lawFont);
        evaluationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        evaluationLabel.setText(I18nClient.getDM().getKey("Evaluation"));
        countryLabel.setFont(lawFont);
        countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        countryLabel.setText(I18nClient.getDM().getKey("Country"));
        fieldLabel.setFont(lawFont);
        fieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        fieldLabel.setText(I18nClient.getDM().getKey("Field"));
        subjectField.setFont(lawFont);
        subjectField.setToolTipText("");
        subjectField.setEditable(false);
        subjectField.setActionCommand("");
        fieldOfLawyerField.setEnabled(true);
        fieldOfLawyerField.setFont(lawFont);
        fieldOfLawyerField.setToolTipText("");
        fieldOfLawyerField.setEditable(false);
        fieldOfLawyerField.setActionCommand("");
        eduLevelField.setEnabled(true);
        eduLevelField.setFont(lawFont);
        eduLevelField.setEditable(false);
        eduLevelField.setActionCommand("");
        priceField.setFont(lawFont);
        priceField.setToolTipText("");
        priceField.setEditable(false);
        priceField.setActionCommand("");
        qualificationField.setEnabled(true);
        qualificationField.setFont(lawFont);
        qualificationField.setToolTipText("");
        qualificationField.setEditable(false);
        qualificationField.setActionCommand("");
        perMinuteLabel.setFont(lawFont);
        perMinuteLabel.setText(I18nClient.getDM().getKey("PerMinute"));
        evaluationField.setEnabled(true);
        evaluationField.setFont(lawFont);
        // Only the evaluation field gets a non-empty tooltip, the localized text for average
        // evaluation, which matches fillFields showing an averaged rating.
        evaluationField.setToolTipText(I18nClient.getDM().getKey(
            "AverageEvaluation"));
        evaluationField.setEditable(false);
        evaluationField.setActionCommand("");
        cityField.setToolTipText("");
        cityField.setEditable(false);
        cityField.setActionCommand("");
        countryField.setToolTipText("");
        countryField.setEditable(false);
        countryField.setActionCommand("");
        countryField.setEnabled(true);
        countryField.setFont(lawFont);
        cityField.setFont(lawFont);
        provinceField.setFont(lawFont);
        provinceField.setEditable(false);
        provinceField.setActionCommand("");
        mainPanel.setFont(lawFont);
        mainPanel.setPreferredSize(new Dimension(660, 560));
        bottomLabel.setFont(lawFont);
        contactPanel.setBorder(BorderFactory.createEtchedBorder());
        contactPanel.setLayout(contactLayout);
        basicInfoLabel.setFont(lawFont);
        basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
        areaLabel.setFont(lawFont);
        areaLabel.setText(I18nClient.getDM().getKey("Area"));
        basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
        basicInfoPanel.setLayout(basicLayout);
        consultInfoLabel.setFont(lawFont);
        consultInfoLabel.setText(I18nClient.getDM().getKey("ConsultInfo"));
        consultPanel.setBorder(BorderFactory.createEtchedBorder());
        consultPanel.setLayout(consultLayout);
        consultPlanArea.setBorder(BorderFactory.createLoweredBevelBorder());
        consultPlanArea.setEditable(false);
        consultPlanLabel.setFont(lawFont);
        consultPlanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        consultPlanLabel.setText(I18nClient.getDM().getKey("ConsultPlan"));
        // Modal: the call that shows this dialog blocks until close disposes it.
        this.setModal(true);
        // Fixed size suits the absolute layout: with XYLayout coordinates, resizing the window
        // would not move or stretch any child.
        this.setResizable(false);
        this.setTitle(I18nClient.getDM().getKey("LawyerDetailInfo"));
        this.getContentPane().setLayout(borderLayout);
        sexField.setFont(lawFont);
        sexField.setEditable(false);
        sexField.setText("");
        sexLabel.setFont(lawFont);
        sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sexLabel.setText(I18nClient.getDM().getKey("Sex"));
        currencyField.setEnabled(true);
        currencyField.setFont(lawFont);
        currencyField.setEditable(false);
        // XYConstraints take x, y, width and height in pixels relative to the parent panel; a
        // width or height of -1 lets XYLayout use the component's preferred size, as for most
        // labels here.
        mainPanel.add(bottomLabel, new XYConstraints(19, 269, -1, -1));
        consultPanel.add(priceField, new XYConstraints(352, 40, 93, 23));
        consultPanel.add(currencyField, new XYConstraints(352, 11, 95, -1));
        consultPanel.add(evaluationField, new XYConstraints(352, 68, 94, 23));
        contactPanel.add(netNameField, new XYConstraints(102, 10, 135, 23));
        contactPanel.add(qualificationField,
                         new XYConstraints(102, 41, 135, 23));
        basicInfoPanel.add(countryField, new XYConstraints(105, 8, 135, 23));
        basicInfoPanel.add(cityField, new XYConstraints(104, 43, 136, 23));
        // Nesting: mainPanel fills the content pane, detailPanel holds three bordered sub-panels
        // stacked at y 30, 134 and 234, and the button row sits at y 515, just below detailPanel's
        // bottom edge at 17 + 487 = 504.
        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        mainPanel.add(bookmarkButton, new XYConstraints(336, 515, 120, -1));
        mainPanel.add(detailPanel, new XYConstraints(26, 17, 609, 487));
        detailPanel.add(basicInfoPanel, new XYConstraints(18, 30, 568, 82));
        detailPanel.add(contactPanel, new XYConstraints(18, 134, 568, 76));
        detailPanel.add(consultPanel, new XYConstraints(17, 234, 568, 238));
        // Section captions sit in the gaps above each sub-panel: y 11 above the panel at 30, 116
        // above the one at 134, and 218 above the one at 234.
        detailPanel.add(areaLabel, new XYConstraints(18, 11, 192, -1));
        detailPanel.add(basicInfoLabel, new XYConstraints(18, 116, 196, -1));
        detailPanel.add(consultInfoLabel, new XYConstraints(18, 218, 201, -1));
        contactPanel.add(lawyerNameLabel, new XYConstraints(1, 12, 100, -1));
        contactPanel.add(eduLevelLabel, new XYConstraints(242, 12, 95, -1));
        contactPanel.add(eduLevelField, new XYConstraints(350, 10, 111, 23));
        contactPanel.add(qualificationLabel,
                         new XYConstraints(1, 43, 100, -1));
        contactPanel.add(sexLabel, new XYConstraints(242, 43, 95, -1));
        contactPanel.add(sexField, new XYConstraints(350, 40, 109, -1));
        basicInfoPanel.add(lawOfficeNameLabel,
                           new XYConstraints(243, 45, 108, -1));
        basicInfoPanel.add(lawOfficeNameField,
                           new XYConstraints(352, 43, 137, 23));
        basicInfoPanel.add(cityLabel, new XYConstraints(1, 45, 103, -1));
        basicInfoPanel.add(countryLabel, new XYConstraints(1, 10, 103, -1));
        basicInfoPanel.add(provinceLabel,
                           new XYConstraints(243, 10, 108, -1));
        basicInfoPanel.add(provinceField,
                           new XYConstraints(352, 8, 137, 23));
        consultPanel.add(evaluationLabel,
                         new XYConstraints(245, 70, 104, -1));
        consultPanel.add(perMinuteLabel, new XYConstraints(451, 42, 107, -1));
        consultPanel.add(priceLabel, new XYConstraints(245, 42, 104, -1));
        consultPanel.add(fieldOfLawyerField,
                         new XYConstraints(103, 40, 135, 23));
        consultPanel.add(currencyLabel, new XYConstraints(245, 14, 104, -1));
        consultPanel.add(subjectField, new XYConstraints(103, 12, 136, 23));
        consultPanel.add(fieldLabel, new XYConstraints(2, 42, 98, -1));
        consultPanel.add(specialtiesLabel, new XYConstraints(2, 14, 98, -1));
        // The plan area spans y 100 to 219 inside the 238-pixel-high consult panel, and its
        // caption at y 148 sits beside the middle of the area rather than its top.
        consultPanel.add(consultPlanArea,
                         new XYConstraints(102, 100, 438, 119));
        consultPanel.add(consultPlanLabel,
                         new XYConstraints(2, 148, 98, -1));
        // Buttons from left to right: call at x 154, bookmark at 336, close at 573; close is 62
        // wide, so it ends at 635, flush with detailPanel's right edge at 26 + 609.
        mainPanel.add(callButton, new XYConstraints(154, 515, 120, -1));
        mainPanel.add(closeButton, new XYConstraints(573, 515, 62, -1));
        // With call as the default button, pressing Enter in the dialog triggers openCallSession
        // through the call button's listener.
        this.getRootPane().setDefaultButton(callButton);
    }

    /** 呼叫律师，建立一个单人会话. */
    public void openCallSession(ActionEvent ae) {
        // The participant list holds exactly one entry, the lawyer's EerayID, so the session names
        // this lawyer alone.
        Vector lawyers = new Vector();
        lawyers.add(lawyer.getEerayID());
        // The caller is the current login id from EerayDM, and the description is a fixed text.
        MagicCall call = new MagicCall(EerayDM.getDM()
                                       .getLoginId(), lawyers,
                                       "no Description");
        try {
            // openSession is called on the object createSession returns, so a
            // MagicSessionException from either step lands in the catch below.
            EerayDM.getDM().commPlatform.createSession(call).openSession();
        } catch (MagicSessionException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex.toString(),
                                          I18nClient.getDM().getKey("Call"),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    /** 收藏当前的律师. 收藏前先查找确定不存在同律师的收藏，若存在就不收藏该律师并返回. */
    public void addBookmark(ActionEvent ae) {
        // The duplicate test keys on EerayID, while setUserId below stores the separate lawyer ID;
        // neither this return nor the login check tells the user anything.
        if (null != BookmarkList.getBM().findByEerayId(lawyer.getEerayID())) {
            return;
        }
        BookmarkDto bookmark = new BookmarkDto();
        // Besides the localized Lawyer text in the reserved slot, the bookmark copies the record's
        // lawyer ID, net name, role, EerayID and IM fields.
        bookmark.setReserved(I18nClient.getDM().getKey("Lawyer"));
        bookmark.setUserId(this.lawyer.getLawyerID());
        bookmark.setNetName(this.lawyer.getNetName());
        bookmark.setRole(this.lawyer.getRole());
        bookmark.setEerayId(this.lawyer.getEerayID());
        bookmark.setImIds(this.lawyer.getImIDs());
        bookmark.setImMark(this.lawyer.getImMark());
        bookmark.setImPriority(this.lawyer.getImPriority());
        // 未登录时不收藏
        if (EerayDM.getDM().getCurrentUser() == null) {
            return;
        }
        // Stored in the list returned by BookmarkList.getBM(), the same list the duplicate test
        // above searched.
        BookmarkList.getBM().addBookmarkDto(bookmark);
    }

    /** 关闭当前对话框. */
    public void close(ActionEvent ae) {
        // dispose releases the window; because the dialog is modal, this also returns control to
        // the code that displayed it.
        dispose();
    }
}
