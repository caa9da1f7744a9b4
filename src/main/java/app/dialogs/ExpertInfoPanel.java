/*
 * Builds an editable form for an expert's profile inside a dialog: company, qualification,
 * education level, specialty, field, per-minute price and consult plan. The constructor lays out
 * the components and then fills them from the given ExpertDto, but only if a user is logged in.
 * The reset, update and close buttons each get a listener object that receives this panel. An
 * update validates the form into a new ExpertDto and sends it to the remote expert service. It
 * then copies the edited fields back into the held ExpertDto, so later resets show the last saved
 * values rather than the first ones.
 */
package app.dialogs;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.ExpertDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;

import whiteBoard.BackgroundImagePanel;

public class ExpertInfoPanel extends JPanel
{
    /**
     * Profile being shown and edited. populateFields, resetFields and buildDto read it, and
     * saveChanges changes it in place, but only after a successful remote update.
     */
    ExpertDto expertDto = null;
    /**
     * Dialog that holds this panel; closeDialog disposes it, so a null parent makes closing fail.
     */
    Dialog parent = null;
    JLabel  specialtyLabel = new JLabel();
    JTextField companyField = new JTextField();
    JPanel detailsPanel = new JPanel();
    XYLayout detailsLayout = new XYLayout();
    JLabel companyLabel = new JLabel();
    JTextField subjectField = new JTextField();
    JLabel eduLevelLabel = new JLabel();
    JLabel qualificationLabel = new JLabel();
    /**
     * These combo boxes are made editable in initComponents. Typed text that matches no item gives
     * a selected index of -1, which buildDto rejects just as it rejects index 0.
     */
    JComboBox eduLevelBox = new JComboBox();
    JComboBox qualificationBox = new JComboBox();
    JLabel priceLabel = new JLabel();
    JLabel fieldLabel = new JLabel();
    JTextField priceField = new JTextField();
    JComboBox fieldBox = new JComboBox();
    JLabel pricePerMinuteLabel = new JLabel();
    JLabel changedItemLabel = new JLabel();
    JTextArea consultPlanArea = new JTextArea();
    JLabel consultPlanLabel = new JLabel();
    BorderLayout spareBorderLayout = new BorderLayout();
    BorderLayout spareBorderLayout2 = new BorderLayout();
    XYLayout spareXYLayout = new XYLayout();
    JButton resetButton = new JButton();
    JButton updateButton = new JButton();
    JLabel currencyLabel = new JLabel();
    /**
     * Root of the visible layout. The change prompt, the details panel and the three buttons sit
     * on it at fixed XY positions, and every form field sits inside detailsPanel.
     */
    JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
    XYLayout backgroundLayout = new XYLayout();
    BorderLayout borderLayout = new BorderLayout();
    JButton closeButton = new JButton();
    JLabel lengthLabel = new JLabel();

