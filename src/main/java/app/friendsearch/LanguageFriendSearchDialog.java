/*
 * Shows a modal dialog where the user sets language and profile conditions, searches the remote
 * user manager for matching language friends one page at a time, and lists the matches in a
 * data-aware table. onSearch builds a UserDto condition from the boxes, keeps it in
 * searchCondition and asks for page 1. loadPage fetches a page, stores the returned PageDto in
 * searchResult and rewrites resultDataSet through fillResultTable, while fillCalcFields turns the
 * integer codes into display text. The paging handlers reuse searchCondition and step from the
 * page number in searchResult. The row actions map the selected table row back to its UserDto in
 * searchResult, then bookmark it, open a call session, query its status or show its details.
 */
package app.friendsearch;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;

import com.borland.dbswing.JdbTable;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.exceptions.MagicSessionException;

import eeray.generated.PageDto;
import eeray.generated.UserDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;

import util.AppLog;
import util.Tools;

/**
 * The Dialog to search Language Friend.
 */
public class LanguageFriendSearchDialog extends JDialog
{
  javax.swing.JPanel mainPanel = new JPanel();
  XYLayout mainLayout = new XYLayout();
  JLabel titleLabel = new JLabel();
  JLabel provinceLabel = new JLabel();
  JLabel cityLabel = new JLabel();
  /**
   * Free-text net name condition; buildCondition copies its text as it is, so an empty field is
   * sent as an empty string, not null.
   */
  JTextField netNameField = new JTextField();
  JPanel conditionPanel = new JPanel();
  XYLayout conditionLayout = new XYLayout();
  /**
   * provinceBox and cityBox are made editable in initComponents, so buildCondition may get typed
   * text as well as a listed item. Their lists are refilled by onCountryChanged and
   * onProvinceChanged.
   */
  JComboBox provinceBox = new JComboBox();
  JScrollPane resultScrollPane = new JScrollPane();
  /**
   * The buttons along the bottom act on the selected table row. Each is wired in initComponents to
   * a listener object that is given this dialog.
   */
  JButton callButton = new JButton();
  JButton addBookmarkButton = new JButton();
  JButton detailButton = new JButton();
  /**
   * Bound to resultDataSet in initComponents, so it shows exactly the rows fillResultTable writes
   * there. Column order and visibility come from the Column settings.
   */
  JdbTable resultTable = new JdbTable();
  JLabel countryLabel = new JLabel();
  JComboBox countryBox = new JComboBox();
  JButton searchButton = new JButton();
  JComboBox cityBox = new JComboBox();
  JPanel resultPanel = new JPanel();
  ButtonGroup buttonGroup = new ButtonGroup();
  BorderLayout resultLayout = new BorderLayout();
  JLabel noteLabel = new JLabel();

  /**
   * The paging buttons start disabled. onSearch, onPrevPage and onNextPage enable or disable them
   * from the current page number and the total page count.
   */
  JButton nextButton = new JButton();
  JButton prevButton = new JButton();

  /**
   * searchResult always holds the last non-null page returned. getSelectedUser and the paging handlers read
   * its page number and records, so it must match the rows shown in the table.
   */
  PageDto searchResult = null;
  /**
   * Condition of the last search. Paging reuses it, so a later page matches the rows already shown
   * even if the boxes were changed since.
   */
  UserDto searchCondition = null;

  /**
   * Backing store for resultTable. It has only the columns installed in initComponents and is
   * filled in memory by fillResultTable, not by running a query.
   */
  QueryDataSet resultDataSet = new QueryDataSet();
  /**
   * Each integer code column (AgeScope, Sex, Country, Language, PractiseLanguage) is hidden and
   * paired with a Str column that shows its text.
   */
  Column ageScopeColumn = new Column();
  Column strAgeScopeColumn = new Column();
  Column strCountryColumn = new Column();
  Column eerayIdColumn = new Column();
  Column strSexColumn = new Column();
  Column netNameColumn = new Column();
  Column strLanguageColumn = new Column();
  Column strPractiseLanguageColumn = new Column();
  Column countryColumn = new Column();
  Column cityColumn = new Column();
  Column provinceColumn = new Column();
  Column practiseLanguageColumn = new Column();
  Column languageColumn = new Column();
  Column sexColumn = new Column();
  Column spareColumn = new Column();

  JButton closeButton = new JButton();
  JLabel sexLabel = new JLabel();
  JComboBox sexBox = new JComboBox();
  JLabel currentPageLabel = new JLabel();
  JLabel pageNumberLabel = new JLabel();
  JLabel separatorLabel = new JLabel();
  JLabel totalPagesLabel = new JLabel();
  JLabel ageScopeLabel = new JLabel();
  JComboBox ageScopeBox = new JComboBox();
  JLabel languageLabel = new JLabel();
  JComboBox languageBox = new JComboBox();
  JLabel sigLanguageLabel = new JLabel();
  JComboBox sigLanguageBox = new JComboBox();
  JPanel languagePanel = new JPanel();
  XYLayout languageLayout = new XYLayout();

