/*
 * Shows a modal dialog in which the logged-in user edits profile fields, signature flags and
 * picture, then sends the changes to the remote user manager. Construction lays out the controls
 * in initComponents and then loads the current user in populateFields, which fills the combos,
 * loads the picture and builds the signature check boxes. The no-argument constructor then copies
 * the stored values into the controls through restoreUserValues. The user field holds the user
 * object taken from EerayDM and is shared by every handler: submit builds a fresh UserDto from it
 * plus the controls, and after the remote update returns it copies the sent values back into that
 * same object. Signature choices are one bit per check box in a long, in the order the boxes were
 * created, and the country and province choices cascade by clearing and refilling the combos below
 * them.
 */
package app.dialogs;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import eeray.generated.UserDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.drawtool.FilePreview;
import app.drawtool.RememberingFileChooser;
import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;
import util.AppLog;
import util.ExtensionFileFilter;
import whiteBoard.BackgroundImagePanel;

/**
 * Listeners created in initComponents call back into the public handler methods of this dialog,
 * such as submit, onCancel, onReset, onChooseImage and the country and province handlers.
 */
public class UpdateSelfInfoDialog extends JDialog {
    Vector itemBuffer = new Vector();
    /**
     * Backing data for sigOrderList; moveSigUp and moveSigDown swap entries here and then hand the
     * Vector back to the list.
     */
    Vector listItems = new Vector();
    XYLayout dialogLayout = new XYLayout();
    /**
     * Root panel added to the content pane; every section and the three buttons are placed on it
     * at fixed XYLayout positions.
     */
    JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");

    XYLayout backgroundLayout = new XYLayout();
    JLabel sexLabel = new JLabel();
    JLabel nativeLanguageLabel = new JLabel();
    JLabel netNameLabel = new JLabel();
    JLabel provinceLabel = new JLabel();
    JLabel cityLabel = new JLabel();
    JLabel countryLabel = new JLabel();
    JComboBox sexCombo = new JComboBox();
    JComboBox languageCombo = new JComboBox();
    JTextField netNameField = new JTextField();
    JComboBox countryCombo = new JComboBox();
    JComboBox provinceCombo = new JComboBox();
    JComboBox cityCombo = new JComboBox();
    JPanel basicInfoPanel = new JPanel();
    XYLayout basicInfoLayout = new XYLayout();
    JLabel occupationLabel = new JLabel();
    JLabel ageScopeLabel = new JLabel();
    JLabel eduLevelLabel = new JLabel();
    JLabel emailLabel = new JLabel();
    JLabel currencyLabel = new JLabel();
    JComboBox ageScopeCombo = new JComboBox();
    JComboBox occupationCombo = new JComboBox();
    JComboBox eduLevelCombo = new JComboBox();
    JTextField emailField = new JTextField();
    JComboBox currencyCombo = new JComboBox();
    JLabel changedMessageLabel = new JLabel();
    JPanel sigPanel = new JPanel();
    JLabel sigLanguageLabel = new JLabel();
    XYLayout sigLayout = new XYLayout();
    JComboBox practiseLanguageCombo = new JComboBox();
    JLabel selfSigLabel = new JLabel();
    JButton submitButton = new JButton();
    JButton cancelButton = new JButton();
    XYLayout messageLayout = new XYLayout();
    JLabel imStyleLabel = new JLabel();
    JLabel imIdLabel = new JLabel();
    JList sigOrderList = new JList();
    JLabel selfMessageLabel = new JLabel();
    JTextArea selfTextArea = new JTextArea();
    JLabel sigImageLabel = new JLabel();
    JButton submitImageButton = new JButton();
    JLabel sigLabel = new JLabel();
    /**
     * Scratch reference reused by createSigCheckBoxes, setSignatureBits and getSignatureBits;
     * after any of them runs it points at whichever box was handled last.
     */
    JCheckBox currentCheckBox;
    /**
     * Index i holds the box for EerayConstants.SIG[i], and setSignatureBits and getSignatureBits
     * map that index to bit i of the signature value, so the order in which createSigCheckBoxes
     * adds boxes defines the bit layout.
     */
    Vector sigCheckBoxes = new Vector();
    /**
     * Null until populateFields loads the current user; collectUserDto returns null while it is
     * null, and submit then sends nothing.
     */
    UserDto user = null;
    JButton resetButton = new JButton();
    JPanel sigCheckPanel = new JPanel();
    FlowLayout sigFlowLayout = new FlowLayout();
    JLabel basicInfoTitleLabel = new JLabel();
    JPanel imPanel = new JPanel();
    JPanel imInfoPanel = new JPanel();
    XYLayout imInfoLayout = new XYLayout();
    VerticalFlowLayout imVerticalLayout = new VerticalFlowLayout();