    public ExpertInfoPanel(Dialog parentDialog, ExpertDto dto)
    {
        // The DTO is held by reference, not copied, so the in-place updates in saveChanges are
        // visible to whoever passed it in.
        expertDto = dto;
        parent = parentDialog;
        try
        {
            // Order matters: initComponents must run first so the components are styled and placed
            // before populateFields loads combo items and selects indices. Any exception from
            // either call is only printed, for example an out-of-range index from the DTO. The
            // panel then stays partly filled.
            initComponents();
           populateFields();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void populateFields()
    {
        // With no logged-in user the method warns and returns before loading combo items. The form
        // stays at its initComponents defaults, with empty combo boxes.
        if (EerayDM.getDM().getCurrentUser() == null)
        {
            Object[] aoptions99 =
                {
                I18nClient.getDM().getKey("Ok")};
            JOptionPane.showOptionDialog(this,
                                         I18nClient.getDM().getKey(
                    "ModifyInfoNeedToLoginFirst")
                                         , I18nClient.getDM().getKey("Prompt")
                                         , JOptionPane.YES_NO_OPTION ,
                                         JOptionPane.WARNING_MESSAGE, null,
                                         aoptions99, aoptions99[0]);
            return;
        }
        // Items must be loaded before the setSelectedIndex calls below. JComboBox throws
        // IllegalArgumentException for an index at or beyond its item count, for example index 3
        // in a box holding 3 items.
        EerayConstants.initEduLevel(eduLevelBox);
        EerayConstants.initQualification(qualificationBox);
        EerayConstants.initField_Of_Expert(fieldBox);

        consultPlanArea.setText(expertDto.getConsultPlan());
        // The price is turned into text by string concatenation, and buildDto later parses this
        // same text back with Double.parseDouble.
        priceField.setText("" + expertDto.getPrice());
        companyField.setText(expertDto.getCompany());
        // Replaces the localized "(RMB)" placeholder set in initComponents with the DTO's currency
        // string in parentheses.
        currencyLabel.setText("(" +
                              EerayConstants.strCurrency(expertDto.getCurrency
                ())
                              + ")");
        // Stored codes are used directly as list positions, so each DTO value must match the item
        // order produced by the matching EerayConstants initializer.
        eduLevelBox.setSelectedIndex(expertDto.getEduLevel());
        fieldBox.setSelectedIndex(expertDto.getField());
        qualificationBox.setSelectedIndex(expertDto.getQualification());
        subjectField.setText(expertDto.getSubject());

    }

    private void initComponents()
                        throws Exception
    {
        // One localized font is applied to nearly every label, field, box and button so that
        // translated text renders consistently.
        Font font=I18nClient.getDM().getFont();
        specialtyLabel.setFont(font);
        specialtyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        specialtyLabel.setText(I18nClient.getDM().getKey("Specialties"));
        detailsPanel.setFont(font);
        detailsPanel.setOpaque(false);
        detailsPanel.setBorder(BorderFactory.createEtchedBorder());
        detailsPanel.setPreferredSize(new Dimension(500, 213));
        detailsPanel.setLayout(detailsLayout);
        companyLabel.setFont(font);
        companyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        companyLabel.setText(I18nClient.getDM().getKey("CompanyName"));
        eduLevelLabel.setFont(font);
        eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
        qualificationLabel.setFont(font);
        qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        qualificationLabel.setText(I18nClient.getDM().getKey(
            "ProfessionalQualification"));
        companyField.setFont(font);
        companyField.setEditable(true);
        companyField.setText("");
        priceLabel.setFont(font);
        priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        priceLabel.setText(I18nClient.getDM().getKey("Price"));
        fieldLabel.setFont(font);
        fieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        fieldLabel.setText(I18nClient.getDM().getKey("ProfessionalField"));
        subjectField.setFont(font);
        subjectField.setToolTipText("");
        subjectField.setEditable(true);
        subjectField.setActionCommand("");
        fieldBox.setEnabled(true);
        fieldBox.setFont(font);
        fieldBox.setToolTipText("");
        fieldBox.setEditable(true);
        fieldBox.setActionCommand("");
        eduLevelBox.setEnabled(true);
        eduLevelBox.setFont(font);
        eduLevelBox.setEditable(true);
        eduLevelBox.setActionCommand("");
        priceField.setFont(font);
        priceField.setToolTipText("");
        priceField.setEditable(true);
        priceField.setActionCommand("");
        qualificationBox.setEnabled(true);
        qualificationBox.setFont(font);
        qualificationBox.setToolTipText("");
        qualificationBox.setEditable(true);
        qualificationBox.setActionCommand("");
        pricePerMinuteLabel.setFont(font);
        pricePerMinuteLabel.setText(I18nClient.getDM().getKey("PricePerMinute"));
        changedItemLabel.setFont(font);
        changedItemLabel.setText(I18nClient.getDM().getKey(
            "PromptChangedItem"));
        consultPlanArea.setBorder(BorderFactory.createLoweredBevelBorder());
        consultPlanArea.setEditable(true);
        consultPlanArea.setLineWrap(true);
        consultPlanArea.setWrapStyleWord(true);
        consultPlanLabel.setFont(font);
        consultPlanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        consultPlanLabel.setText(I18nClient.getDM().getKey("ConsultPlan"));
        resetButton.setFont(font);
        resetButton.setText(I18nClient.getDM().getKey("Reset"));
        // The reset, update and close listeners are each built with this panel, which lets them
        // call back into its public methods.
        resetButton.addActionListener(new
                                      ReloadDelegateListener(this));
        updateButton.setFont(font);
        updateButton.setText(I18nClient.getDM().getKey("Update"));
        updateButton.addActionListener(new
                                       UpdateInfoListener(this));
        currencyLabel.setFont(font);
        // The currency text here is only a default; populateFields overwrites it when a user is
        // logged in.
        currencyLabel.setText(I18nClient.getDM().getKey("(RMB)"));
        backgroundPanel.setBorder(null);
        backgroundPanel.setPreferredSize(new Dimension(600, 500));
        backgroundPanel.setLayout(backgroundLayout);
        this.setLayout(borderLayout);
        this.setPreferredSize(new Dimension(551, 502));
        closeButton.setFont(font);
        closeButton.setText(I18nClient.getDM().getKey("Close"));
        closeButton.addActionListener(new ExpertActionRelay(this));
        lengthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        lengthLabel.setText(I18nClient.getDM().getKey("ConsultPlanLength"));
        // Each XYConstraints gives x, y, width and height in pixels; a width or height of -1 keeps
        // the component's preferred size in that dimension.
        backgroundPanel.add(changedItemLabel, new XYConstraints(16, 8, -1, -1));
        this.add(backgroundPanel, BorderLayout.CENTER);
        // Coordinates for components added to detailsPanel are relative to detailsPanel, which
        // itself sits at (26, 29) on the background panel.
        detailsPanel.add(consultPlanArea, new XYConstraints(139, 212, 427, 131));
        detailsPanel.add(companyLabel, new XYConstraints(40, 25, 181, -1));
        detailsPanel.add(companyField, new XYConstraints(229, 22, 259, 23));
        detailsPanel.add(qualificationLabel, new XYConstraints(40, 55, 181, -1));
        detailsPanel.add(eduLevelLabel, new XYConstraints(40, 86, 181, -1));
        detailsPanel.add(specialtyLabel, new XYConstraints(40, 117, 181, -1));
        detailsPanel.add(fieldLabel, new XYConstraints(40, 148, 181, -1));
        detailsPanel.add(priceField, new XYConstraints(229, 177, 131, 23));
        backgroundPanel.add(detailsPanel, new XYConstraints(26, 29, 600, 367));
        detailsPanel.add(consultPlanLabel, new XYConstraints(6,
            264, 128, -1));
        detailsPanel.add(currencyLabel, new XYConstraints(368, 178, 51, 21));
        detailsPanel.add(pricePerMinuteLabel,
                         new XYConstraints(418, 179, 110, -1));
        detailsPanel.add(priceLabel, new XYConstraints(40, 179, 181, -1));
        detailsPanel.add(lengthLabel, new XYConstraints(2, 285, 131, 20));
        // The buttons share row y=407: reset at x=193, update at x=285 and close at x=376, each 75
        // pixels wide.
        backgroundPanel.add(closeButton, new XYConstraints(376, 407, 75, -1));
        backgroundPanel.add(resetButton, new XYConstraints(193, 407, 75, -1));
        backgroundPanel.add(updateButton, new XYConstraints(285, 407, 75, -1));
        detailsPanel.add(qualificationBox, new XYConstraints(229, 53, 180, 23));
        detailsPanel.add(eduLevelBox, new XYConstraints(229, 84, 180, 23));
        detailsPanel.add(subjectField, new XYConstraints(229, 115, 178, 23));
        detailsPanel.add(fieldBox, new XYConstraints(229, 146, 155, 23));
    }

//从界面上收集新的专家信息
    ExpertDto buildDto()
    {
        // Checks run in a fixed order: company, qualification, education level, specialty, field,
        // price, then consult plan. The first failure shows one message and returns null, so a DTO
        // comes back only when every check passes.
        ExpertDto newExpert = new ExpertDto();
        // Text inputs are trimmed, so a field holding only spaces counts as empty and fails its
        // check.
        String company = companyField.getText().trim();
        int qualification = qualificationBox.getSelectedIndex();
        int eduLevel = eduLevelBox.getSelectedIndex();
        String speciality = subjectField.getText().trim();
        int field = fieldBox.getSelectedIndex();
        String consultPlan = consultPlanArea.getText().trim();
        Object[] aoptions99 =
            {
            I18nClient.getDM().getKey("Ok")};
        if (company.length() == 0)
        {
            JOptionPane.showOptionDialog(this,
                                         I18nClient.getDM().getKey(
                                             "InputServiceCompany")
                                         ,
                                         I18nClient.getDM().getKey("Prompt")
                                         , JOptionPane.YES_NO_OPTION ,
                                         JOptionPane.INFORMATION_MESSAGE, null,
                                         aoptions99, aoptions99[0]);
            return null;
        }
        // The same rule applies to all three combo checks: index 0 means no choice, and -1 means
        // nothing is selected or the typed text matches no item. Both fail.
        if (qualification <= 0)
        {
            JOptionPane.showOptionDialog(this,
                    I18nClient.getDM().getKey("SelectTeachQualification")
                    , I18nClient.getDM().getKey("Prompt")
                    , JOptionPane.YES_NO_OPTION ,
                    JOptionPane.INFORMATION_MESSAGE, null,
                    aoptions99, aoptions99[0]);
            return null;
        }
        if (eduLevel <= 0)
        {
            JOptionPane.showOptionDialog(this,
                    I18nClient.getDM().getKey("SelectEduLevel")
                    , I18nClient.getDM().getKey("Prompt")
                    , JOptionPane.YES_NO_OPTION ,
                    JOptionPane.INFORMATION_MESSAGE, null,
                    aoptions99, aoptions99[0]);
            return null;
        }
        if (speciality.length() == 0)
        {
            JOptionPane.showOptionDialog(this,
                    I18nClient.getDM().getKey("InputSpeciality")
                    , I18nClient.getDM().getKey("Prompt")
                    , JOptionPane.YES_NO_OPTION ,
                    JOptionPane.INFORMATION_MESSAGE, null,
                    aoptions99, aoptions99[0]);
            return null;
        }
        if (field <= 0)
        {
            JOptionPane.showOptionDialog(this,
                    I18nClient.getDM().getKey("SelectField")
                    , I18nClient.getDM().getKey("Prompt")
                    , JOptionPane.YES_NO_OPTION ,
                    JOptionPane.INFORMATION_MESSAGE, null,
                    aoptions99, aoptions99[0]);
            return null;
        }
        try
        {
            // The price text is parsed without trimming, and Double.parseDouble ignores
            // surrounding whitespace. Text such as "12a", or an empty field, throws
            // NumberFormatException and ends in the catch below.
            double price = Double.parseDouble(priceField.getText());
            // Accepted prices are above 0 and up to and including 100. "0" or "-5" fails here,
            // "150" fails the next check, and "100" passes both.
            if(price <= 0)
            {
                JOptionPane.showOptionDialog(this,
                        I18nClient.getDM().getKey(
                            "InputPositiveNumberCaption")
                        , I18nClient.getDM().getKey("Prompt")
                        , JOptionPane.YES_NO_OPTION ,
                        JOptionPane.INFORMATION_MESSAGE, null,
                        aoptions99, aoptions99[0]);
                return null;
            }
            //超过100的价格就算价格过高
            if(price > 100 )
            {
                JOptionPane.showOptionDialog(this,
                        I18nClient.getDM().getKey(
                            "InputPriceIsTooHigh")
                        , I18nClient.getDM().getKey("Prompt")
                        , JOptionPane.YES_NO_OPTION ,
                        JOptionPane.INFORMATION_MESSAGE, null,
                        aoptions99, aoptions99[0]);
                return null;
            }
            // The consult plan is checked only after the price passes, so a form with a bad price
            // and an empty plan reports only the price.
            if (consultPlan.length() == 0)
            {
                JOptionPane.showOptionDialog(this,
                                             I18nClient.getDM().getKey(
                                                 "InputConsultPlan")
                                             ,
                                             I18nClient.getDM().getKey(
                    "Prompt")
                                         , JOptionPane.YES_NO_OPTION ,
                                         JOptionPane.INFORMATION_MESSAGE, null,
                                         aoptions99, aoptions99[0]);
                return null;
            }
            //组织要保存的专家客户信息
            newExpert.setExpertID(EerayDM.getDM().
                                        getCurrentUser().getUserID());
            // The expert ID comes from the logged-in user, not from the form. Currency and the
            // profile fields this form does not edit are kept from expertDto.
            newExpert.setCurrency(expertDto.getCurrency());
            newExpert.setNetName(expertDto.getNetName());
            newExpert.setSex(expertDto.getSex());
            newExpert.setCountry(expertDto.getCountry());
            newExpert.setProvince(expertDto.getProvince());
            newExpert.setCity(expertDto.getCity());
            newExpert.setAverageEvaluation(expertDto.getAverageEvaluation());
            // From here on, the fields come from the validated form values gathered at the top of
            // the method.
            newExpert.setCompany(company);
            newExpert.setQualification(qualification);
            newExpert.setEduLevel(eduLevel);
            newExpert.setSubject(speciality);
            newExpert.setConsultPlan(consultPlan);
            newExpert.setPrice(price);
            newExpert.setSubject(speciality);
            newExpert.setField(field);
        }
        catch (NumberFormatException exp)
        {
            JOptionPane.showOptionDialog(this,
                                         I18nClient.getDM().getKey(
                                             "DataFormatError")
                                         , I18nClient.getDM().getKey("Prompt")
                                         , JOptionPane.YES_NO_OPTION ,
                                         JOptionPane.ERROR_MESSAGE,
                                         null , aoptions99,
                                         aoptions99[0]);
            return null;
        }

        return newExpert;
    }

    public void resetFields(ActionEvent e)
    {
        // Restores the form from expertDto, which after a successful save holds the saved values
        // rather than those first shown. Unlike populateFields it neither checks the login nor
        // loads combo items. It relies on populateFields having filled the boxes; with empty
        // boxes, setSelectedIndex throws IllegalArgumentException.
        consultPlanArea.setText(expertDto.getConsultPlan());
        priceField.setText("" + expertDto.getPrice());
        companyField.setText(expertDto.getCompany());
        currencyLabel.setText("(" +
                              EerayConstants.strCurrency(expertDto.getCurrency
                ())
                              + ")");
        eduLevelBox.setSelectedIndex(expertDto.getEduLevel());
        fieldBox.setSelectedIndex(expertDto.getField());
        qualificationBox.setSelectedIndex(expertDto.getQualification());
        subjectField.setText(expertDto.getSubject());
    }

    public void saveChanges(ActionEvent e)
    {
        // When buildDto returns null, validation has already shown its message, so nothing is
        // sent.
        ExpertDto newDto = buildDto();
        if(newDto == null) //已经给出了警告
        {
            return ;
        }
        // The remote update is skipped when ExpertDto.equals reports the built object as equal to
        // the held one.
        if(! newDto.equals(expertDto))
        {
            try
            {
                // The remote call runs before expertDto is changed. A RemoteException therefore
                // leaves the held profile as it was and only shows the localized error.
                ServiceStubRegistry.getInstance().getExpertManage2().updateExpertInfo(newDto);
                // Only the fields the form edits are copied back. The other fields in newDto were
                // taken from expertDto in buildDto, and its expert ID came from the current user.
                expertDto.setCompany(newDto.getCompany());
                expertDto.setQualification(newDto.getQualification());
                expertDto.setEduLevel(newDto.getEduLevel());
                expertDto.setSubject(newDto.getSubject());
                expertDto.setField(newDto.getField());
                expertDto.setPrice(newDto.getPrice());
                expertDto.setConsultPlan(newDto.getConsultPlan());
                Object[] aoptions99 =
                    {
                    I18nClient.getDM().getKey("Ok")};
                JOptionPane.showOptionDialog(this,
                                             I18nClient.getDM().getKey("ConsultPlanUpdated")
                                             , I18nClient.getDM().getKey("Info"),
                                             JOptionPane.YES_NO_OPTION ,
                                             JOptionPane.PLAIN_MESSAGE, null,
                                             aoptions99, aoptions99[0]);

            }
            catch(RemoteException exp)
            {
                I18nClient.getDM().showException(this , exp,
                                 "UpdateConsultInfoError");
            }
        }
    }

    public void closeDialog(ActionEvent e)
    {
        // Disposes the whole parent dialog, which contains this panel. Any unsaved edits in the
        // form are dropped.
        parent.dispose();
    }
}