  JPanel conditionInnerPanel = new JPanel();
  XYLayout innerLayout = new XYLayout();
  JLabel userNameLabel = new JLabel();
  JTextField placeholderField = new JTextField();
  JLabel hintLabel = new JLabel();
  JLabel otherConditionLabel = new JLabel();
  /**
   * Hidden key column. getSelectedUser reads it from the current row to find the matching UserDto
   * in searchResult.
   */
  Column userIdColumn = new Column();


  public LanguageFriendSearchDialog()
  {
    // The main frame becomes the owner, so this modal dialog blocks input to it while open.
    super(EerayDM.getDM().getMainFrame());
    try
    {
      // initComponents attaches the box listeners before initOptions fills the boxes. An exception
      // from either step skips the rest of the block, pack included, and is only printed; the
      // constructor still returns the dialog.
      initComponents();
	  initOptions();
      // pack sizes the dialog from the preferred sizes, chiefly mainPanel's 768 by 580.
      pack();
    }
    catch (Exception ex)
    {
      ex.printStackTrace(System.err);
    }
  }
  
  /**
   * Fill the option boxes and preselect the current user's languages.
   */
  void initOptions()
  {
  	EerayConstants.initCountry(countryBox);
  	EerayConstants.initSex(sexBox);
  	EerayConstants.initAgeScope(ageScopeBox);
  	// Both language boxes are filled from the same language list, so one index means the same
  	// language in either box.
  	EerayConstants.initLanguage(languageBox);
  	EerayConstants.initLanguage(sigLanguageBox);
  	
  	// The two boxes are preselected crosswise. languageBox gets the current user's practise
  	// language and sigLanguageBox gets the user's own language. buildCondition then sends
  	// languageBox as Language and sigLanguageBox as PractiseLanguage. By default the search
  	// therefore asks for users who speak what the current user practises, and who practise what
  	// the current user speaks. The stored codes are used directly as list indexes, and
  	// getCurrentUser must not be null here.
  	languageBox.setSelectedIndex(EerayDM.getDM().getCurrentUser().getPractiseLanguage());
  	sigLanguageBox.setSelectedIndex(EerayDM.getDM().getCurrentUser().getLanguage());
  }
  /**
   * Init ui components.
   */
  private void initComponents() throws Exception
  {
    // One font from the i18n client is applied to nearly every component, so the localized
    // captions all render with it.
    Font font = I18nClient.getDM().getFont();

	// The icon URLs point inside a jar in the working directory. Building a URL can throw
	// MalformedURLException, which is why this method declares throws Exception.
	String baseLocation = System.getProperty("user.dir");
	ImageIcon backImg = new ImageIcon(new URL("jar:file:" + baseLocation + "/eerayQuanoTecBase.jar!/" + "pelreVo/" +"sbuttons/go_back.gif"));
	ImageIcon forwardImg = new ImageIcon(new URL("jar:file:" + baseLocation + "/eerayQuanoTecBase.jar!/" + "pelreVo/" + "sbuttons/go_forward.gif"));
	
    searchButton.setBackground(Color.pink);
    searchButton.setFont(font);
    searchButton.setText(I18nClient.getDM().getKey("Search"));
    // searchButton is also made the root pane's default button at the end of this method, so Enter
    // in the dialog starts a search as well.
    searchButton.addActionListener(new SearchListener(this));
    mainPanel.setLayout(mainLayout);
    provinceLabel.setFont(font);
    provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    provinceLabel.setText(I18nClient.getDM().getKey("Province"));
    cityLabel.setFont(font);
    cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    cityLabel.setText(I18nClient.getDM().getKey("City"));
    conditionPanel.setFont(font);
    conditionPanel.setBorder(BorderFactory.createEtchedBorder());
    conditionPanel.setPreferredSize(new Dimension(500, 213));
    conditionPanel.setLayout(conditionLayout);
    netNameField.setFont(font);
    netNameField.setToolTipText(I18nClient.getDM().getKey("InputNetName"));
    callButton.setFont(font);
    callButton.setMargin(new Insets(2, 2, 2, 2));
    callButton.setText(I18nClient.getDM().getKey("Call"));
    // Each listener class is given this dialog, and which handler it calls is decided in that
    // class. Check the listener classes before renaming or moving a handler here.
    callButton.addActionListener(new AddBookmarkListener(this));
    addBookmarkButton.setFont(font);
    addBookmarkButton.setMargin(new Insets(2, 2, 2, 2));
    addBookmarkButton.setText(I18nClient.getDM().getKey("AddToBookmark"));
    addBookmarkButton.addActionListener(new QueryStatusListener(this));
    detailButton.setFont(font);
    detailButton.setMargin(new Insets(2, 2, 2, 2));
    detailButton.setText(I18nClient.getDM().getKey("DetailInfo"));
    detailButton.addActionListener(new DetailListener(this));
    countryLabel.setFont(font);
    countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    countryLabel.setText(I18nClient.getDM().getKey("Country"));
    resultPanel.setBorder(BorderFactory.createEtchedBorder());
    resultPanel.setLayout(resultLayout);
    cityBox.setToolTipText(I18nClient.getDM().getKey("SelectCity"));
    countryBox.setToolTipText(I18nClient.getDM().getKey("SelectCountry"));
    // A country change refills the provinces and a province change refills the cities. See
    // onCountryChanged and onProvinceChanged.
    countryBox.addActionListener(new CountryChangedListener(this));
    provinceBox.addActionListener(new ProvinceChangedListener(this));
    countryBox.setFont(font);
    cityBox.setFont(font);
    cityBox.setEditable(true);
    provinceBox.setFont(font);
    provinceBox.setToolTipText(I18nClient.getDM().getKey("SelectProvince"));
    provinceBox.setEditable(true);
    noteLabel.setFont(font);
    noteLabel.setText(I18nClient.getDM().getKey("NoteInputMorerLanguageCondition"));
    mainPanel.setFont(font);
    mainPanel.setPreferredSize(new Dimension(768, 580));

    resultScrollPane.setFont(font);
    resultTable.setFont(font);
    resultTable.getTableHeader().setFont(font);
    resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    // The table takes its rows and columns from resultDataSet, which is configured below and
    // filled later.
    resultTable.setDataSet(resultDataSet);
    
    nextButton.setEnabled(false);
    nextButton.setFont(font);
    nextButton.setText("");
    nextButton.setIcon(forwardImg);
    nextButton.addActionListener(new NextPageListener(this));

    prevButton.setEnabled(false);
    prevButton.setFont(font);
    prevButton.setText("");
    prevButton.setIcon(backImg);
    prevButton.addActionListener(new PrevPageListener(this));

    // Columns with calcType 1 are calculated: fillResultTable never sets them, and their text
    // comes from fillCalcFields. preferredOrdinal fixes the display order: NetName is 0, Sex 1,
    // StrSex 2, StrAgeScope 3, StrLanguage 4 and StrPractiseLanguage 5. Visible 0 hides a column.
    practiseLanguageColumn.setCaption(I18nClient.getDM().getKey("SigLanguageCaption"));
    practiseLanguageColumn.setColumnName("PractiseLanguage");
    practiseLanguageColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    practiseLanguageColumn.setPreferredOrdinal(10);
    practiseLanguageColumn.setServerColumnName("NewColumn1");
    practiseLanguageColumn.setSqlType(0);
    practiseLanguageColumn.setVisible(0);

    strPractiseLanguageColumn.setCalcType(1);
    strPractiseLanguageColumn.setCaption(I18nClient.getDM().getKey("SigLanguageCaption"));
    strPractiseLanguageColumn.setColumnName("StrPractiseLanguage");
    strPractiseLanguageColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    strPractiseLanguageColumn.setPreferredOrdinal(5);
    strPractiseLanguageColumn.setEditable(false);
    strPractiseLanguageColumn.setVisible(1);
    strPractiseLanguageColumn.setServerColumnName("NewColumn2");
    strPractiseLanguageColumn.setSqlType(0);

    languageColumn.setCaption(I18nClient.getDM().getKey("LanguageCaption"));
    languageColumn.setColumnName("Language");
    languageColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    languageColumn.setPreferredOrdinal(6);
    languageColumn.setServerColumnName("NewColumn1");
    languageColumn.setSqlType(0);
    languageColumn.setVisible(0);

    strLanguageColumn.setCalcType(1);
    strLanguageColumn.setCaption(I18nClient.getDM().getKey("LanguageCaption"));
    strLanguageColumn.setColumnName("StrLanguage");
    strLanguageColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    strLanguageColumn.setPreferredOrdinal(4);
    strLanguageColumn.setEditable(false);
    strLanguageColumn.setVisible(1);
    strLanguageColumn.setServerColumnName("NewColumn1");
    strLanguageColumn.setSqlType(0);

    ageScopeColumn.setCaption(I18nClient.getDM().getKey("AgeScopeCaption"));
    ageScopeColumn.setColumnName("AgeScope");
    ageScopeColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    ageScopeColumn.setPreferredOrdinal(9);
    ageScopeColumn.setServerColumnName("NewColumn1");
    ageScopeColumn.setSqlType(0);
    ageScopeColumn.setVisible(0);

    strAgeScopeColumn.setCalcType(1);
    strAgeScopeColumn.setCaption(I18nClient.getDM().getKey("AgeScopeCaption"));
    strAgeScopeColumn.setColumnName("StrAgeScope");
    strAgeScopeColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    strAgeScopeColumn.setPreferredOrdinal(3);
    strAgeScopeColumn.setEditable(false);
    strAgeScopeColumn.setVisible(1);
    strAgeScopeColumn.setServerColumnName("NewColumn1");
    strAgeScopeColumn.setSqlType(0);

    // eeRayID is hidden but still filled for each row. The row actions take the id from the
    // matching UserDto rather than from this column.
    eerayIdColumn.setCaption(I18nClient.getDM().getKey("UserNameCaption"));
    eerayIdColumn.setColumnName("eeRayID");
    eerayIdColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    eerayIdColumn.setPreferredOrdinal(13);
    eerayIdColumn.setEditable(false);
    eerayIdColumn.setVisible(0);
    eerayIdColumn.setServerColumnName("NewColumn1");
    eerayIdColumn.setSqlType(0);

    netNameColumn.setCaption(I18nClient.getDM().getKey("NetNameCaption"));
    netNameColumn.setColumnName("NetName");
    netNameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    netNameColumn.setPreferredOrdinal(0);
    netNameColumn.setEditable(false);
    netNameColumn.setVisible(1);
    netNameColumn.setServerColumnName("NewColumn1");
    netNameColumn.setSqlType(0);

    sexColumn.setCaption(I18nClient.getDM().getKey("SexCaption"));
    sexColumn.setColumnName("Sex");
    sexColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    sexColumn.setPreferredOrdinal(1);
    sexColumn.setServerColumnName("NewCoulumn18");
    sexColumn.setSqlType(0);
    sexColumn.setVisible(0);

    strSexColumn.setCalcType(1);
    strSexColumn.setColumnName("StrSex");
    strSexColumn.setCaption(I18nClient.getDM().getKey("SexCaption"));
    strSexColumn.setEditable(false);
    strSexColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    strSexColumn.setPreferredOrdinal(2);
    strSexColumn.setServerColumnName("NewColumn1");
    strSexColumn.setSqlType(0);

    countryColumn.setCaption(I18nClient.getDM().getKey("CountryCaption"));
    countryColumn.setColumnName("Country");
    countryColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    countryColumn.setPreferredOrdinal(8);
    countryColumn.setEditable(false);
    countryColumn.setVisible(0);
    countryColumn.setServerColumnName("NewColumn1");
    countryColumn.setSqlType(0);

    strCountryColumn.setCalcType(1);
    strCountryColumn.setCaption(I18nClient.getDM().getKey("CountryCaption"));
    strCountryColumn.setColumnName("StrCountry");
    strCountryColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    strCountryColumn.setPreferredOrdinal(7);
    strCountryColumn.setEditable(false);
    strCountryColumn.setVisible(1);
    strCountryColumn.setServerColumnName("NewColumn1");
    strCountryColumn.setSqlType(0);

    // City and Province hold plain strings and stay visible, at ordinals 12 and 11, after the
    // hidden code columns.
    cityColumn.setCaption(I18nClient.getDM().getKey("CityCaption"));
    cityColumn.setColumnName("City");
    cityColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    cityColumn.setPreferredOrdinal(12);
    cityColumn.setEditable(false);
    cityColumn.setVisible(1);
    cityColumn.setServerColumnName("NewColumn2");
    cityColumn.setSqlType(0);

    provinceColumn.setCaption(I18nClient.getDM().getKey("ProvinceCaption"));
    provinceColumn.setColumnName("Province");
    provinceColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    provinceColumn.setPreferredOrdinal(11);
    provinceColumn.setEditable(false);
    provinceColumn.setVisible(1);
    provinceColumn.setServerColumnName("NewColumn3");
    provinceColumn.setSqlType(0);

    // Modal, so a caller's setVisible(true) blocks until onClose disposes the dialog.
    setModal(true);
    setResizable(false);
    setTitle(I18nClient.getDM().getKey("SearchFriends"));
    closeButton.setFont(font);
    closeButton.setMargin(new Insets(2, 2, 2, 2));
    closeButton.setText(I18nClient.getDM().getKey("Close"));
    closeButton.addActionListener(new CloseSearchListener(this));
    sexLabel.setFont(font);
    sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sexLabel.setText(I18nClient.getDM().getKey("Sex"));
    sexBox.setFont(font);
    sexBox.setToolTipText(I18nClient.getDM().getKey("SelectSex"));
    // Registered on resultDataSet so the calculated Str columns get values for each row. The
    // code-to-text mapping itself is in fillCalcFields.
    resultDataSet.addCalcFieldsListener(new CalcFieldsForwarder(this));
    currentPageLabel.setFont(font);
    currentPageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    currentPageLabel.setText(I18nClient.getDM().getKey("CurrentPage"));
    pageNumberLabel.setBorder(null);
    pageNumberLabel.setOpaque(true);
    pageNumberLabel.setFont(font);
    pageNumberLabel.setHorizontalAlignment(SwingConstants.CENTER);
    // Both page labels read 0 until the first search returns a result.
    pageNumberLabel.setText("0");
    separatorLabel.setFont(font);
    separatorLabel.setText("/");
    totalPagesLabel.setBorder(null);
    totalPagesLabel.setOpaque(true);
    totalPagesLabel.setFont(font);
    totalPagesLabel.setHorizontalAlignment(SwingConstants.CENTER);
    totalPagesLabel.setText("0");
    ageScopeLabel.setFont(font);
    ageScopeLabel.setToolTipText(I18nClient.getDM().getKey("SelectFriendAgeScope"));
    ageScopeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    ageScopeLabel.setText(I18nClient.getDM().getKey("AgeScope"));
    ageScopeBox.setFont(font);
    languageLabel.setFont(font);
    languageLabel.setToolTipText(I18nClient.getDM().getKey("SelectLanguage"));
    languageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    languageLabel.setText(I18nClient.getDM().getKey("Language"));
    sigLanguageLabel.setFont(font);
    sigLanguageLabel.setToolTipText("");
    sigLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sigLanguageLabel.setText(I18nClient.getDM().getKey("SigLanguage"));
    languageBox.setFont(font);
    languageBox.setToolTipText(I18nClient.getDM().getKey("SelectLanguage"));
    sigLanguageBox.setFont(font);
    sigLanguageBox.setToolTipText(I18nClient.getDM().getKey("SelectSigLanguage"));
    languagePanel.setBorder(BorderFactory.createEtchedBorder());
    languagePanel.setLayout(languageLayout);
    conditionInnerPanel.setBorder(BorderFactory.createEtchedBorder());
    conditionInnerPanel.setLayout(innerLayout);
    userNameLabel.setFont(font);
    userNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    userNameLabel.setText(I18nClient.getDM().getKey("UserName"));
    placeholderField.setText("jTextField1");
    hintLabel.setFont(font);
    hintLabel.setHorizontalAlignment(SwingConstants.LEFT);
    hintLabel.setText(I18nClient.getDM().getKey("SelectFriendLanguageInfo"));
    otherConditionLabel.setFont(font);
    otherConditionLabel.setText(I18nClient.getDM().getKey("OtherCondition"));
    userIdColumn.setColumnName("UserID");
    userIdColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    userIdColumn.setPreferredOrdinal(14);
    userIdColumn.setVisible(0);
    userIdColumn.setServerColumnName("NewColumn1");
    userIdColumn.setSqlType(0);
    // Each XYConstraints gives absolute x, y, width and height, and -1 keeps the component's
    // preferred size. Country, province and city sit in conditionInnerPanel at y 10, 40 and 70.
    this.getContentPane().add(mainPanel, BorderLayout.CENTER);
    conditionInnerPanel.add(countryBox, new XYConstraints(147, 10, 135, 23));
    conditionInnerPanel.add(cityBox, new XYConstraints(147, 70, 136, 23));
    conditionInnerPanel.add(provinceBox, new XYConstraints(147, 40, 136, 23));
    conditionInnerPanel.add(countryLabel, new XYConstraints(7, 12, 135, -1));
    conditionInnerPanel.add(provinceLabel, new XYConstraints(7, 42, 135, -1));
    conditionInnerPanel.add(cityLabel, new XYConstraints(7, 72, 135, -1));
    conditionInnerPanel.add(netNameField, new XYConstraints(456, 10, 136, 23));
    conditionInnerPanel.add(userNameLabel, new XYConstraints(331, 12, 118, -1));
    conditionInnerPanel.add(sexLabel, new XYConstraints(331, 40, 118, 23));
    conditionInnerPanel.add(ageScopeLabel, new XYConstraints(331, 70, 118, 23));
    conditionInnerPanel.add(ageScopeBox, new XYConstraints(456, 70, 136, 23));
    conditionInnerPanel.add(sexBox, new XYConstraints(456, 40, 94, 23));
    conditionPanel.add(languagePanel, new XYConstraints(13, 21, 698, 43));
    resultPanel.add(resultScrollPane, BorderLayout.CENTER);
    // The paging controls share the row at about y 250 with searchButton, just above resultPanel
    // at y 282.
    mainPanel.add(nextButton, new XYConstraints(697, 250, -1, -1));
    mainPanel.add(currentPageLabel, new XYConstraints(409, 249, 121, 27));
    mainPanel.add(prevButton, new XYConstraints(551, 250, -1, -1));
    mainPanel.add(pageNumberLabel, new XYConstraints(613, 250, 34, 25));
    mainPanel.add(separatorLabel, new XYConstraints(648, 249, 7, 27));
    mainPanel.add(totalPagesLabel, new XYConstraints(655, 250, 34, 25));
    mainPanel.add(addBookmarkButton, new XYConstraints(268, 541, 119, -1));
    resultScrollPane.getViewport().add(resultTable, null);
    languagePanel.add(languageBox, new XYConstraints(147, 7, 136, 23));
    languagePanel.add(languageLabel, new XYConstraints(3, 7, 137, 22));
    languagePanel.add(sigLanguageBox, new XYConstraints(457, 9, 136, 23));
    languagePanel.add(sigLanguageLabel, new XYConstraints(330, 8, 120, 25));
    mainPanel.add(closeButton, new XYConstraints(701, 542, -1, -1));
    mainPanel.add(searchButton, new XYConstraints(19, 249, 85, -1));
    mainPanel.add(resultPanel, new XYConstraints(19, 282, 730, 245));
    mainPanel.add(callButton, new XYConstraints(91, 541, 119, -1));
    mainPanel.add(detailButton, new XYConstraints(444, 541, 119, -1));
    mainPanel.add(conditionPanel, new XYConstraints(20, 29, 730, 211));
    conditionPanel.add(conditionInnerPanel, new XYConstraints(13, 86, 698, 107));
    conditionPanel.add(hintLabel, new XYConstraints(13, 2, 491, 24));
    conditionPanel.add(otherConditionLabel, new XYConstraints(13, 62, 434, 24));
    mainPanel.add(noteLabel, new XYConstraints(19, 9, 505, -1));

    rootPane.setDefaultButton(searchButton);
    // Installs all 15 columns. The array order differs from the display order, which comes from
    // each column's preferredOrdinal.
    resultDataSet.setColumns(new Column[]{netNameColumn,sexColumn, strSexColumn, strAgeScopeColumn, strLanguageColumn, strPractiseLanguageColumn, languageColumn, strCountryColumn, countryColumn, ageScopeColumn, practiseLanguageColumn, provinceColumn, cityColumn, eerayIdColumn,userIdColumn});

  }
  
