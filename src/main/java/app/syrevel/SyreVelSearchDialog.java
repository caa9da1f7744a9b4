/*
 * Builds a modal search dialog for finding teachers. Form combos and text fields feed
 * buildCondition, the remote findForeignTeachers call returns one page of records at a time, and
 * fillTable copies those records into an in-memory data set that a JdbTable shows. Two pieces of
 * state are shared: the current page (result) and the condition it was fetched with. Paging, row
 * selection and the bookmark, status and detail actions all read them. A search must succeed
 * before any of those can act, because the paging buttons start disabled and selection looks
 * records up in result. Display text for the coded columns is produced in calcFields.
 */
package app.syrevel;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;

import com.borland.dbswing.JdbTable;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.exceptions.MagicSessionException;

import eeray.generated.SyreVelDto;
import eeray.generated.PageDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.rmi.RemoteException;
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;
import pelreVo.ProfessionalTitleDialog;

import util.AppLog;
import util.Tools;

public class SyreVelSearchDialog extends JDialog {

  JPanel mainPanel = new JPanel();
  XYLayout mainLayout = new XYLayout();
  JLabel teacherNameLabel = new JLabel();
  JLabel teachLanguageLabel = new JLabel();
  JLabel provinceLabel = new JLabel();
  JLabel cityLabel = new JLabel();
  JTextField netNameField = new JTextField();
  JTextField schoolNameField = new JTextField();
  JPanel conditionPanel = new JPanel();
  XYLayout conditionLayout = new XYLayout();
  JLabel schoolNameLabel = new JLabel();
  JLabel teachGradeLabel = new JLabel();
  JComboBox languageCombo = new JComboBox();
  JComboBox provinceCombo = new JComboBox();
  JLabel eduLevelLabel = new JLabel();
  JLabel qualificationLabel = new JLabel();
  JComboBox eduLevelCombo = new JComboBox();
  JComboBox qualificationCombo = new JComboBox();
  JScrollPane resultScrollPane = new JScrollPane();
  JButton callButton = new JButton();
  JButton bookmarkButton = new JButton();
  JButton detailButton = new JButton();
  JdbTable resultTable = new JdbTable();
  JLabel priceLabel = new JLabel();
  JLabel currencyLabel = new JLabel();
  JLabel evaluationLabel = new JLabel();
  JLabel countryLabel = new JLabel();
  JComboBox countryCombo = new JComboBox();
  JLabel teachEducationLabel = new JLabel();

  JComboBox priceCombo = new JComboBox();
  JComboBox currencyCombo = new JComboBox();
  JComboBox evaluationCombo = new JComboBox();
  JButton searchButton = new JButton();
  JComboBox cityCombo = new JComboBox();
  JComboBox teachEducationCombo = new JComboBox();
  JComboBox teachGradeCombo = new JComboBox();
  JPanel resultPanel = new JPanel();
  ButtonGroup sexGroup = new ButtonGroup();
  BorderLayout resultLayout = new BorderLayout();
  JLabel perMinuteLabel = new JLabel();
  JLabel noteLabel = new JLabel();
  JButton nextPageButton = new JButton();
  JButton prevPageButton = new JButton();

  /**
   * Last page fetched successfully. It stays null until the first search returns a non-null page,
   * and a failed or null fetch never overwrites it. Its getPage() drives paging and its records
   * back selectedTeacher.
   */
  PageDto result = null;
  /**
   * Condition of the last successful search. Paging reuses it, so form edits made after a search
   * take effect only when Search is pressed again.
   */
  SyreVelDto condition = null;

  /**
   * In-memory rows for resultTable. No query is set on it here; fillTable fills it row by row from
   * the current page.
   */
  QueryDataSet dataSet = new QueryDataSet();
  /**
   * Coded columns such as Sex, TeachLanguage, TeachEducation, TeachGrade, Price and Evaluation
   * each have a Str* partner with the same caption and ordinal. The raw value is stored in the
   * first, and calcFields writes its display text into the second.
   */
  Column teacherNameColumn = new Column();
  Column teachLanguageColumn = new Column();
  Column teachEducationColumn = new Column();
  Column teachGradeColumn = new Column();
  Column priceColumn = new Column();
  Column evaluationColumn = new Column();
  Column spareColumn1 = new Column();
  Column spareColumn2 = new Column();
  Column countryColumn = new Column();
  Column cityColumn = new Column();
  Column provinceColumn = new Column();
  Column schoolNameColumn = new Column();
  Column currencyColumn = new Column();
  Column qualificationColumn = new Column();
  Column eduLevelColumn = new Column();
  Column consultPlanColumn = new Column();
  Column teacherIdColumn = new Column();
  Column sexColumn = new Column();
  JButton closeButton = new JButton();
  JLabel sexLabel = new JLabel();
  JComboBox sexCombo = new JComboBox();
  Column strSexColumn = new Column();
  Column spareColumn4 = new Column();
  Column spareColumn3 = new Column();
  Column strTeachEducationColumn = new Column();
  Column strTeachGradeColumn = new Column();
  Column strEvaluationColumn = new Column();
  JLabel currentPageLabel = new JLabel();
  /**
   * pageNoLabel and totalPagesLabel show the current and total page numbers as text. They start at
   * "0" and are written only after fetches that succeed.
   */
  JLabel pageNoLabel = new JLabel();
  JLabel slashLabel = new JLabel();
  JLabel totalPagesLabel = new JLabel();
  Column strPriceColumn = new Column();
  Column strTeachLanguageColumn = new Column();
  JButton questionButton = new JButton();
  JLabel label17 = new JLabel();

  public SyreVelSearchDialog() {
    // The application's main frame is the owner of this dialog.
    super(EerayDM.getDM().getMainFrame());
    // Any failure while building components or filling combos is only printed, including a
    // malformed icon URL. The dialog is still returned, possibly half built.
    try {
      initComponents();
      // Combos are filled after initComponents, so the country and province listeners are already
      // attached. Any selection change made while the combos are filled reaches those listeners
      // too.
      initComboBoxes();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace(System.err);
    }
  }

