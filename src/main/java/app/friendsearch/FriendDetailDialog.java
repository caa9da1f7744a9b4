/*
 * Shows one user's profile in a modal, read-only dialog and offers actions on that user: call, add
 * to bookmarks and close. The constructor stores the UserDto, builds the fixed-position layout,
 * then copies the profile into the fields, so the components must exist before they are filled.
 * The Call and Close buttons reach callFriend and close through CallFriendListener and
 * CloseListener, which each hold this dialog. The stored friend is the state the filling step and
 * the handlers share; each of them reads it rather than taking the user as an argument.
 */
package app.friendsearch;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.exceptions.MagicSessionException;

import eeray.generated.UserDto;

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

/**
 * Components are package-visible fields created at construction and arranged once by buildUi; the
 * text fields act as displays of the friend's profile, not as inputs.
 */
public class FriendDetailDialog extends JDialog {

    JPanel contentPanel = new JPanel();
    XYLayout contentLayout = new XYLayout();
    JLabel userNameLabel = new JLabel();
    JLabel provinceLabel = new JLabel();
    JLabel cityLabel = new JLabel();
    JTextField netNameField = new JTextField();
    JPanel infoPanel = new JPanel();
    XYLayout infoLayout = new XYLayout();
    JLabel signLanguageLabel = new JLabel();
    JTextField provinceField = new JTextField();
    JLabel ageScopeLabel = new JLabel();
    JTextField ageScopeField = new JTextField();
    JButton callButton = new JButton();
    JButton bookmarkButton = new JButton();
    JButton closeButton = new JButton();
    JLabel countryLabel = new JLabel();
    JTextField countryField = new JTextField();
    JLabel languageLabel = new JLabel();
    JTextField cityField = new JTextField();
    JTextField peerLanguageField = new JTextField();
    JTextField peerStudyLanguageField = new JTextField();
    ButtonGroup buttonGroup = new ButtonGroup();
    JLabel blankLabel = new JLabel();
    /**
     * The profile shown and acted on; set by the constructor and read by populateFields,
     * callFriend and addToBookmark, each of which dereferences it, so it must be non-null for any
     * of them to work.
     */
    UserDto friend = null;
    JLabel basicInfoLabel = new JLabel();
    JPanel basicInfoPanel = new JPanel();
    XYLayout basicLayout = new XYLayout();
    JLabel languageInfoLabel = new JLabel();
    JPanel languageInfoPanel = new JPanel();
    XYLayout languageLayout = new XYLayout();
    JTextArea selfInfoArea = new JTextArea();
    JLabel selfInfoLabel = new JLabel();
    BorderLayout borderLayout = new BorderLayout();
    JLabel sexLabel = new JLabel();
    JTextField sexField = new JTextField();

    
    /**
     * Parents the dialog on the application's main frame taken from EerayDM. Construction does not
     * show the dialog; the caller must call setVisible, which then blocks because buildUi makes
     * the dialog modal.
     */
    public FriendDetailDialog(UserDto f) {
        super(EerayDM.getDM().getMainFrame());
        friend = f;

        // Order matters: populateFields writes into components buildUi configured, and pack sizes
        // the window from contentPanel's 610x472 preferred size. Any exception, such as a
        // NullPointerException from a null friend inside populateFields, is printed and skips the
        // remaining steps, so pack may never run.
        try {
            buildUi();
            populateFields();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
    }

    /**
     * Coded values (country, age scope, both languages, sex) go through EerayConstants to become
     * display text. City, province, net name and self introduction are shown as stored.
     */
    private void populateFields() {

        // Each field is set once here, so later changes to the friend object are not shown until a
        // new dialog is built.
        cityField.setText(friend.getCity());
        countryField.setText(EerayConstants.strCountry(friend.getCountry()));

        ageScopeField.setText(EerayConstants.strAgeScope(friend.getAgeScope()));
        netNameField.setText(friend.getNetName());
        provinceField.setText(friend.getProvince());
        peerLanguageField.setText(EerayConstants.strLanguage(friend.getLanguage()));
        peerStudyLanguageField.setText(EerayConstants.strLanguage(friend.getPractiseLanguage()));
        sexField.setText(EerayConstants.strSex(friend.getSex()));
        selfInfoArea.setText(friend.getSelf());
    }

    /**
     * Every visible string comes from an I18nClient key and every component shares the I18nClient
     * font, so switching language needs no layout edit. XYLayout places each component at absolute
     * pixel coordinates inside its parent panel; a width or height of -1 in XYConstraints keeps
     * that component's preferred size.
     */
    private void buildUi() throws Exception {

        Font fnt = I18nClient.getDM().getFont();

        contentPanel.setLayout(contentLayout);
        userNameLabel.setFont(fnt);
        userNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        userNameLabel.setText(I18nClient.getDM().getKey("UserName"));
        provinceLabel.setFont(fnt);
        provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        provinceLabel.setText(I18nClient.getDM().getKey("Province"));
        cityLabel.setFont(fnt);
        cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        cityLabel.setText(I18nClient.getDM().getKey("City"));
        infoPanel.setFont(fnt);
        infoPanel.setBorder(BorderFactory.createEtchedBorder());
        infoPanel.setPreferredSize(new Dimension(500, 213));
        infoPanel.setLayout(infoLayout);
        signLanguageLabel.setFont(fnt);
        signLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        signLanguageLabel.setText(I18nClient.getDM().getKey("SigLanguage"));
        ageScopeLabel.setFont(fnt);
        ageScopeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        ageScopeLabel.setText(I18nClient.getDM().getKey("AgeScope"));
        netNameField.setFont(fnt);
        netNameField.setEditable(false);
        netNameField.setText("");
        callButton.setFont(fnt);
        callButton.setMargin(new Insets(2, 2, 2, 2));
        callButton.setText(I18nClient.getDM().getKey("Call"));
        callButton.addActionListener(new CallFriendListener(this));
        bookmarkButton.setFont(fnt);
        bookmarkButton.setMargin(new Insets(2, 2, 2, 2));
        bookmarkButton.setText(I18nClient.getDM().getKey("AddToBookmark"));
        bookmarkButton.addActionListener(new DetailBookmarkListener(this));
        closeButton.setFont(fnt);
        closeButton.setMargin(new Insets(2, 2, 2, 2));
        closeButton.setText(I18nClient.getDM().getKey("Close"));
        closeButton.addActionListener(new CloseListener(this));
        countryLabel.setFont(fnt);
        countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        countryLabel.setText(I18nClient.getDM().getKey("Country"));
        languageLabel.setFont(fnt);
        languageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        languageLabel.setText(I18nClient.getDM().getKey("Language"));
        // These fields stay enabled but not editable, so their text remains readable and
        // selectable while the user cannot change it.
        peerLanguageField.setEnabled(true);
        peerLanguageField.setFont(fnt);
        peerLanguageField.setToolTipText(I18nClient.getDM().getKey("PeerLanguage"));
        peerLanguageField.setEditable(false);
        peerLanguageField.setActionCommand("");
        ageScopeField.setEnabled(true);
        ageScopeField.setFont(fnt);
        ageScopeField.setToolTipText(I18nClient.getDM().getKey("SelectAgeScope"));
        ageScopeField.setEditable(false);
        ageScopeField.setActionCommand("");
        peerStudyLanguageField.setEnabled(true);
        peerStudyLanguageField.setFont(fnt);
        peerStudyLanguageField.setToolTipText(I18nClient.getDM().getKey("PeerStudyLanguage"));
        peerStudyLanguageField.setEditable(false);
        peerStudyLanguageField.setActionCommand("");
        cityField.setToolTipText(I18nClient.getDM().getKey("SelectCity"));
        cityField.setEditable(false);
        cityField.setActionCommand("");
        countryField.setToolTipText(I18nClient.getDM().getKey("SelectCountry"));
        countryField.setEditable(false);
        countryField.setActionCommand("");
        countryField.setEnabled(true);
        countryField.setFont(fnt);
        countryField.setDoubleBuffered(false);
        cityField.setFont(fnt);
        provinceField.setFont(fnt);
        provinceField.setEditable(false);
        provinceField.setActionCommand("");
        contentPanel.setFont(fnt);
        contentPanel.setPreferredSize(new Dimension(610, 472));
        blankLabel.setFont(fnt);
        basicInfoLabel.setFont(fnt);
        basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
        basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
        basicInfoPanel.setLayout(basicLayout);
        languageInfoLabel.setFont(fnt);
        languageInfoLabel.setText(I18nClient.getDM().getKey("LanguageInfo"));
        languageInfoPanel.setBorder(BorderFactory.createEtchedBorder());
        languageInfoPanel.setLayout(languageLayout);
        selfInfoArea.setBorder(BorderFactory.createLoweredBevelBorder());
        selfInfoArea.setEditable(false);
        selfInfoLabel.setFont(fnt);
        selfInfoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        selfInfoLabel.setText(I18nClient.getDM().getKey("SelfInfo"));
        
        // Modal: a setVisible call on this dialog blocks the caller until close disposes of it.
        setModal(true);
        setResizable(false);
        setTitle(I18nClient.getDM().getKey("FriendDetail"));
        getContentPane().setLayout(borderLayout);
        sexLabel.setFont(fnt);
        sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sexLabel.setText(I18nClient.getDM().getKey("Sex"));
        sexField.setEnabled(true);
        sexField.setFont(fnt);
        sexField.setToolTipText(I18nClient.getDM().getKey("SelectSex"));
        sexField.setEditable(false);
        contentPanel.add(blankLabel, new XYConstraints(19, 269, -1, -1));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        basicInfoPanel.add(netNameField, new XYConstraints(99, 15, 135, 23));
        basicInfoPanel.add(ageScopeField, new XYConstraints(99, 74, 135, 23));
        // infoPanel spans x 22 to 588 and y 17 to 416; inside it the basic panel sits at y 27 and
        // the language panel at y 172, both 532 wide, under caption labels at y 7 and y 151.
        contentPanel.add(infoPanel, new XYConstraints(22, 17, 566, 399));
        infoPanel.add(languageInfoPanel, new XYConstraints(15, 172, 532, 205));
        // The button row starts at y 429, 13 pixels below infoPanel's bottom edge of 416; Close at
        // x 514 with width 74 ends at 588, flush with infoPanel's right edge, while Call spans 132
        // to 252 and Bookmark 304 to 424.
        contentPanel.add(bookmarkButton, new XYConstraints(304, 429, 120, -1));
        basicInfoPanel.add(sexLabel, new XYConstraints(0, 47, 96, 17));
        basicInfoPanel.add(countryLabel, new XYConstraints(235, 17, 119, -1));
        basicInfoPanel.add(countryField, new XYConstraints(356, 15, 135, 23));
        basicInfoPanel.add(userNameLabel, new XYConstraints(0, 17, 96, -1));
        basicInfoPanel.add(sexField, new XYConstraints(99, 44, 80, 23));
        basicInfoPanel.add(provinceLabel, new XYConstraints(235, 46, 119, -1));
        basicInfoPanel.add(provinceField, new XYConstraints(355, 44, 135, 23));
        basicInfoPanel.add(ageScopeLabel, new XYConstraints(0, 76, 96, -1));
        basicInfoPanel.add(cityLabel, new XYConstraints(235, 76, 119, -1));
        basicInfoPanel.add(cityField, new XYConstraints(355, 74, 135, 23));
        languageInfoPanel.add(peerLanguageField, new XYConstraints(100, 14, 135, 23));
        languageInfoPanel.add(signLanguageLabel, new XYConstraints(236, 16, 115, -1));
        languageInfoPanel.add(peerStudyLanguageField, new XYConstraints(354, 14, 134, 23));
        languageInfoPanel.add(languageLabel, new XYConstraints(1, 16, 97, -1));
        languageInfoPanel.add(selfInfoLabel, new XYConstraints(1, 97, 97, -1));
        contentPanel.add(callButton, new XYConstraints(132, 429, 120, -1));
        contentPanel.add(closeButton, new XYConstraints(514, 430, 74, 25));
        languageInfoPanel.add(selfInfoArea, new XYConstraints(99, 48, 392, 125));
        infoPanel.add(basicInfoPanel, new XYConstraints(15, 27, 532, 116));
        infoPanel.add(basicInfoLabel, new XYConstraints(15, 7, 183, -1));
        infoPanel.add(languageInfoLabel, new XYConstraints(15, 151, 213, -1));
        
        // Pressing Enter in the dialog activates the Call button and so runs callFriend.
        this.getRootPane().setDefaultButton(callButton);
    }

    
    /**
     * The logged-in user calls a single participant, the friend's Eeray ID. A
     * MagicSessionException is printed and shown to the user, and the dialog stays open.
     */
    public void callFriend(ActionEvent e) {
        // MagicCall takes the caller's login id and a Vector of participant ids; here the Vector
        // holds exactly one entry.
        Vector v = new Vector();
        v.add(friend.getEerayID());
        MagicCall call = new MagicCall(EerayDM.getDM().getLoginId(),v,"no Description");
        try {
            // createSession builds a session from the call description and openSession starts it;
            // only MagicSessionException is caught, so any other exception propagates out of the
            // click handler.
            EerayDM.getDM().commPlatform.createSession(call).openSession();
        } catch (MagicSessionException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex.getMessage(),
                I18nClient.getDM().getKey("Call"), JOptionPane.ERROR_MESSAGE);
        }
    }

    
    /**
     * Copies the friend's user id, net name, role, Eeray ID and IM fields into a new BookmarkDto
     * and hands it to the shared BookmarkList. Example: for a friend whose Eeray ID is not yet
     * bookmarked, the DTO is built and stored only if EerayDM reports a current user.
     */
    public void addToBookmark(ActionEvent e) {
        // Already bookmarked: nothing to add
        if (BookmarkList.getBM().findByEerayId(friend.getEerayID()) != null) {
            return;
        }
        BookmarkDto bmd= new BookmarkDto();
        // The reserved slot carries the localized LanguageFriend label, taken in the language
        // active when the handler runs.
        bmd.setReserved(I18nClient.getDM().getKey("LanguageFriend"));
        bmd.setUserId(friend.getUserID());
        bmd.setNetName(friend.getNetName());
        bmd.setRole(friend.getRole());
        bmd.setEerayId(friend.getEerayID());
        bmd.setImIds(friend.getImIDs());
        bmd.setImMark(friend.getImMark());
        bmd.setImPriority(friend.getImPriority());
        // With no current user the built DTO is dropped and nothing is stored.
        if (EerayDM.getDM().getCurrentUser() == null) {
            return;
        }
        BookmarkList.getBM().addBookmarkDto(bmd);
    }

    
    /**
     * dispose releases the window and ends the modal wait of whatever code showed it.
     */
    public void close(ActionEvent e) {
        dispose();
    }
}