  /**
   * Validates the input, stores the condition, then requests page 1. The first response only
   * supplies the total page count for the labels and buttons; loadPage then requests page 1 again
   * and fills the table. A null response leaves the table, the labels and searchResult as they
   * were. A RemoteException is shown under the SearchError key and ends the search.
   */
  void onSearch(java.awt.event.ActionEvent e)
  {
    if (!checkInput())
    	return;

    searchCondition = buildCondition();

    // Page numbers are 1-based, and every new search restarts at page 1.
    int page = 1 ; // from first page.
    try
    {
      PageDto result = ServiceStubRegistry.getInstance().getUserManager2().findLanguageFriends(page, searchCondition);
      AppLog.debug(result);

      // On null the rows of any earlier search stay in the table.
      if (result == null) // no record found
        return;
      searchResult = result;
    }
    catch (java.rmi.RemoteException ex)
    {
      I18nClient.getDM().showException(this, ex, "SearchError");
      return;
    }


    // according to amount of search result, set next/prev button.
    nextButton.setEnabled(false);
    // Both buttons are reset before deciding. With 3 total pages the labels read 1/3, next is
    // enabled and prev stays disabled. With 1 page next stays disabled. With 0 pages the labels
    // read 0/0.
    prevButton.setEnabled(false);

    int totalNumber = searchResult.getTotalPages();
    if (totalNumber == 0)
      pageNumberLabel.setText("0");
    else
      pageNumberLabel.setText("1");

    if (totalNumber > page)
      nextButton.setEnabled(true);

    // show page related infomation.
    totalPagesLabel.setText(searchResult.getTotalPages() + ""); // get from search result.

    // load first page data
    loadPage(page, searchCondition);
  }