  /**
   * The item order set here is what the server receives. buildCondition sends most condition
   * fields as selected indexes, not item values, so reordering items here changes the meaning of a
   * search.
   */
  void initComboBoxes() {
    EerayConstants.initCountry(countryCombo);
    EerayConstants.initEducation(teachEducationCombo);
    EerayConstants.initGrade(this.teachGradeCombo);
    EerayConstants.initLanguageSubject(this.languageCombo);
    EerayConstants.initPrice(this.priceCombo);
    EerayConstants.initEduLevel(this.eduLevelCombo);
    EerayConstants.initQualification(this.qualificationCombo);
    EerayConstants.initCurrency(this.currencyCombo);
    EerayConstants.initEvaluation(this.evaluationCombo);
    EerayConstants.initSex(this.sexCombo);
  }

//Component initialization
  private void initComponents() throws Exception {
    // One font from I18nClient is applied to the labels, fields, combos and buttons below.
    Font titleFont = I18nClient.getDM().getFont();
    // The paging icons are read with jar:file URLs from a jar expected in the working directory
    // (user.dir). If the path cannot form a URL, this method throws and the constructor only
    // prints it.
    String path = System.getProperty("user.dir");
    ImageIcon imageIcon = new ImageIcon(new URL("jar:file:" + path + "/eerayQuanoTecBase.jar!/pelreVo/" +
                                                "sbuttons/go_back.gif"));
    ImageIcon imageIcon2 = new ImageIcon(new URL("jar:file:" + path + "/eerayQuanoTecBase.jar!/pelreVo/" +
                                                 "sbuttons/go_forward.gif"));
    searchButton.setBackground(Color.pink);
    searchButton.setFont(titleFont);
    searchButton.setText(I18nClient.getDM().getKey("Search"));
    searchButton.addActionListener(new SearchListener(this));
    mainPanel.setLayout(mainLayout);
    teacherNameLabel.setFont(titleFont);
    teacherNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    teacherNameLabel.setText(I18nClient.getDM().getKey("TeacherName"));
    teachLanguageLabel.setFont(titleFont);
    teachLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    teachLanguageLabel.setText(I18nClient.getDM().getKey("TeachLanguage"));
    provinceLabel.setFont(titleFont);
    provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    provinceLabel.setText(I18nClient.getDM().getKey("Province"));
    cityLabel.setFont(titleFont);
    cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    cityLabel.setText(I18nClient.getDM().getKey("City"));
    conditionPanel.setFont(titleFont);
    conditionPanel.setBorder(BorderFactory.createEtchedBorder());
    conditionPanel.setPreferredSize(new Dimension(500, 213));

    conditionPanel.setLayout(conditionLayout);
    schoolNameLabel.setFont(titleFont);
    schoolNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    schoolNameLabel.setText(I18nClient.getDM().getKey("SchoolName"));
    teachGradeLabel.setFont(titleFont);
    teachGradeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    teachGradeLabel.setText(I18nClient.getDM().getKey("TeachGrade"));
    eduLevelLabel.setFont(titleFont);
    eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));

    qualificationLabel.setFont(titleFont);
    qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    qualificationLabel.setText(I18nClient.getDM().getKey("TeacherQualification"));
    netNameField.setFont(titleFont);
    netNameField.setText("");
    schoolNameField.setFont(titleFont);
    schoolNameField.setText("");
    callButton.setFont(titleFont);
    callButton.setMargin(new Insets(2, 2, 2, 2));
    callButton.setText(I18nClient.getDM().getKey("Call"));
    callButton.addActionListener(new BookmarkButtonListener(this));
    bookmarkButton.setFont(titleFont);
    bookmarkButton.setMargin(new Insets(2, 2, 2, 2));
    bookmarkButton.setText(I18nClient.getDM().getKey("AddToBookmark"));
    bookmarkButton.addActionListener(new QueryStatusListener(this));
    detailButton.setFont(titleFont);
    detailButton.setMargin(new Insets(2, 2, 2, 2));
    detailButton.setText(I18nClient.getDM().getKey("DetailInfo"));
    detailButton.addActionListener(new ShowDetailListener(this));

    priceLabel.setFont(titleFont);
    priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    priceLabel.setText(I18nClient.getDM().getKey("Price"));
    currencyLabel.setFont(titleFont);
    currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    currencyLabel.setText(I18nClient.getDM().getKey("Currency"));
    evaluationLabel.setFont(titleFont);
    evaluationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    evaluationLabel.setText(I18nClient.getDM().getKey("Evaluation"));
    countryLabel.setFont(titleFont);
    countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    countryLabel.setText(I18nClient.getDM().getKey("Country"));
    teachEducationLabel.setFont(titleFont);
    teachEducationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    teachEducationLabel.setText(I18nClient.getDM().getKey("TeachEducation"));

    resultPanel.setBorder(BorderFactory.createEtchedBorder());
    resultPanel.setLayout(resultLayout);
    languageCombo.setFont(titleFont);
    languageCombo.setToolTipText(I18nClient.getDM().getKey("SelectLanguage"));
    teachEducationCombo.setFont(titleFont);
    teachEducationCombo.setToolTipText(I18nClient.getDM().getKey("SelectTeachEducation"));
    eduLevelCombo.setFont(titleFont);
    eduLevelCombo.setToolTipText(I18nClient.getDM().getKey("SelectEduLevel"));
    teachGradeCombo.setFont(titleFont);
    teachGradeCombo.setToolTipText(I18nClient.getDM().getKey("SelectTeachGrade"));
    priceCombo.setFont(titleFont);
    priceCombo.setToolTipText(I18nClient.getDM().getKey("SelectLessonPrice"));
    // Price, city and province combos are editable, so their selected item may be text the user
    // typed rather than one of the loaded items.
    priceCombo.setEditable(true);
    qualificationCombo.setFont(titleFont);
    qualificationCombo.setToolTipText(I18nClient.getDM().getKey("SelectSyreVelQualification"));
    perMinuteLabel.setFont(titleFont);
    perMinuteLabel.setText(I18nClient.getDM().getKey("PerMinute"));
    evaluationCombo.setFont(titleFont);
    evaluationCombo.setToolTipText(I18nClient.getDM().getKey("StudentAverageEvaluation"));

    cityCombo.setToolTipText(I18nClient.getDM().getKey("SelectCity"));

    countryCombo.setToolTipText(I18nClient.getDM().getKey("SelectCountry"));
    // Changing country resets province and city, and changing province resets city, which keeps
    // the three-level region selection in step.
    countryCombo.addActionListener(new CountryChangedListener(this));

    provinceCombo.addActionListener(new ProvinceChangedListener(this));

    currencyCombo.setFont(titleFont);
    currencyCombo.setToolTipText(I18nClient.getDM().getKey("SelectCurrency"));

    countryCombo.setFont(titleFont);
    cityCombo.setFont(titleFont);
    cityCombo.setEditable(true);

    provinceCombo.setFont(titleFont);
    provinceCombo.setToolTipText(I18nClient.getDM().getKey("SelectProvince"));
    provinceCombo.setEditable(true);
    noteLabel.setFont(titleFont);
    noteLabel.setText(I18nClient.getDM().getKey("NoteInputMoreSyreVelCondition"));

    mainPanel.setFont(titleFont);
    mainPanel.setPreferredSize(new Dimension(672, 580));
    resultScrollPane.setFont(titleFont);
    resultTable.setFont(titleFont);
    resultTable.getTableHeader().setFont(titleFont);
    resultTable.setAutoResizeMode(JdbTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    resultTable.setDataSet(dataSet);
    // Both paging buttons start disabled. Only onSearch, onNextPage and onPrevPage enable them,
    // each after result has been set, so the paging handlers never run against a null result.
    nextPageButton.setEnabled(false);
    nextPageButton.setFont(titleFont);
    nextPageButton.setText("");
    nextPageButton.setIcon(imageIcon2);
    nextPageButton.addActionListener(new NextPageListener(this));
    prevPageButton.setEnabled(false);
    prevPageButton.setFont(titleFont);
    prevPageButton.setText("");
    prevPageButton.setIcon(imageIcon);
    prevPageButton.addActionListener(new PrevPageListener(this));
    // The column names set here are the keys that fillTable writes and calcFields reads. Renaming
    // one needs the same change in those methods.
    teacherNameColumn.setCaption(I18nClient.getDM().getKey("TeacherNameCaption"));
    teacherNameColumn.setColumnName("NetName");
    teacherNameColumn.setDataType(16);
    teacherNameColumn.setPreferredOrdinal(0);
    teacherNameColumn.setServerColumnName("NewColumn1");
    teacherNameColumn.setSqlType(0);
    teacherNameColumn.setEditable(false);
    sexColumn.setCaption(I18nClient.getDM().getKey("SexCaption"));
    sexColumn.setColumnName("Sex");
    sexColumn.setVisible(0);
    sexColumn.setDataType(4);
    sexColumn.setPreferredOrdinal(1);
    sexColumn.setServerColumnName("NewCoulumn18");
    sexColumn.setSqlType(0);

    // StrSex and the other Str* columns receive no fetched data. calcFields writes them from the
    // coded columns.
    strSexColumn.setCalcType(1);
    strSexColumn.setColumnName("StrSex");
    strSexColumn.setCaption(I18nClient.getDM().getKey("SexCaption"));
    strSexColumn.setEditable(false);
    strSexColumn.setDataType(16);
    strSexColumn.setPreferredOrdinal(1);
    strSexColumn.setServerColumnName("NewColumn1");
    strSexColumn.setSqlType(0);
    teachLanguageColumn.setCaption(I18nClient.getDM().getKey("TeachLanguageCaption"));
    teachLanguageColumn.setColumnName("TeachLanguage");
    teachLanguageColumn.setDataType(4);
    teachLanguageColumn.setPreferredOrdinal(2);
    teachLanguageColumn.setServerColumnName("NewColumn2");
    teachLanguageColumn.setSqlType(0);
    teachLanguageColumn.setVisible(0);

    strTeachLanguageColumn.setCalcType(1);
    strTeachLanguageColumn.setCaption(I18nClient.getDM().getKey("TeachLanguageCaption"));
    strTeachLanguageColumn.setColumnName("StrTeachLanguage");
    strTeachLanguageColumn.setDataType(16);
    strTeachLanguageColumn.setPreferredOrdinal(2);
    strTeachLanguageColumn.setEditable(false);
    strTeachLanguageColumn.setVisible(1);
    strTeachLanguageColumn.setServerColumnName("NewColumn1");
    strTeachLanguageColumn.setSqlType(0);
    teachEducationColumn.setCaption(I18nClient.getDM().getKey("TeachEducationCaption"));
    teachEducationColumn.setColumnName("TeachEducation");
    teachEducationColumn.setDataType(4);
    teachEducationColumn.setPreferredOrdinal(3);
    teachEducationColumn.setServerColumnName("NewColumn3");
    teachEducationColumn.setSqlType(0);
    teachEducationColumn.setVisible(0);

    strTeachEducationColumn.setCalcType(1);
    strTeachEducationColumn.setCaption(I18nClient.getDM().getKey("TeachEducationCaption"));
    strTeachEducationColumn.setColumnName("StrTeachEducation");
    strTeachEducationColumn.setDataType(16);
    strTeachEducationColumn.setPreferredOrdinal(3);
    strTeachEducationColumn.setEditable(false);
    strTeachEducationColumn.setVisible(1);
    strTeachEducationColumn.setServerColumnName("NewColumn2");
    strTeachEducationColumn.setSqlType(0);
    teachGradeColumn.setCaption(I18nClient.getDM().getKey("TeachGradeCaption"));
    teachGradeColumn.setColumnName("TeachGrade");
    teachGradeColumn.setDataType(4);
    teachGradeColumn.setPreferredOrdinal(4);
    teachGradeColumn.setServerColumnName("NewColumn4");
    teachGradeColumn.setSqlType(0);
    teachGradeColumn.setVisible(0);

    strTeachGradeColumn.setCalcType(1);
    strTeachGradeColumn.setCaption(I18nClient.getDM().getKey("TeachGradeCaption"));
    strTeachGradeColumn.setColumnName("StrTeachGrade");
    strTeachGradeColumn.setDataType(16);
    strTeachGradeColumn.setPreferredOrdinal(4);
    strTeachGradeColumn.setEditable(false);
    strTeachGradeColumn.setVisible(1);
    strTeachGradeColumn.setServerColumnName("NewColumn1");
    strTeachGradeColumn.setSqlType(0);
    // Price holds the raw number from the record. StrPrice shows it with a currency name appended
    // by calcFields.
    priceColumn.setCaption(I18nClient.getDM().getKey("PricePerMinuteCaption"));
    priceColumn.setColumnName("Price");
    priceColumn.setDataType(7);
    priceColumn.setPreferredOrdinal(5);
    priceColumn.setServerColumnName("NewColumn5");
    priceColumn.setSqlType(0);
    priceColumn.setVisible(0);

    strPriceColumn.setCalcType(1);
    strPriceColumn.setCaption(I18nClient.getDM().getKey("PricePerMinuteCaption"));
    strPriceColumn.setColumnName("StrPrice");
    strPriceColumn.setDataType(16);
    strPriceColumn.setPreferredOrdinal(5);
    strPriceColumn.setEditable(false);
    strPriceColumn.setVisible(1);
    strPriceColumn.setServerColumnName("NewColumn1");
    strPriceColumn.setSqlType(0);
    evaluationColumn.setCaption(I18nClient.getDM().getKey("EvaluationCaption"));
    evaluationColumn.setColumnName("Evaluation");
    evaluationColumn.setDataType(4);
    evaluationColumn.setPreferredOrdinal(6);
    evaluationColumn.setServerColumnName("NewColumn6");
    evaluationColumn.setSqlType(0);
    evaluationColumn.setVisible(0);

    strEvaluationColumn.setCalcType(1);
    strEvaluationColumn.setCaption(I18nClient.getDM().getKey("EvaluationCaption"));
    strEvaluationColumn.setColumnName("StrEvaluation");
    strEvaluationColumn.setDataType(16);
    strEvaluationColumn.setPreferredOrdinal(6);
    strEvaluationColumn.setEditable(false);
    strEvaluationColumn.setVisible(1);
    strEvaluationColumn.setServerColumnName("NewColumn1");
    strEvaluationColumn.setSqlType(0);
    // Country through ConsultPlan are carried in every row with no Str* partner. Currency is still
    // read by calcFields to build StrPrice.
    countryColumn.setCaption(I18nClient.getDM().getKey("CountryCaption"));
    countryColumn.setColumnName("Country");
    countryColumn.setDataType(4);
    countryColumn.setPreferredOrdinal(7);
    countryColumn.setVisible(0);
    countryColumn.setServerColumnName("NewColumn1");
    countryColumn.setSqlType(0);
    cityColumn.setCaption(I18nClient.getDM().getKey("CityCaption"));
    cityColumn.setColumnName("City");
    cityColumn.setDataType(16);
    cityColumn.setPreferredOrdinal(8);
    cityColumn.setVisible(0);
    cityColumn.setServerColumnName("NewColumn2");
    cityColumn.setSqlType(0);
    provinceColumn.setCaption(I18nClient.getDM().getKey("Province"));
    provinceColumn.setColumnName("Province");
    provinceColumn.setDataType(16);
    provinceColumn.setPreferredOrdinal(9);
    provinceColumn.setTableName("");
    provinceColumn.setVisible(0);
    provinceColumn.setServerColumnName("NewColumn3");
    provinceColumn.setSqlType(0);
    schoolNameColumn.setCaption(I18nClient.getDM().getKey("SchoolNameCaption"));
    schoolNameColumn.setColumnName("SchoolName");
    schoolNameColumn.setDataType(16);
    schoolNameColumn.setPreferredOrdinal(10);
    schoolNameColumn.setVisible(0);
    schoolNameColumn.setServerColumnName("NewColumn4");
    schoolNameColumn.setSqlType(0);
    currencyColumn.setCaption(I18nClient.getDM().getKey("CurrencyCaption"));
    currencyColumn.setColumnName("Currency");
    currencyColumn.setDataType(4);
    currencyColumn.setPreferredOrdinal(11);
    currencyColumn.setVisible(0);
    currencyColumn.setServerColumnName("NewColumn5");
    currencyColumn.setSqlType(0);
    qualificationColumn.setCaption(I18nClient.getDM().getKey("Qualification"));
    qualificationColumn.setColumnName("Qualification");
    qualificationColumn.setDataType(4);
    qualificationColumn.setPreferredOrdinal(12);
    qualificationColumn.setVisible(0);
    qualificationColumn.setServerColumnName("NewColumn6");
    qualificationColumn.setSqlType(0);
    eduLevelColumn.setCaption(I18nClient.getDM().getKey("EduLevelCaption"));
    eduLevelColumn.setColumnName("EduLevel");
    eduLevelColumn.setDataType(4);
    eduLevelColumn.setPreferredOrdinal(13);
    eduLevelColumn.setVisible(0);
    eduLevelColumn.setServerColumnName("NewColumn7");
    eduLevelColumn.setSqlType(0);
    consultPlanColumn.setCaption(I18nClient.getDM().getKey("TeachPlanCaption"));
    consultPlanColumn.setColumnName("ConsultPlan");
    consultPlanColumn.setDataType(16);
    consultPlanColumn.setPreferredOrdinal(14);
    consultPlanColumn.setVisible(0);
    consultPlanColumn.setServerColumnName("NewColumn8");
    consultPlanColumn.setSqlType(0);
    // TeacherID is the key that selectedTeacher reads from the current row to find the full record
    // in result. The first record in the page with that ID wins.
    teacherIdColumn.setCaption(I18nClient.getDM().getKey("TeacherID"));
    teacherIdColumn.setColumnName("TeacherID");
    teacherIdColumn.setDataType(4);
    teacherIdColumn.setPreferredOrdinal(15);
    teacherIdColumn.setVisible(0);
    teacherIdColumn.setServerColumnName("NewColumn1");
    teacherIdColumn.setSqlType(0);

    // The dialog is modal, so setVisible on it blocks its caller until the dialog is disposed.
    this.setModal(true);
    this.setResizable(false);
    this.setTitle(I18nClient.getDM().getKey("SyreVelResSearch"));
    closeButton.setFont(titleFont);
    closeButton.setMargin(new Insets(2, 2, 2, 2));
    closeButton.setText(I18nClient.getDM().getKey("Close"));
    closeButton.addActionListener(new CloseSearchListener(this));
    sexLabel.setFont(titleFont);
    sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sexLabel.setText(I18nClient.getDM().getKey("Sex"));
    sexCombo.setFont(titleFont);
    sexCombo.setToolTipText(I18nClient.getDM().getKey("SelectSex"));
    dataSet.addCalcFieldsListener(new CalcFieldsForwarder(this));
    currentPageLabel.setFont(titleFont);
    currentPageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    currentPageLabel.setText(I18nClient.getDM().getKey("CurrentPage"));
    pageNoLabel.setBorder(null);
    pageNoLabel.setOpaque(true);
    pageNoLabel.setHorizontalAlignment(SwingConstants.CENTER);
    pageNoLabel.setText("0");
    pageNoLabel.setFont(titleFont);
    slashLabel.setFont(titleFont);
    slashLabel.setText("/");
    totalPagesLabel.setBorder(null);
    totalPagesLabel.setOpaque(true);
    totalPagesLabel.setHorizontalAlignment(SwingConstants.CENTER);
    totalPagesLabel.setFont(titleFont);
    totalPagesLabel.setText("0");
    strTeachLanguageColumn.setCalcType(1);
    strTeachLanguageColumn.setCaption(I18nClient.getDM().getKey("TeachLanguageCaption"));
    strTeachLanguageColumn.setColumnName("StrTeachLanguage");
    strTeachLanguageColumn.setDataType(16);
    strTeachLanguageColumn.setPreferredOrdinal(0);
    strTeachLanguageColumn.setEditable(false);
    strTeachLanguageColumn.setVisible(1);
    strTeachLanguageColumn.setServerColumnName("NewColumn1");
    strTeachLanguageColumn.setSqlType(0);
    questionButton.setFont(titleFont);
    questionButton.setText("?");
    questionButton.addActionListener(new HelpListener(this));
    label17.setText("jLabel17");
    resultPanel.add(resultScrollPane, BorderLayout.CENTER);
    resultScrollPane.getViewport().add(resultTable, null);

    // Positions are absolute XY constraints inside the condition panel, given as x, y, width and
    // height.
    conditionPanel.add(countryCombo, new XYConstraints(140, 8, 135, 23));
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    mainPanel.add(conditionPanel, new com.borland.jbcl.layout.XYConstraints(20, 30, 633, 252));
    //--------------------------搜索结果栏
    mainPanel.add(resultPanel,
                  new com.borland.jbcl.layout.XYConstraints(20, 327, 633, 192));
    //-------------------------性别栏
    conditionPanel.add(sexCombo, new com.borland.jbcl.layout.XYConstraints(140, 217, 94, 23));

    conditionPanel.add(provinceCombo, new com.borland.jbcl.layout.XYConstraints(140, 38, 136, 23));
    conditionPanel.add(cityCombo, new com.borland.jbcl.layout.XYConstraints(140, 68, 136, 23));
    conditionPanel.add(schoolNameField, new com.borland.jbcl.layout.XYConstraints(140, 98, 359, 23));
    conditionPanel.add(netNameField, new com.borland.jbcl.layout.XYConstraints(140, 187, 135, 23));
    conditionPanel.add(countryLabel, new com.borland.jbcl.layout.XYConstraints(3, 10, 127, -1));
    conditionPanel.add(provinceLabel, new com.borland.jbcl.layout.XYConstraints(3, 40, 127, -1));
    conditionPanel.add(cityLabel, new com.borland.jbcl.layout.XYConstraints(3, 70, 127, -1));
    conditionPanel.add(schoolNameLabel, new com.borland.jbcl.layout.XYConstraints(3, 100, 127, -1));
    conditionPanel.add(qualificationLabel, new com.borland.jbcl.layout.XYConstraints(3, 129, 127, -1));
    conditionPanel.add(eduLevelLabel, new com.borland.jbcl.layout.XYConstraints(3, 159, 127, -1));
    conditionPanel.add(teacherNameLabel, new com.borland.jbcl.layout.XYConstraints(3, 189, 127, -1));
    conditionPanel.add(sexLabel, new com.borland.jbcl.layout.XYConstraints(3, 220, 127, 17));

    //--------------------------------------当前页信息栏
    mainPanel.add(currentPageLabel, new com.borland.jbcl.layout.XYConstraints(337, 293, 123, 27));

    mainPanel.add(searchButton, new com.borland.jbcl.layout.XYConstraints(20, 293, 85, -1));
    mainPanel.add(pageNoLabel, new com.borland.jbcl.layout.XYConstraints(520, 294, 34, 25));
    mainPanel.add(prevPageButton, new com.borland.jbcl.layout.XYConstraints(462, 294, -1, -1));
    mainPanel.add(slashLabel, new com.borland.jbcl.layout.XYConstraints(556, 293, -1, 27));
    //----------------------------总页数信息栏
    mainPanel.add(totalPagesLabel, new com.borland.jbcl.layout.XYConstraints(561, 294, 34, 25));

    mainPanel.add(detailButton,
                  new com.borland.jbcl.layout.XYConstraints(386, 532, 119, -1));
    mainPanel.add(callButton,
                  new com.borland.jbcl.layout.XYConstraints(92, 532, 119, -1));
    mainPanel.add(bookmarkButton,
                  new com.borland.jbcl.layout.XYConstraints(239, 532, 119, -1));
    mainPanel.add(closeButton, new com.borland.jbcl.layout.XYConstraints(616, 532, -1, -1));
    mainPanel.add(nextPageButton, new com.borland.jbcl.layout.XYConstraints(602, 294, -1, -1));
    mainPanel.add(noteLabel, new com.borland.jbcl.layout.XYConstraints(20, 9, 495, -1));

    conditionPanel.add(languageCombo, new com.borland.jbcl.layout.XYConstraints(444, 9, 141, 23));

    conditionPanel.add(teachLanguageLabel, new com.borland.jbcl.layout.XYConstraints(312, 11, 129, -1));
    conditionPanel.add(teachEducationLabel, new com.borland.jbcl.layout.XYConstraints(312, 40, 129, -1));
    conditionPanel.add(teachGradeLabel, new com.borland.jbcl.layout.XYConstraints(312, 70, 129, -1));
    conditionPanel.add(currencyLabel, new com.borland.jbcl.layout.XYConstraints(334, 129, 107, -1));
    conditionPanel.add(priceLabel, new com.borland.jbcl.layout.XYConstraints(312, 159, 129, -1));
    conditionPanel.add(evaluationLabel, new com.borland.jbcl.layout.XYConstraints(312, 189, 129, -1));
    conditionPanel.add(perMinuteLabel, new com.borland.jbcl.layout.XYConstraints(543, 157, 85, -1));
    // The ? button sits on the qualification row, between the qualification combo and the currency
    // label.
    conditionPanel.add(questionButton, new com.borland.jbcl.layout.XYConstraints(294, 126, -1, 23));

    conditionPanel.add(teachEducationCombo, new XYConstraints(444, 38, 141, 23));
    conditionPanel.add(teachGradeCombo,
                       new com.borland.jbcl.layout.XYConstraints(444, 68, 141, 23));
    conditionPanel.add(currencyCombo, new com.borland.jbcl.layout.XYConstraints(444, 127, 94, 23));
    conditionPanel.add(priceCombo, new com.borland.jbcl.layout.XYConstraints(444, 157, 94, 23));

    conditionPanel.add(evaluationCombo, new com.borland.jbcl.layout.XYConstraints(444, 187, 94, 23));

    conditionPanel.add(qualificationCombo, new com.borland.jbcl.layout.XYConstraints(140, 127, 150, 23));
    conditionPanel.add(eduLevelCombo, new com.borland.jbcl.layout.XYConstraints(140, 157, 150, 23));


    // Pressing Enter in the dialog runs Search through the root pane's default button.
    this.rootPane.setDefaultButton(searchButton);
    // The column list is installed last, after every Column has its name and type. The order of
    // this array is independent of the preferred ordinals set above.
    dataSet.setColumns(new Column[] {teacherNameColumn, teachLanguageColumn,
               teachEducationColumn, teachGradeColumn, priceColumn,
               evaluationColumn, countryColumn, cityColumn, provinceColumn,
               schoolNameColumn, currencyColumn, qualificationColumn,
               eduLevelColumn, consultPlanColumn, strEvaluationColumn,
               strTeachLanguageColumn, teacherIdColumn, strPriceColumn,
               strTeachEducationColumn, strTeachGradeColumn, sexColumn,
               strSexColumn});
  }

  /**
   * Validates the form, builds a fresh condition and fetches page 1. Only after a non-null reply
   * does it replace result and condition. A null reply or a RemoteException leaves the previous
   * search, table and labels untouched.
   */
  void onSearch(ActionEvent e) {
    if (!validateInput()) return;
    SyreVelDto newCondition = buildCondition();
    int page = 1;
    try {
      PageDto firstPage = ServiceStubRegistry.getInstance().
          getSyreVelManage2().findForeignTeachers(page,
          newCondition);
      AppLog.debug(firstPage);
      // A null page is dropped silently; the user sees no message.
      if (firstPage == null) {
        return;
      }
      this.result = firstPage;
      this.condition = newCondition;
    }
    catch (RemoteException ex) {
      // The remote error message is shown with a single localized OK option, and the search is
      // abandoned.
      Object[] options = {I18nClient.getDM().getKey("Ok")};
      JOptionPane.showOptionDialog(this, ex.getMessage(),
                                   I18nClient.getDM().getKey("SearchError"),
                                   JOptionPane.YES_NO_OPTION,
                                   JOptionPane.ERROR_MESSAGE,
                                   null, options, options[0]);
      return;
    }
    // Paging state is rebuilt from the new total. With 3 pages the labels read 1/3, Next is
    // enabled and Prev stays off. With 1 page they read 1/1 and both stay off. With 0 pages they
    // read 0/0.
    this.nextPageButton.setEnabled(false);
    this.prevPageButton.setEnabled(false);
    int totalPages = this.result.getTotalPages();
    if (totalPages != 0) {
      this.pageNoLabel.setText("1");
    } else {
      this.pageNoLabel.setText("0");
    }
    if (totalPages > page) {
      this.nextPageButton.setEnabled(true);
    }
    this.totalPagesLabel.setText(this.result.getTotalPages() + "");
    // The table is filled by loadPage, which asks the server for page 1 again with the same
    // condition and replaces result with that second reply.
    this.loadPage(page, this.condition);
  }

  /**
   * Fetches one page and refreshes the table. result changes only when the reply is non-null and
   * no RemoteException occurs, which lets onPrevPage and onNextPage detect failure by comparing
   * references.
   */
  private void loadPage(int page, SyreVelDto condition) {
    try {
      PageDto loaded = ServiceStubRegistry.getInstance().
          getSyreVelManage2().findForeignTeachers
          (page, condition);
      AppLog.debug(loaded);
      if (loaded == null) {
        return;
      }
      this.result = loaded;
      this.fillTable(this.result.getRecords());
    }
    catch (RemoteException ex) {
      ex.printStackTrace(System.err);
      // Unlike onSearch, a failure here is printed and then reported through I18nClient's
      // exception dialog under the SearchError key.
      I18nClient.getDM().showException(this, ex, "SearchError");
    }
  }

  /**
   * Clears all rows of the previous page before adding the new ones, so an empty records array
   * leaves an empty table. Every record must be a SyreVelDto, or the cast throws.
   */
  private void fillTable(Object[] teachers) {
    this.dataSet.open();
    this.dataSet.setMaxRows(0);
    // Rows from the previous page are removed before the new records are appended, so the table
    // never mixes two pages.
    this.dataSet.deleteAllRows();
    for (int i = 0; i < teachers.length; i++) {
      SyreVelDto teacher = (SyreVelDto) teachers[i];
      // Each DataRow is built against this data set, so it has exactly the columns installed by
      // setColumns, and values are set by column name.
      DataRow row = new DataRow(this.dataSet);
      row.setString("City", teacher.getCity());
      row.setInt("Country", teacher.getCountry());
      row.setInt("EduLevel", teacher.getEduLevel());
      // A fractional average is truncated by the int cast, so 4.6 is stored and later shown as 4.
      row.setInt("Evaluation", (int)teacher.getAverageEvaluation());

      row.setString("NetName", teacher.getNetName());
      row.setInt("Sex", teacher.getSex());
      row.setDouble("Price", teacher.getPrice());
      row.setInt("Currency", teacher.getCurrency());

      row.setString("Province", teacher.getProvince());
      row.setInt("Qualification", teacher.getQualification());
      row.setString("SchoolName", teacher.getSchoolName());

      row.setInt("TeachEducation", teacher.getTeachEducation());

      row.setInt("TeacherID", teacher.getTeacherID());
      row.setInt("TeachGrade", teacher.getTeachgrade());
      row.setString("ConsultPlan", teacher.getConsultPlan());
      row.setInt("TeachLanguage", teacher.getLanguage());
      // The Str* display columns are not set here; they are computed through calcFields.
      this.dataSet.addRow(row);
    }
  }

  /**
   * Checks country, province, city and language in that order and stops at the first one missing;
   * other combos and the text fields are not checked. The failing combo's tooltip text serves as
   * the warning message. Example: after choosing a country other than index 1, the province combo
   * is left empty, so its selected item is null and the warning shows the SelectProvince tooltip.
   */
  boolean validateInput() {

    JComponent c = null;
    int index;
    if ( (index = countryCombo.getSelectedIndex()) == -1) {
      c = countryCombo;
    }
    else if (this.provinceCombo.getSelectedItem() == null) {
      c = this.provinceCombo;
    }
    else if (this.cityCombo.getSelectedItem() == null) {
      c = this.cityCombo;
    }
    else if ( (index = this.languageCombo.getSelectedIndex()) == -1) {
      c = this.languageCombo;
    }

    if (c != null) {
      Object[] options = {I18nClient.getDM().getKey("Ok")};
      // The warning is parented to the main frame rather than to this dialog.
      javax.swing.JOptionPane.showOptionDialog(EerayDM.getDM().getMainFrame(),
          c.getToolTipText(), I18nClient.getDM().getKey("InputCheck"),
          JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
          options, options[0]);
      return false;
    }
    return true;
  }

  /**
   * Clears province and city whenever a country is selected. Only country index 1 gets a province
   * list; for any other index both combos stay empty and, being editable, accept typed text.
   */
  void onCountryChanged(ActionEvent e) {

    int countryIndex = this.countryCombo.getSelectedIndex();
    // An index of -1 means no country is selected, and the dependent combos are left as they are.
    if (countryIndex == -1) {
      return;
    }
    this.provinceCombo.removeAllItems();
    this.cityCombo.removeAllItems();
    if (countryIndex == 1) {
      EerayConstants.initProvince(countryIndex, this.provinceCombo);
    }

  }

  /**
   * Rebuilds the city list for the chosen province. Cities are loaded only for country index 1 and
   * a province index above 0, so picking province index 0 leaves the city combo empty.
   */
  void onProvinceChanged(ActionEvent e) {

    int countryIndex = this.countryCombo.getSelectedIndex();
    if (countryIndex == -1) {
      return;
    }

    int provinceIndex = this.provinceCombo.getSelectedIndex();
    // Returns without touching the city combo when the province combo has no selection, as when it
    // has just been emptied.
    if (provinceIndex == -1) {
      return;
    }
    this.cityCombo.removeAllItems();
    if (countryIndex == 1 && provinceIndex > 0) {
      EerayConstants.initCity(provinceIndex, this.cityCombo);
    }
  }

  /**
   * Fills a new condition from the form. Text fields are trimmed, and city and province are taken
   * as the selected item's text. Every other field is the combo's selected index, so 0 means the
   * first item that EerayConstants loaded and -1 means none. A new dto is built on each call, so
   * the condition held by the dialog is never modified here.
   */
  private SyreVelDto buildCondition() {
    SyreVelDto condition = new SyreVelDto();
    // The cast expects a String item. validateInput has already rejected a null city or province
    // before this runs.
    condition.setCity( (String) this.cityCombo.getSelectedItem());
    condition.setCountry(this.countryCombo.getSelectedIndex());
    condition.setEduLevel(this.eduLevelCombo.getSelectedIndex());
    condition.setAverageEvaluation(this.evaluationCombo.getSelectedIndex());
    condition.setNetName(this.netNameField.getText().trim());
    condition.setPrice(this.priceCombo.getSelectedIndex());
    condition.setProvince( (String) this.provinceCombo.getSelectedItem());
    condition.setQualification(this.qualificationCombo.getSelectedIndex());
    condition.setSchoolName(this.schoolNameField.getText().trim());

    condition.setCurrency(this.currencyCombo.getSelectedIndex());
    condition.setTeachEducation(this.teachEducationCombo.getSelectedIndex());
    condition.setTeachgrade(this.teachGradeCombo.getSelectedIndex());
    condition.setSex( (int)sexCombo.getSelectedIndex());
    condition.setLanguage(this.languageCombo.getSelectedIndex());
    return condition;
  }

  /**
   * The target page comes from result.getPage(), not from the label. The label is set only after a
   * successful fetch, so a failed fetch leaves it showing the old number.
   */
  public void onPrevPage(ActionEvent e) {
    // Stops at page 1, since there is no page 0 to load.
    int pageNo = this.result.getPage() - 1;
    if (pageNo <= 0) {
      return;
    }
    PageDto previous = this.result;
    this.loadPage(pageNo, this.condition);
    // loadPage leaves result unchanged on failure or a null reply. An unchanged reference
    // therefore means nothing was loaded, and the buttons and label keep their old state.
    if (this.result == previous) {
      return;
    }
    // Example: on page 2, pageNo is 1. After a successful load, Prev is disabled, the label shows
    // 1 and Next is enabled, because page 2 is again ahead.
    if (pageNo == 1) {
      this.prevPageButton.setEnabled(false);
    }
    pageNoLabel.setText(pageNo + "");
    this.nextPageButton.setEnabled(true);

  }

  /**
   * Moves one page forward from the page number stored in result. The bound check uses the old
   * total and the button check uses the new reply's total. Example: on page 2 of 3, pageNo is 3;
   * after a successful load Next is disabled, the label shows 3 and Prev is enabled.
   */
  public void onNextPage(ActionEvent e) {
    int pageNo = this.result.getPage() + 1;
    if (pageNo > this.result.getTotalPages()) {
      return;
    }
    PageDto previous = this.result;
    this.loadPage(pageNo, this.condition);
    if (this.result == previous) {
      return;
    }
    if (pageNo == this.result.getTotalPages()) {
      this.nextPageButton.setEnabled(false);
    }
    pageNoLabel.setText(pageNo + "");
    this.prevPageButton.setEnabled(true);
  }

  /**
   * Builds a bookmark for the selected row's record, adds it to the shared BookmarkList, then
   * opens a call session to that teacher. Nothing happens without a selected row or a logged-in
   * user. The login check comes after the bookmark is built, so with no user the bookmark is
   * discarded.
   */
  public void onAddBookmark(ActionEvent event) {
    if (this.resultTable.getSelectedRow() == -1) {
      return;
    }
    SyreVelDto dto = selectedTeacher();
    BookmarkDto bookmarkDto = new BookmarkDto();
    bookmarkDto.setReserved(I18nClient.getDM().getKey("Teacher"));
    // The teacher ID becomes the bookmark's user ID, while eerayID is the identity used to reach
    // the peer.
    bookmarkDto.setUserId(dto.getTeacherID());
    bookmarkDto.setNetName(dto.getNetName());
    bookmarkDto.setRole(dto.getRole());
    bookmarkDto.setEerayId(dto.getEerayID());
    bookmarkDto.setImIds(dto.getImIDs());
    bookmarkDto.setImMark(dto.getImMark());
    bookmarkDto.setImPriority(dto.getImPriority());
    //如果没有登录
    if (EerayDM.getDM().getCurrentUser() == null) {
      return;
    }
    BookmarkList.getBM().addBookmarkDto(bookmarkDto);
    // The session is described with the caller's login ID and a one-element peer list holding the
    // teacher's eerayID.
    Vector vec=new Vector();
    vec.add(dto.getEerayID());
    // The session is opened with the teacher's eerayID as its only peer. A failure to open it is
    // printed and shown, and the bookmark stays added.
    MagicCall mc=new MagicCall(EerayDM.getDM().getLoginId(),vec,"no Description");
    try {
      EerayDM.getDM().commPlatform.createSession(mc).openSession();

    }
    catch(MagicSessionException ex)
    {
      ex.printStackTrace();
      JOptionPane.showMessageDialog(this, ex.getMessage(),
          I18nClient.getDM().getKey("Call"), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Adds the same bookmark as onAddBookmark for the selected teacher, with the same selection and
   * login checks. It then asks the communication platform for the peer's status by eerayID instead
   * of opening a call session.
   */
  public void onQueryStatus(ActionEvent event) {
    if (this.resultTable.getSelectedRow() == -1) {
      return;
    }
    SyreVelDto dto = selectedTeacher();
    BookmarkDto bookmarkDto = new BookmarkDto();
    bookmarkDto.setReserved(I18nClient.getDM().getKey("Teacher"));
    bookmarkDto.setUserId(dto.getTeacherID());
    bookmarkDto.setNetName(dto.getNetName());
    bookmarkDto.setRole(dto.getRole());
    bookmarkDto.setEerayId(dto.getEerayID());
    bookmarkDto.setImIds(dto.getImIDs());
    bookmarkDto.setImMark(dto.getImMark());
    bookmarkDto.setImPriority(dto.getImPriority());
    //如果没有登录
    if (EerayDM.getDM().getCurrentUser() == null) {
      return;
    }
    BookmarkList.getBM().addBookmarkDto(bookmarkDto);
    /**查询状态*/
    EerayDM.getDM().commPlatform.queryPeerStatus(bookmarkDto.getEerayId());
  }

  /**
   * Opens a detail dialog for the record found by selectedTeacher, centered by Tools.center. The
   * dialog is created anew on every click.
   */
  public void onShowDetail(ActionEvent event) {
    if (this.resultTable.getSelectedRow() == -1) {
      return;
    }
    TeacherDetailDialog dlg = new TeacherDetailDialog(this.selectedTeacher());
    Tools.center(dlg);
    dlg.setVisible(true);
  }

  /**
   * Reads TeacherID from the data set's current row and scans only the current page's records. It
   * returns the first record with that ID, or null when none matches. The data set's current row,
   * not a table index, decides which teacher is returned.
   */
  private SyreVelDto selectedTeacher() {
    SyreVelDto selected = null;
    int teacherId = this.dataSet.getInt("TeacherID");
    Object[] teachers = this.result.getRecords();
    for (int i = 0; i < teachers.length; i++) {
      SyreVelDto teacher = (SyreVelDto) teachers[i];
      if (teacher.getTeacherID() == teacherId) {
        return teacher;
      }
    }
    return null;
  }

  /**
   * Disposing the dialog releases the modal wait in the code that showed it.
   */
  public void onClose(ActionEvent e) {
    this.dispose();
  }

  /**
   * Writes display text for one row from its coded columns through EerayConstants lookups. The
   * existed flag is ignored, so stored and new rows are treated alike.
   */
  public void calcFields(com.borland.dx.dataset.ReadRow rr,
                         com.borland.dx.dataset.DataRow dr,
                         boolean existed) {
    dr.setString("StrSex", EerayConstants.strSex(rr.getInt("Sex")));
    dr.setString("Strteachlanguage", EerayConstants.strTeachLanguage(rr.getInt("TeachLanguage")));
    dr.setString("StrTeachEducation",
                 EerayConstants.strEducation(rr.getInt("TeachEducation")));
    dr.setString("StrTeachGrade", EerayConstants.strGrade(rr.getInt("TeachGrade")));
    dr.setString("StrEvaluation", EerayConstants.strEvaluation(rr.getInt("Evaluation")));
//------------------------------加入单位-----------------------------------
    double price = rr.getDouble("Price");
    String currency = EerayConstants.strCurrency(rr.getInt("Currency"));
    if(currency.length()==0){
      currency=EerayConstants.strCurrency(1);
    }
    dr.setString("StrPrice", price + " "+currency);
  }


  /**
   * Creates a new ProfessionalTitleDialog on each call, centers it with Tools.center and shows it.
   */
  public void onHelp(ActionEvent event) {
    ProfessionalTitleDialog dlg = new ProfessionalTitleDialog();
    Tools.center(dlg);
    dlg.setVisible(true);
  }
}