    /**
     * Owner, title and modality passed to super come from EerayDM and constants, not from the
     * parameters; initComponents later sets the title and modality. Unlike the no-argument form
     * this one does not call restoreUserValues, so the combos keep the selections populateFields
     * made.
     */
    public UpdateSelfInfoDialog(Frame parent, String title, boolean modal) {
        super(EerayDM.getDM().getMainFrame(), "", true);
        // initComponents must run before populateFields, because populateFields adds check boxes
        // to sigCheckPanel, whose layout initComponents sets; pack runs last so it sizes the
        // dialog around the finished content.
        try {
            initComponents();
            populateFields();
            pack();
        }
        catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Closing the window disposes the dialog; after loading the user, restoreUserValues overwrites
     * the default selections from populateFields with the user's stored values.
     */
    public UpdateSelfInfoDialog() {
        super(EerayDM.getDM().getMainFrame());
        try {
            this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            initComponents();
            populateFields();
            restoreUserValues();
            pack();
        }
        catch (Exception e) {

            e.printStackTrace(System.err);
        }
    }

    /**
     * With no logged-in user it shows a warning, disposes the dialog and returns before any combo
     * is filled or any check box is created.
     */
    void populateFields() {
        user = EerayDM.getDM().getCurrentUser();
        if (user == null) {
            Object options[] = {
                               I18nClient.getDM().getKey("Ok")
            };
            JOptionPane.showOptionDialog(this,
                                         I18nClient.getDM().getKey(
                    "ModifyInfoNeedToLoginFirst"),
                                         I18nClient.getDM().getKey("Prompt"),
                                         JOptionPane.DEFAULT_OPTION,
                                         JOptionPane.WARNING_MESSAGE,
                                         null, options, options[0]);

            this.dispose();
            return;
        }
        // The combos must be filled before the setSelectedIndex calls below, because JComboBox
        // throws IllegalArgumentException for an index outside its item count.
        EerayConstants.initCountry(countryCombo);
        EerayConstants.initSex(sexCombo);
        EerayConstants.initCurrency(currencyCombo);
        EerayConstants.initLanguage(languageCombo);
        EerayConstants.initLanguage(practiseLanguageCombo);

        EerayConstants.initAgeScope(ageScopeCombo);
        EerayConstants.initOccupation(occupationCombo);
        EerayConstants.initEduLevel(eduLevelCombo);

        // City and province are matched by item text, not by index; on a non-editable JComboBox an
        // item that is not in the list leaves the current selection unchanged.
        cityCombo.setSelectedItem(user.getCity());
        languageCombo.setSelectedIndex(user.getLanguage());
        sexCombo.setSelectedIndex(user.getSex());
        netNameField.setText(user.getNetName());
        provinceCombo.setSelectedItem(user.getProvince());
        // Age scope, occupation and education start at their first entry here; restoreUserValues,
        // when it is called, replaces them with the user's values.
        ageScopeCombo.setSelectedIndex(0);
        occupationCombo.setSelectedIndex(0);
        eduLevelCombo.setSelectedIndex(0);

        try {
            String strIconFileName = null;
            String jarDir;
            // The stored picture bytes for this user id are fetched from the remote user manager
            // and handed directly to ImageIcon, which decodes image formats such as JPEG or GIF.
            byte[] imageIconBuffer =
                    ServiceStubRegistry.getInstance().getUserManager2().
                    getImage(user.getUserID());
            if (imageIconBuffer != null) {
                sigImageLabel.setIcon(new ImageIcon(imageIconBuffer));
            }
            else {
                // The jar path is built from the working directory, so the program must be started
                // from the directory that holds eerayQuanoTecBase.jar for the icon to be found.
                jarDir = System.getProperty("user.dir");
                strIconFileName = "jar:file:" + jarDir +
                                  "/eerayQuanoTecBase.jar!/pelreVo/" +
                                  "images/eerayico31.gif";
                sigImageLabel.setIcon(new ImageIcon(new URL(strIconFileName)));
            }

        }
        catch (IOException ex) {
            ex.printStackTrace(System.err);
        }
        // The check boxes are created only after the user check above, so setSignatureBits on the
        // next line finds one box for each SIG entry.
        this.createSigCheckBoxes();
        this.setSignatureBits(user.getSig());
    }

    /**
     * Sets captions, fonts, tool tips and listeners, then places every control at a fixed pixel
     * position with XYLayout. Captions are looked up through I18nClient keys once, when the dialog
     * is built. The URLs built at the start can throw MalformedURLException, which propagates to
     * the constructor's catch.
     */
    private void initComponents() throws Exception {
        Font textFont = I18nClient.getDM().getFont();
        String bundleName;
        bundleName = System.getProperty("user.dir");
        ImageIcon pressedIconImage = new ImageIcon(new URL(
                "jar:file:" + bundleName + "/eerayQuanoTecBase.jar!/pelreVo/" +
                "buttons/up.gif"));
        ImageIcon releasedIconImage = new ImageIcon(new URL(
                "jar:file:" + bundleName + "/eerayQuanoTecBase.jar!/pelreVo/" +
                "buttons/down.gif"));

        backgroundPanel.setBorder(null);
        // The preferred size is 638x715 here and is replaced by 638x500 at the end of this method,
        // so pack uses 638x500; the minimum size stays 638x715.
        backgroundPanel.setPreferredSize(new Dimension(638, 715));
        backgroundPanel.setMinimumSize(new Dimension(638, 715));
        backgroundPanel.setLayout(backgroundLayout);
        sexLabel.setText(I18nClient.getDM().getKey("Sex"));
        nativeLanguageLabel.setText(I18nClient.getDM().getKey("NativeLanguage"));
        netNameLabel.setText(I18nClient.getDM().getKey("NetName"));
        provinceLabel.setText(I18nClient.getDM().getKey("Province"));
        cityLabel.setText(I18nClient.getDM().getKey("City"));
        countryLabel.setText(I18nClient.getDM().getKey("Country"));
        sexCombo.setToolTipText(I18nClient.getDM().getKey("SelectSex"));
        languageCombo.setToolTipText(I18nClient.getDM().getKey("SelectLanguage"));
        netNameField.setToolTipText(I18nClient.getDM().getKey("InputYourNetName"));
        countryCombo.setToolTipText(I18nClient.getDM().getKey("SelectCountry"));
        countryCombo.addActionListener(new CountrySelectedForwarder(this));

        provinceCombo.setToolTipText(I18nClient.getDM().getKey("SelectProvince"));
        provinceCombo.addActionListener(new ProvinceSelectedForwarder(this));

        cityCombo.setToolTipText(I18nClient.getDM().getKey("SelectCity"));
        sexLabel.setFont(textFont);
        sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nativeLanguageLabel.setFont(textFont);
        nativeLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        netNameLabel.setFont(textFont);
        netNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        provinceLabel.setFont(textFont);
        provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        cityLabel.setFont(textFont);
        cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        countryLabel.setFont(textFont);
        countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        netNameField.setToolTipText(I18nClient.getDM().getKey("InputYourNetName"));
        netNameField.setFont(textFont);
        basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
        basicInfoPanel.setOpaque(false);
        basicInfoPanel.setLayout(basicInfoLayout);
        occupationLabel.setText(I18nClient.getDM().getKey("Occupation"));
        ageScopeLabel.setText(I18nClient.getDM().getKey("AgeScope"));
        eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
        emailLabel.setText(I18nClient.getDM().getKey("Email"));
        currencyLabel.setText(I18nClient.getDM().getKey("Currency"));
        occupationLabel.setFont(textFont);
        occupationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        ageScopeLabel.setFont(textFont);
        ageScopeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        eduLevelLabel.setFont(textFont);
        eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        emailLabel.setFont(textFont);
        emailLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        currencyLabel.setFont(textFont);
        currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        emailField.setText("");
        emailField.setFont(textFont);
        changedMessageLabel.setToolTipText("");
        changedMessageLabel.setText(I18nClient.getDM().getKey(
                "PleaseInputYourChangedMessage"));
        changedMessageLabel.setFont(textFont);
        sigPanel.setBorder(BorderFactory.createEtchedBorder());
        sigPanel.setOpaque(false);
        sigPanel.setLayout(sigLayout);
        sigLanguageLabel.setText(I18nClient.getDM().getKey("SigLanguage"));
        selfSigLabel.setText(I18nClient.getDM().getKey("SelfSig"));
        sigLanguageLabel.setFont(textFont);
        sigLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        selfSigLabel.setFont(textFont);
        submitButton.setText(I18nClient.getDM().getKey("Submit"));
        submitButton.addActionListener(new PanelActionDelegate(this));

        cancelButton.setText(I18nClient.getDM().getKey("Cancel"));
        cancelButton.addActionListener(new SelfInfoCancelListener(this));

        submitButton.setFont(textFont);
        cancelButton.setFont(textFont);

        imStyleLabel.setFont(textFont);

        selfMessageLabel.setFont(textFont);
        selfMessageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        selfMessageLabel.setText(I18nClient.getDM().getKey("SelfMessage"));

        selfTextArea.setText("");
        selfTextArea.setFont(textFont);
        selfTextArea.setBorder(BorderFactory.createLoweredBevelBorder());
        sigImageLabel.setBorder(BorderFactory.createEtchedBorder());
        sigImageLabel.setText("");
        submitImageButton.setFont(textFont);
        submitImageButton.setText(I18nClient.getDM().getKey("SubmitImage"));
        submitImageButton.addActionListener(new ChooseImageListener(this));

        sigLabel.setFont(textFont);
        sigLabel.setHorizontalAlignment(SwingConstants.LEFT);
        sigLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        sigLabel.setText(I18nClient.getDM().getKey("Sig"));

        resetButton.setFont(textFont);
        resetButton.setText(I18nClient.getDM().getKey("Reset"));
        resetButton.addActionListener(new SelfInfoResetListener(this));
        basicInfoTitleLabel.setFont(textFont);
        basicInfoTitleLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
        // Modality is set here whatever the constructor received, so setVisible(true) blocks the
        // caller until the dialog is disposed.
        setModal(true);
        setResizable(false);
        setTitle(I18nClient.getDM().getKey("UpdateSelfInfo"));

        imPanel.setBorder(BorderFactory.createEtchedBorder());
        imPanel.setLayout(imVerticalLayout);
        imPanel.setOpaque(false);

        sigOrderList.setFont(textFont);

        imStyleLabel.setText(I18nClient.getDM().getKey("IMStyle"));
        imIdLabel.setText("IMID");
        imIdLabel.setFont(textFont);
        // Gives imInfoPanel a fixed 325x25 area; its two labels sit at x 16 and x 142 on the same
        // row.
        imInfoLayout.setWidth(325);
        imInfoLayout.setHeight(25);
        imInfoPanel.setLayout(imInfoLayout);
        imInfoPanel.add(imStyleLabel, new XYConstraints(16, 8, -1, -1));
        imInfoPanel.add(imIdLabel, new XYConstraints(142, 8, 75, -1));
        imInfoPanel.setOpaque(false);
        imPanel.add(imInfoPanel);

        // XYConstraints are x, y, width and height in pixels relative to basicInfoPanel. The left
        // fields start at x 104, after 97-pixel labels at x 5, and the right fields start at x
        // 324, after 108-pixel labels at x 214. Rows step by about 27 to 28 pixels: 5, 33, 60, 88,
        // 115, 143.
        basicInfoPanel.add(sexCombo, new XYConstraints(104, 5, 105, 19));
        basicInfoPanel.add(languageCombo, new XYConstraints(104, 33, 105, 19));
        basicInfoPanel.add(netNameField, new XYConstraints(104, 60, 105, 19));
        basicInfoPanel.add(countryCombo, new XYConstraints(104, 88, 105, 19));
        basicInfoPanel.add(provinceCombo, new XYConstraints(104, 115, 105, 19));
        basicInfoPanel.add(cityCombo, new XYConstraints(104, 143, 105, 19));
        basicInfoPanel.add(currencyCombo, new XYConstraints(324, 143, 105, 19));
        basicInfoPanel.add(occupationCombo, new XYConstraints(324, 33, 105, 19));
        basicInfoPanel.add(ageScopeCombo, new XYConstraints(324, 60, 105, 19));
        basicInfoPanel.add(eduLevelCombo, new XYConstraints(324, 88, 105, 19));
        basicInfoPanel.add(emailField, new XYConstraints(324, 115, 105, 19));
        backgroundPanel.add(basicInfoTitleLabel, new XYConstraints(25, 15, -1, -1));
        backgroundPanel.add(changedMessageLabel, new XYConstraints(216, 10, 256, 21));
        // The three buttons share y 460 and height 27 and sit left to right as reset at x 158,
        // submit at x 267 and cancel at x 380, with their widths left at the preferred size.
        backgroundPanel.add(submitButton, new XYConstraints(267, 460, -1, 27));
        backgroundPanel.add(resetButton, new XYConstraints(158, 460, -1, 27));
        backgroundPanel.add(cancelButton, new XYConstraints(380, 460, -1, 27));

        getContentPane().add(backgroundPanel, BorderLayout.CENTER);
        sigPanel.add(sigLabel, new XYConstraints(10, 10, 191, -1));
        basicInfoPanel.add(sexLabel, new XYConstraints(5, 6, 97, 17));
        basicInfoPanel.add(nativeLanguageLabel, new XYConstraints(5, 34, 97, 17));
        basicInfoPanel.add(netNameLabel, new XYConstraints(5, 61, 97, 17));
        basicInfoPanel.add(countryLabel, new XYConstraints(5, 89, 97, 17));
        basicInfoPanel.add(provinceLabel, new XYConstraints(5, 116, 97, 17));
        basicInfoPanel.add(cityLabel, new XYConstraints(5, 144, 97, 17));
        basicInfoPanel.add(occupationLabel, new XYConstraints(214, 31, 108, 22));
        basicInfoPanel.add(ageScopeLabel, new XYConstraints(214, 58, 108, 22));
        basicInfoPanel.add(eduLevelLabel, new XYConstraints(214, 86, 108, 22));
        basicInfoPanel.add(emailLabel, new XYConstraints(214, 113, 108, 22));
        basicInfoPanel.add(currencyLabel, new XYConstraints(214, 141, 108, 22));
        basicInfoPanel.add(submitImageButton, new XYConstraints(440, 140, 129, 24));
        backgroundPanel.add(selfSigLabel, new XYConstraints(27, 275, 158, 20));
        backgroundPanel.add(sigPanel, new XYConstraints(25, 296, 588, 151));
        sigPanel.add(sigLanguageLabel, new XYConstraints(270, 12, 159, -1));
        sigPanel.add(practiseLanguageCombo, new XYConstraints(430, 7, 147, 24));
        // basicInfoPanel spans 588x244 from (25, 32); inside it the 128x128 picture label at (442,
        // 6) sits above the image button at (440, 140), and the self-description area lies below
        // the field rows.
        backgroundPanel.add(basicInfoPanel, new XYConstraints(25, 32, 588, 244));
        basicInfoPanel.add(sigImageLabel, new XYConstraints(442, 6, 128, 128));
        // sigCheckPanel gets FlowLayout just below, so the XYConstraints passed when
        // createSigCheckBoxes adds boxes to it are ignored, and the boxes wrap into rows within
        // its 415-pixel width.
        sigPanel.add(sigCheckPanel, new XYConstraints(10, 40, 415, 89));
        basicInfoPanel.add(selfMessageLabel, new XYConstraints(8, 189, 94, 17));
        basicInfoPanel.add(selfTextArea, new XYConstraints(107, 172, 463, 54));
        sigCheckPanel.setLayout(sigFlowLayout);
        sigCheckPanel.setOpaque(false);
        backgroundPanel.setPreferredSize(new Dimension(638, 500));
    }

    /**
     * Returns null when no user is loaded. Otherwise it starts from a copy of the user's fields
     * and overrides each one a control can supply. A combo with no selection (index -1) or a null
     * text keeps the copied value.
     */
    UserDto collectUserDto() {
        if (user == null) {
            return null;
        }

        int i;

        UserDto userDto = new UserDto();
        // Copying first means fields that no control edits, namely the user id, IM ids, IM mark
        // and IM priority, go to the server unchanged.
        userDto.setAgeScope(user.getAgeScope());
        userDto.setCity(user.getCity());
        userDto.setCountry(user.getCountry());
        userDto.setNetName(user.getNetName());
        userDto.setOccupation(user.getOccupation());
        userDto.setProvince(user.getProvince());
        userDto.setSig(user.getSig());
        userDto.setUserID(user.getUserID());
        userDto.setEducationLevel(user.getEducationLevel());
        userDto.setEmail(user.getEmail());
        userDto.setCurrency(user.getCurrency());
        userDto.setSelf(user.getSelf());
        userDto.setImIDs(user.getImIDs());
        userDto.setImMark(user.getImMark());
        userDto.setImPriority(user.getImPriority());
        userDto.setLanguage(user.getLanguage());
        userDto.setPractiseLanguage(user.getPractiseLanguage());

        // Combo indexes are stored directly as the numeric codes, so the item order EerayConstants
        // gives each combo defines the code; for example, selecting the third sex entry stores 2.
        i = sexCombo.getSelectedIndex();
        if (i != -1) {
            userDto.setSex(i);
        }

        i = languageCombo.getSelectedIndex();
        if (i != -1) {
            userDto.setLanguage(i);
        }

        i = practiseLanguageCombo.getSelectedIndex();
        if (i != -1) {
            userDto.setPractiseLanguage(i);
        }

        String str = netNameField.getText();
        if (str != null) {
            // Net name and email are trimmed, so "  bob " is sent as "bob"; a cleared field sends
            // an empty string rather than the old value.
            userDto.setNetName(str.trim());
        }

        // City and province are sent as the selected item text; an empty combo returns null from
        // getSelectedItem and keeps the copied value.
        str = (String)cityCombo.getSelectedItem();
        if (str != null) {
            userDto.setCity(str);
        }

        str = (String)provinceCombo.getSelectedItem();
        if (str != null) {
            userDto.setProvince(str);
        }

        i = countryCombo.getSelectedIndex();
        if (i != -1) {
            userDto.setCountry(i);
        }

        i = occupationCombo.getSelectedIndex();
        if (i != -1) {
            userDto.setOccupation(i);
        }

        i = eduLevelCombo.getSelectedIndex();
        if (i != -1) {
            userDto.setEducationLevel(i);
        }

        i = ageScopeCombo.getSelectedIndex();
        if (i != -1) {
            userDto.setAgeScope(i);
        }

        str = emailField.getText();
        if (str != null) {
            userDto.setEmail(str.trim());
        }

        i = currencyCombo.getSelectedIndex();
        if (i != -1) {
            userDto.setCurrency(i);
        }

        str = selfTextArea.getText();
        System.out.println("Self = " + str);
        if (str != null) {
            userDto.setSelf(str.trim());
        }

        // The signature always comes from the check boxes and replaces the copied value.
        userDto.setSig(this.getSignatureBits());

        return userDto;
    }

////////////////////////////////////////////////////////////////////////////////
// 事件处理代码段

    public void submit(ActionEvent e) {
        // A null DTO means no user is loaded, and nothing is sent.
        UserDto userDto = this.collectUserDto();

        if (userDto == null) {
            return;
        }

        try {
            // If updateUserInfo throws RemoteException, none of the local assignments below run,
            // so the user object keeps its old values.
            ServiceStubRegistry.getInstance().getUserManager2().updateUserInfo(
                    userDto);
            // After the remote update succeeds, the sent values are written into the user object
            // obtained from EerayDM, so later readers of that object see the new profile.
            user.setSex(userDto.getSex());
            user.setLanguage(userDto.getLanguage());
            user.setNetName(userDto.getNetName());
            user.setCountry(userDto.getCountry());
            user.setProvince(userDto.getProvince());
            user.setCity(userDto.getCity());
            user.setOccupation(userDto.getOccupation());
            user.setAgeScope(userDto.getAgeScope());
            user.setEducationLevel(userDto.getEducationLevel());
            user.setEmail(userDto.getEmail());
            user.setCurrency(userDto.getCurrency());
            user.setSelf(userDto.getSelf());
            user.setPractiseLanguage(userDto.getPractiseLanguage());
            user.setSig(userDto.getSig());
            user.setImIDs(userDto.getImIDs());
            user.setImMark(userDto.getImMark());
            user.setImPriority(userDto.getImPriority());
            this.dispose();
        }
        catch (RemoteException ex) {
            // The error is shown under the RegisterError key, and the early return keeps the
            // dialog open so the user can try again.
            I18nClient.getDM().showException(this, ex, "RegisterError");
            return;
        }
        this.dispose();
    }

    public void onCancel(ActionEvent e) {
        // Closes without sending anything; unsaved edits in the controls are discarded with the
        // dialog.
        this.dispose();
    }

    /**
     * Refills the province combo for the chosen country index and empties the city combo, so
     * entries from the previous country never remain. An index of -1 (no country) leaves both
     * combos as they are.
     */
    public void onCountrySelected(ActionEvent e) {
        int country = countryCombo.getSelectedIndex();

        if (country == -1) {
            return;
        }
        // If clearing fires provinceCombo's listener, onProvinceSelected sees index -1 and
        // returns, so no city list is built for an empty province combo.
        provinceCombo.removeAllItems();
        cityCombo.removeAllItems();
        EerayConstants.initProvince(country, provinceCombo);
    }

    /**
     * Needs both a country and a province selected, otherwise it does nothing. Cities are looked
     * up by the province index alone; the country index is not passed to initCity.
     */
    public void onProvinceSelected(ActionEvent e) {
        if (countryCombo.getSelectedIndex() == -1) {
            return;
        }
        int province = provinceCombo.getSelectedIndex();

        if (province == -1) {
            return;
        }
        cityCombo.removeAllItems();
        EerayConstants.initCity(province, cityCombo);
    }

    /**
     * Swaps the selected entry with the one above it in listItems and keeps the moved entry
     * selected. Index 0 or no selection (-1) does nothing. With [a, b, c] and b selected at index
     * 1, listItems becomes [b, a, c] and index 0 is selected.
     */
    public void moveSigUp(ActionEvent e) {
        int index = sigOrderList.getSelectedIndex();
        if (index <= 0) {
            return;
        }
        String tmpItem = (String)sigOrderList.getSelectedValue();
        // The selection is moved first only so that getSelectedValue can read the neighbouring
        // entry.
        sigOrderList.setSelectedIndex(index - 1);
        String beforeItem = (String)sigOrderList.getSelectedValue();
        listItems.set(index, beforeItem);
        listItems.set(index - 1, tmpItem);
        sigOrderList.setListData(listItems);
        sigOrderList.updateUI();
        sigOrderList.setSelectedIndex(index - 1);
    }

    /**
     * Mirror of moveSigUp: swaps with the entry below, and does nothing for the last index (size -
     * 1) or for no selection. With [a, b, c] and b selected, the result is [a, c, b] with index 2
     * selected.
     */
    public void moveSigDown(ActionEvent e) {
        int index = sigOrderList.getSelectedIndex();
        if (index == listItems.size() - 1 || index == -1) {
            return;
        }
        String tmpItem = (String)sigOrderList.getSelectedValue();
        sigOrderList.setSelectedIndex(index + 1);
        String afterItem = (String)sigOrderList.getSelectedValue();
        listItems.set(index, afterItem);
        listItems.set(index + 1, tmpItem);
        sigOrderList.setListData(listItems);
        sigOrderList.updateUI();
        sigOrderList.setSelectedIndex(index + 1);
    }

    /**
     * Scales the image at the given path to 96x96 RGB, writes it as a JPEG named after the login
     * id in the data directory, then reads that file back and returns its bytes. It returns null
     * if the directory cannot be created or any IOException occurs, and each call overwrites the
     * same file.
     */
    public byte[] readImageAsBytes(String strFileFullPath) {
        int width = 96, height = 96;
        // The returned array holds the whole JPEG file, whatever its length.
        byte[] buffer = null;
        try {
            // Every image is stretched to exactly 96x96 whatever its aspect ratio; for example, a
            // 200x100 picture is scaled by 0.48 across and 0.96 down.
            BufferedImage inputImg = ImageIO.read(new File(strFileFullPath));
            BufferedImage outputImg = new BufferedImage(width, height,
                    BufferedImage.TYPE_INT_RGB);
            outputImg.getGraphics().drawImage(inputImg, 0, 0, width,
                                              height, null);
            // dataDir is concatenated directly with the login id, so it must end with a path
            // separator for the file to land inside that directory.
            String dataDir = EerayDM.getDM().getDataDir();
            File f = new File(dataDir);
            if ((!f.exists()) && (!f.mkdirs())) {
                return null;
            }
            // try-with-resources closes the stream before the file is read back below, so all
            // encoded bytes are on disk when readAllBytes runs.
            try (FileOutputStream out = new FileOutputStream(dataDir +
                    EerayDM.getDM().getLoginId() + ".jpg")) {
                JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
                encoder.encode(outputImg);
            }
            File file = new File(dataDir + EerayDM.getDM().getLoginId() +
                                 ".jpg");
            buffer = Files.readAllBytes(file.toPath());

        }
        catch (IOException ex) {
            ex.printStackTrace(System.err);
            return null;
        }
        return buffer;
    }

    /**
     * Lets the user pick any image ImageIO can read, converts it with readImageAsBytes, uploads it
     * and shows it in the picture label. Cancelling the chooser or a null conversion result
     * changes nothing.
     */
    public void onChooseImage(ActionEvent e) {
        // Each reader format name, for example "png", is added as a filter extension, so the
        // chooser lists files ImageIO can decode.
        String[] imageTypes = ImageIO.getReaderFormatNames();

        RememberingFileChooser fileChooser = new RememberingFileChooser();
        FilePreview fp = new FilePreview(fileChooser);
        fileChooser.setAccessory(fp);

        ExtensionFileFilter filter = new ExtensionFileFilter();
        for (int i = 0; i < imageTypes.length; i++) {
            filter.addExtension(imageTypes[i]);
        }
        filter.setDescription("Images");
        fileChooser.setFileFilter(filter);

        int returnVal = fileChooser.showOpenDialog(this);
        if (JFileChooser.APPROVE_OPTION == returnVal) {
            try {
                byte[] imageIconBuffer =
                        readImageAsBytes(fileChooser.getSelectedFile().getPath());
                if (imageIconBuffer != null) {
                    // The upload happens before the label changes, so if submitImage throws an
                    // IOException such as RemoteException, the label keeps the old picture and the
                    // error is only printed.
                    ServiceStubRegistry.getInstance().getUserManager2().
                            submitImage(user.getUserID(), imageIconBuffer);
                    sigImageLabel.setIcon(new ImageIcon(imageIconBuffer));
                    sigImageLabel.setHorizontalAlignment(
                            SwingConstants.CENTER);
                    sigImageLabel.setVerticalAlignment(SwingConstants.CENTER);
                }
            }
            catch (IOException ex1) {
                ex1.printStackTrace(System.err);
            }
        }
    }

    /**
     * Adds one check box followed by an icon label for each EerayConstants.SIG entry, recording
     * box i at index i of sigCheckBoxes. It runs once, from populateFields, before
     * setSignatureBits reads those boxes.
     */
    public void createSigCheckBoxes() {
        Dimension rigidAreaSize = new Dimension(20, 20);
        for (int i = 0; i < EerayConstants.SIG.length; i++) {
            currentCheckBox = new JCheckBox();
            currentCheckBox.setToolTipText(EerayConstants.strSig(i));
            currentCheckBox.setVerticalTextPosition(SwingConstants.BOTTOM);
            currentCheckBox.setFocusPainted(false);
            currentCheckBox.setBorderPainted(false);
            currentCheckBox.setBorderPaintedFlat(true);
            currentCheckBox.setContentAreaFilled(false);
            currentCheckBox.setMargin(new Insets(0, 0, 0, 0));
            currentCheckBox.setSelected(false);

            JLabel label = new JLabel();
            String strCurrentDir = System.getProperty("user.dir");

            ImageIcon icon = null;
            try {
                // For entry i the icon is sigico/<SIG[i]>.gif inside the jar found in the working
                // directory.
                icon = new ImageIcon(new URL("jar:file:" + strCurrentDir +
                        "/eerayQuanoTecBase.jar!/pelreVo/" +
                        "sigico/" + EerayConstants.SIG[i] +
                        ".gif"));
            }
            catch (MalformedURLException ex) {
                // A bad URL leaves icon null, so the label shows no picture, but the box is still
                // added and counted for its bit.
                AppLog.error(ex.getMessage());
            }
            label.setIcon(icon);
            label.setToolTipText(EerayConstants.strSig(i));
            sigCheckPanel.add(currentCheckBox, new XYConstraints());
            sigCheckPanel.add(label, new XYConstraints());
            sigCheckBoxes.add(currentCheckBox);

            // a spacer after each box except at the end of every group of six
            if ((i + 1) % 6 != 0) {
                // For example, at i = 5, the sixth box, (5 + 1) % 6 is 0, so no spacer follows it.
                sigCheckPanel.add(Box.createRigidArea(rigidAreaSize));
            }
        }
        sigCheckPanel.add(Box.createRigidArea(rigidAreaSize));
    }

    /**
     * Ticks box i exactly when bit i of sig is set; for example, sig 5 (binary 101) ticks boxes 0
     * and 2 and clears all the others. It needs sigCheckBoxes to hold at least SIG.length boxes,
     * which createSigCheckBoxes provides.
     */
    public void setSignatureBits(long sig) {
        int i = 0;
        int total = EerayConstants.SIG.length;

        for (; i < total; i++) {
            currentCheckBox = (JCheckBox)sigCheckBoxes.elementAt(i);

            if ((sig & (1 << i)) != 0) {
                currentCheckBox.setSelected(true);
            }
            else {
                currentCheckBox.setSelected(false);
            }
        }
    }

    /**
     * Starts from 0 and ORs in bit i for each ticked box, so ticking boxes 0 and 2 gives 5, the
     * same layout setSignatureBits reads.
     */
    public long getSignatureBits() {
        long sig = 0;
        int i = 0;
        int total = EerayConstants.SIG.length;

        for (; i < total; i++) {
            currentCheckBox = (JCheckBox)sigCheckBoxes.elementAt(i);

            if (currentCheckBox.isSelected()) {
                sig = sig | (1 << i);
            }
        }

        return sig;
    }

    /**
     * Copies the stored user values into the controls, discarding unsaved edits. It needs a loaded
     * user and filled combos, because setSelectedIndex throws for an index outside the item count.
     * Country is selected before province and city, so any province list its listener builds is in
     * place for the text matches that follow.
     */
    void restoreUserValues() {
        occupationCombo.setSelectedIndex(user.getOccupation());
        countryCombo.setSelectedIndex(user.getCountry());
        provinceCombo.setSelectedItem(user.getProvince());
        cityCombo.setSelectedItem(user.getCity());
        ageScopeCombo.setSelectedIndex(user.getAgeScope());
        netNameField.setText(user.getNetName());
        eduLevelCombo.setSelectedIndex(user.getEducationLevel());
        sexCombo.setSelectedIndex(user.getSex());
        languageCombo.setSelectedIndex(user.getLanguage());
        practiseLanguageCombo.setSelectedIndex(user.getPractiseLanguage());
        emailField.setText(user.getEmail());
        currencyCombo.setSelectedIndex(user.getCurrency());
        selfTextArea.setText(user.getSelf());

        this.setSignatureBits(user.getSig());

        // Centres the picture inside its 128x128 label, matching what onChooseImage does after an
        // upload.
        sigImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sigImageLabel.setVerticalAlignment(SwingConstants.CENTER);

    }

    public void onReset(ActionEvent e) {
        // Reverts every control to the values held in the user object without contacting the
        // server.
        restoreUserValues();
    }
}