  /**
   * Requests one page for the given condition. On a non-null response it makes that page
   * searchResult and rewrites the table from its records. On null or a RemoteException, both
   * searchResult and the table keep the previous page. The paging handlers compare searchResult
   * before and after this call to tell the two cases apart.
   */
  private void loadPage(int page, UserDto condition)
  {
    // load data according to page number and condition.
    try
    {
      PageDto result = ServiceStubRegistry.getInstance().getUserManager2().findLanguageFriends(page, condition);
      AppLog.debug(result);

      if (result == null) // no record found
        return;
      searchResult = result;

      // Records are expected to be UserDto objects; fillResultTable casts each one.
      Object[] records = searchResult.getRecords();
      fillResultTable(records);

    }
    catch (java.rmi.RemoteException ex)
    {
      ex.printStackTrace (System.err);
      I18nClient.getDM().showException(this, ex, "SearchError");
    }

  }

  /**
   * Fill the table with data.
   * @param records the users in the search result.
   */
  private void fillResultTable(Object[] records)
  {
    // The set is opened before its rows change, and deleteAllRows then removes the previous page's
    // rows, so the table shows only the current page.
    resultDataSet.open();
    resultDataSet.setMaxRows(0);

    // Delete all records in table.
    resultDataSet.deleteAllRows();

    // Each record fills following fields:
    // UserID,City,Country,eeRayID,Sex,Province,Language,PractiseLanguage,NetName,AgeScope

    for (int index = 0; index < records.length; index++)
    {
      // Only the integer codes and plain strings are set here; the Str columns are filled through
      // fillCalcFields.
      UserDto user = (UserDto)records[index];
      DataRow dr = new DataRow(resultDataSet);
      dr.setInt("UserID", user.getUserID());
      dr.setString("City", user.getCity());
      dr.setInt("Country", user.getCountry());
      dr.setString("eeRayID", user.getEerayID());
      dr.setInt("Sex", user.getSex());
      dr.setString("Province", user.getProvince());
      dr.setInt("Language", user.getLanguage());
      dr.setInt("PractiseLanguage", user.getPractiseLanguage());
      dr.setString("NetName", user.getNetName());
      dr.setInt("AgeScope", user.getAgeScope());
      
      // addRow appends the DataRow's values to the data set as a new row.
      resultDataSet.addRow(dr);
    }
  }

  /**
   * Check input data  - sig language must be set.
   * @return input value valid or not.
   */
  boolean checkInput()
  {
  	// Only sigLanguageBox is required, and index -1 means nothing is selected. The other boxes may
  	// still be -1 and go into the condition as -1.
  	JComponent invalidInput = null;

  	if (sigLanguageBox.getSelectedIndex() == -1)
  	  invalidInput = sigLanguageBox;

    if (invalidInput != null)
    {
    	// The warning text is the tooltip of the invalid component, which here is the
    	// SelectSigLanguage text. The message offers a single localized Ok button.
    	Object[] okObj = {I18nClient.getDM().getKey("Ok")};

      // miss input, prompt to enter in message.
      JOptionPane.showOptionDialog(
          EerayDM.getDM().getMainFrame(),
          invalidInput.getToolTipText(),
          I18nClient.getDM().getKey("InputCheck"),
          JOptionPane.OK_OPTION,
          JOptionPane.WARNING_MESSAGE, null,
          okObj, okObj[0]);
    	return false;
    }

    return true;
  }

  /**
   * Clears both dependent boxes on every country change and refills provinces only for country
   * index 1. Choosing index 2, for example, leaves province and city empty, so they can only be
   * typed. A selection of -1 returns before anything is cleared.
   */
  void onCountryChanged(java.awt.event.ActionEvent e)
  {
    int selectedIndex = countryBox.getSelectedIndex();
    if (selectedIndex == -1)
      return;

    // clear province/city data
    provinceBox.removeAllItems();
    cityBox.removeAllItems();

    // fill province box
    if (selectedIndex == 1)
      EerayConstants.initProvince(selectedIndex, provinceBox);
  }

  /**
   * Cities are loaded only when the country index is 1 and the province index is above 0. Country
   * 1 with province 3 calls initCity(3, cityBox), while province 0 just leaves the city box empty.
   * A country or province index of -1 returns before the cities are cleared.
   */
  void onProvinceChanged(java.awt.event.ActionEvent e)
  {
    int selectedIndex = countryBox.getSelectedIndex();
    if (selectedIndex == -1)
 	 	return;

    int provinceIndex = provinceBox.getSelectedIndex();
    if (provinceIndex == -1)
   	return;

    // clear city data
    cityBox.removeAllItems();

    // fill city box
    if (selectedIndex == 1 && (provinceIndex > 0))
 	  EerayConstants.initCity(provinceIndex, cityBox);
  }

  /**
   * Copies the box values into a new UserDto. Country, sex, age scope and both languages are sent
   * as list indexes, so a box with no selection sends -1. Province and city are the selected or
   * typed item, or null when there is neither.
   */
  private UserDto buildCondition()
  {
  	UserDto schCondition = new UserDto();
  	schCondition.setCity((String)cityBox.getSelectedItem());
  	schCondition.setCountry(countryBox.getSelectedIndex());
  	schCondition.setProvince((String)provinceBox.getSelectedItem());
  	schCondition.setNetName(netNameField.getText());
  	schCondition.setSex(sexBox.getSelectedIndex());
  	schCondition.setAgeScope(ageScopeBox.getSelectedIndex());
  	schCondition.setLanguage(languageBox.getSelectedIndex());
  	// sigLanguageBox feeds PractiseLanguage and languageBox feeds Language, matching the crosswise
  	// preselection in initOptions.
  	schCondition.setPractiseLanguage(sigLanguageBox.getSelectedIndex());
  	
  	return schCondition;
  }
  
  public void onPrevPage(java.awt.event.ActionEvent e)
  {
    // Example: from page 3, currentPage is 2; page 2 is loaded, the label shows 2 and next is
    // enabled. From page 2 the label shows 1 and prev is disabled. From page 1 currentPage is 0
    // and nothing happens.
    int currentPage = searchResult.getPage() - 1;
    if (currentPage <= 0)
    	return;

    // The label and buttons are set only after the request succeeds. If loadPage fails,
    // searchResult still reports the earlier page and they keep showing it.
    PageDto previous = searchResult;
    loadPage(currentPage, searchCondition);
    if (searchResult == previous)
    	return;

    if (currentPage == 1)
    	prevButton.setEnabled(false); // move to first page.

    pageNumberLabel.setText(currentPage + "");

    nextButton.setEnabled(true);
  }

  public void onNextPage(java.awt.event.ActionEvent e)
  {
    // Example: from page 4 of 5, currentPage is 5; page 5 loads, next is disabled and prev is
    // enabled. From page 5, currentPage is 6, which exceeds the total, so nothing happens.
    int currentPage = searchResult.getPage() + 1;

    if (currentPage > searchResult.getTotalPages())
    	return;

    PageDto previous = searchResult;
    loadPage(currentPage, searchCondition);
    // loadPage replaces searchResult only on success, so the same object here means no new page
    // arrived. The label and buttons then stay as they were.
    if (searchResult == previous)
    	return;

    // The total is read from the newly loaded page, so a total that changed since the last request
    // is used here.
    if (currentPage == searchResult.getTotalPages())
    	nextButton.setEnabled(false);  // move to last page.

    pageNumberLabel.setText(currentPage + "");

    prevButton.setEnabled(true);

  }

  /**
   * Needs a selected row. The selected user's id, net name, role, eeRay id and IM fields are
   * copied into a BookmarkDto tagged with the LanguageFriend text. If there is no current user, it
   * returns before anything is stored or called.
   */
  public void onAddBookmark(java.awt.event.ActionEvent e)
  {
    if (resultTable.getSelectedRow() == -1)
      return;

    UserDto selectedUser = getSelectedUser();
    
    // Add selected friend to the bookmark first, then open a call session with it.
    BookmarkDto bookmarkDto = new BookmarkDto();
    bookmarkDto.setReserved(I18nClient.getDM().getKey("LanguageFriend"));
    bookmarkDto.setUserId(selectedUser.getUserID());
    bookmarkDto.setNetName(selectedUser.getNetName());
    bookmarkDto.setRole(selectedUser.getRole());
    bookmarkDto.setEerayId(selectedUser.getEerayID());
    bookmarkDto.setImIds(selectedUser.getImIDs());
    bookmarkDto.setImMark(selectedUser.getImMark());
    bookmarkDto.setImPriority(selectedUser.getImPriority());
    
    UserDto user = EerayDM.getDM().getCurrentUser();
    if(user == null)
    	return;

    // The bookmark is stored before the call session is made.
    BookmarkList.getBM().addBookmarkDto(bookmarkDto);
    
    // The MagicCall is given the login id, a Vector holding the single selected eeRay id, and a
    // fixed description.
    Vector file = new Vector();
    file.add(selectedUser.getEerayID());
    MagicCall mc = new MagicCall(EerayDM.getDM().getLoginId()
      ,file,"no Description");
    try {
      // The session is created and then opened. Only MagicSessionException is caught.
      EerayDM.getDM().commPlatform.createSession(mc).openSession();
    } catch (MagicSessionException ex) {
    	// A failed session is printed and shown, and the bookmark added above stays in place.
    	ex.printStackTrace();
    	JOptionPane.showMessageDialog(this, ex.getMessage(),
    	    I18nClient.getDM().getKey("Call"), JOptionPane.ERROR_MESSAGE);
    }
  }
  
  private UserDto getSelectedUser()
  {
  	UserDto user = null;

  	// Maps the data set's current row back to its UserDto by UserID among searchResult's records,
  	// and returns null if no record on that page has the id. It relies on the table rows and
  	// searchResult coming from the same page, which loadPage keeps by updating both together.
  	int selectedUserId = resultDataSet.getInt("UserID");
  	Object[] records    = searchResult.getRecords();
  	
  	for (int idx = 0; idx < records.length; idx ++)
  	{
  		UserDto tempUser = (UserDto)records[idx];
  		if (tempUser.getUserID() == selectedUserId)
  		{
  			return tempUser;
  		}
  	}
  	
  	return user;
  }

  /**
   * Follows the same bookmark steps as onAddBookmark, including the return when there is no
   * current user. It then asks for the peer's status by eeRay id instead of opening a call
   * session.
   */
  public void onQueryStatus(java.awt.event.ActionEvent e)
  {
    if (resultTable.getSelectedRow() == -1)
      return;

    UserDto selectedUser = getSelectedUser();
    
    // Add selected friend to the bookmark first, then query it's status.
    BookmarkDto bookmarkDto = new BookmarkDto();
    bookmarkDto.setReserved(I18nClient.getDM().getKey("LanguageFriend"));
    bookmarkDto.setUserId(selectedUser.getUserID());
    bookmarkDto.setNetName(selectedUser.getNetName());
    bookmarkDto.setRole(selectedUser.getRole());
    bookmarkDto.setEerayId(selectedUser.getEerayID());
    bookmarkDto.setImIds(selectedUser.getImIDs());
    bookmarkDto.setImMark(selectedUser.getImMark());
    bookmarkDto.setImPriority(selectedUser.getImPriority());
    
    UserDto user = EerayDM.getDM().getCurrentUser();
    if(user == null)
    	return;

    BookmarkList.getBM().addBookmarkDto(bookmarkDto);

    // Query friend status.
    EerayDM.getDM().commPlatform.queryPeerStatus(bookmarkDto.getEerayId());
  }

  /**
   * Needs a selected row. It opens a FriendDetailDialog for the user that getSelectedUser maps
   * from the current row.
   */
  public void onDetail(java.awt.event.ActionEvent e)
  {
    if (resultTable.getSelectedRow() == -1)
      return;

    UserDto selectedUser = getSelectedUser();
    FriendDetailDialog detailDialog = new FriendDetailDialog(selectedUser);
    Tools.center(detailDialog);
    detailDialog.setVisible(true);
  }

  public void onClose(java.awt.event.ActionEvent e)
  {
    // Disposing the dialog also discards searchCondition, searchResult and the table rows with it.
    this.dispose();
  }
  
  
  /**
   * Converts the integer codes of the row being calculated into display strings and writes them to
   * dataRow. StrLanguage and StrPractiseLanguage both use strLanguage because both codes come from
   * the same language list. isPopulate is not read.
   */
  public void fillCalcFields(ReadRow row, DataRow dataRow, boolean isPopulate)
  {
    dataRow.setString("StrSex", EerayConstants.strSex(row.getInt("Sex")));
    dataRow.setString("StrAgeScope", EerayConstants.strAgeScope(row.getInt("AgeScope")));
    dataRow.setString("StrCountry", EerayConstants.strCountry(row.getInt("Country")));
    dataRow.setString("StrLanguage", EerayConstants.strLanguage(row.getInt("Language")));
    dataRow.setString("StrPractiseLanguage", EerayConstants.strLanguage(row.getInt("PractiseLanguage")));
  
  }
}
