/*
 * Runs a modal doctor search: the user fills in criteria, the criteria go to a remote finder, and
 * one page of matching doctors is shown in a table. buildQuery packs the criteria into a
 * DoctorDto, which is kept in lastQuery so that paging re-sends the same query. currentPage holds
 * the last PageDto received; it drives the page labels, the prev/next button states and the lookup
 * of the record behind a selected row. The country and province boxes cascade: their listeners
 * refill the province and city boxes. Result rows hold raw int codes, and calcTextFields turns
 * them into the visible text columns. The buttons below the table use selectedDoctor to show
 * details, add a bookmark, or add a bookmark and open a call session.
 */
package quanenia;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;

import com.borland.dbswing.JdbTable;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.exceptions.MagicSessionException;

import eeray.generated.DoctorDto;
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

/**
 * Modal dialog owned by the application's main frame, so it blocks input to that frame while it is
 * shown.
 */
public class DoctorSearchDialog
    extends JDialog {
  /**
   * Root panel with absolute XY positioning; its preferred size of 660x580 sets the dialog size
   * when pack runs.
   */
  JPanel mainPanel = new JPanel();
  XYLayout mainLayout = new XYLayout();
  JLabel nameLabel = new JLabel();
  JLabel specialityLabel = new JLabel();
  JLabel provinceLabel = new JLabel();
  JLabel cityLabel = new JLabel();
  JTextField doctorNameField = new JTextField();
  JTextField hospitalNameField = new JTextField(); 
  /**
   * Etched panel that holds every search criterion field and box, each placed at fixed XY
   * coordinates.
   */
  JPanel conditionPanel = new JPanel();
  XYLayout conditionLayout = new XYLayout();
  JLabel hospitalLabel = new JLabel();
  JTextField subjectField = new JTextField();
  JComboBox provinceBox = new JComboBox();
  JLabel eduLevelLabel = new JLabel();
  JLabel qualificationLabel = new JLabel();
  JComboBox eduLevelBox = new JComboBox();
  JComboBox qualificationBox = new JComboBox();

  JScrollPane resultScroll = new JScrollPane();

  JButton callButton = new JButton();
  JButton bookmarkButton = new JButton();
  JButton detailButton = new JButton();
  JdbTable resultTable = new JdbTable();

  JLabel priceLabel = new JLabel();
  JLabel currencyLabel = new JLabel();
  JLabel evaluationLabel = new JLabel();
  JLabel countryLabel = new JLabel();
  JComboBox countryBox = new JComboBox();
  JLabel sectionLabel = new JLabel();
  JComboBox priceBox = new JComboBox();
  JComboBox evaluationBox = new JComboBox();

  JButton searchButton = new JButton();      
  JComboBox cityBox = new JComboBox();
  JComboBox sectionBox = new JComboBox();  
  /**
   * Lower panel whose center holds the scrolling result table.
   */
  JPanel bottomPanel = new JPanel();
  ButtonGroup buttonGroup = new ButtonGroup();  
  BorderLayout bottomLayout = new BorderLayout();
  JLabel perMinuteLabel = new JLabel();
  JLabel noteLabel = new JLabel();
  JButton nextButton = new JButton();
  JButton prevButton = new JButton();

  /**
   * Null until the first search returns a reply. Prev and next start disabled, and the table has
   * no rows until a page has been loaded, so the methods that dereference this field cannot run
   * before it is set.
   */
  PageDto currentPage = null;
  /**
   * Criteria of the most recent search; paging re-sends this object rather than reading the fields
   * again, so edits made after a search do not change later pages.
   */
  DoctorDto lastQuery = null;

  // ====================================== data

  QueryDataSet resultData = new QueryDataSet();
  /**
   * Each Column below defines one column of resultData. Its column name is the key that
   * fillResults, calcTextFields and selectedDoctor use. Raw code columns are hidden, and the "str"
   * columns hold the visible text.
   */
  Column nameColumn = new Column();
  Column subjectColumn = new Column();
  Column sectionColumn = new Column();
  Column priceTextColumn = new Column();
  Column priceColumn = new Column();
  Column evaluationColumn = new Column();
  Column currencyColumn = new Column();
  Column countryColumn = new Column();
  Column cityColumn = new Column();
  Column provinceColumn = new Column();
  Column hospitalNameColumn = new Column();
  Column sexColumn = new Column();
  Column qualificationColumn = new Column();
  Column eduLevelColumn = new Column();
  Column consultPlanColumn = new Column();
  Column doctorIdColumn = new Column();
  JButton closeButton = new JButton();

  JComboBox currencyBox = new JComboBox();
  JComboBox sexBox = new JComboBox();
  JLabel sexLabel = new JLabel();
  Column sexTextColumn = new Column();
  Column sectionTextColumn = new Column();
  Column evaluationTextColumn = new Column();
  Column spareColumn = new Column();
  JLabel slashLabel = new JLabel();
  JLabel pageLabel = new JLabel();
  JLabel totalPagesLabel = new JLabel();
  JLabel currentPageLabel = new JLabel();
  JButton helpButton = new JButton();

  /**
   * Any exception from building the UI, including a malformed icon URL, is printed and swallowed,
   * so the dialog can still be created with only part of its setup done.
   */
  public DoctorSearchDialog() {
    super(EerayDM.getDM().getMainFrame());
    try {
      // Components and listeners are set up before the boxes are filled. If filling countryBox
      // changes its selection, Swing fires that box's action listener, so the cascade to the
      // province box can run during construction.
      initComponents();
      initComboBoxes();
      // pack sizes the dialog from the main panel's preferred size once all components are in
      // place.
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace(System.err);
    }
  }

  /**
   * Fills the coded combo boxes. buildQuery sends each box's selected index as the code, so the
   * order of items here must match the codes the finder expects. The province and city boxes are
   * left empty because they depend on the chosen country.
   */
  void initComboBoxes()
  {
	EerayConstants.initCountry(countryBox);     
    EerayConstants.initCurrency(currencyBox);
    EerayConstants.initHospital_Section(sectionBox);
    EerayConstants.initPrice(priceBox);
    EerayConstants.initSex(sexBox);
    EerayConstants.initEduLevel(eduLevelBox);
    EerayConstants.initQualification(qualificationBox);
    EerayConstants.initEvaluation(evaluationBox);
  }

  /**
   * Builds and lays out every component, defines the result columns and wires each button and box
   * to its listener. It throws if an icon URL cannot be formed.
   */
  private void initComponents() throws Exception {
	// One localized font is applied to nearly every component, so text in the active language
	// renders consistently.
	Font font = I18nClient.getDM().getFont();
	String userDir=System.getProperty("user.dir");
    // Icon paths are built from the process working directory, so the buttons get their images
    // only when eerayQuanoTecBase.jar is in that directory.
    ImageIcon backIcon = new ImageIcon(new URL("jar:file:"+userDir+"/eerayQuanoTecBase.jar!/pelreVo/"+
    			"sbuttons/go_back.gif"));
    // Built the same way as the back icon, from the process working directory.
    ImageIcon forwardIcon = new ImageIcon(new URL("jar:file:"+userDir+"/eerayQuanoTecBase.jar!/pelreVo/"+
    			"sbuttons/go_forward.gif"));     
    searchButton.setBackground(Color.pink);
    searchButton.setFont(font);
    searchButton.setText(I18nClient.getDM().getKey("Search"));
    // The listener objects take this dialog as an argument, and the on... methods below hold the
    // logic.
    searchButton.addActionListener(new SearchListener(this));
    mainPanel.setLayout(mainLayout);
    nameLabel.setFont(font);
    nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    nameLabel.setText(I18nClient.getDM().getKey("DoctorName"));
    specialityLabel.setFont(font);
    specialityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    specialityLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    specialityLabel.setText(I18nClient.getDM().getKey("Speciality"));
    provinceLabel.setFont(font);
    provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    provinceLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    provinceLabel.setText(I18nClient.getDM().getKey("Province"));    
    cityLabel.setFont(font);
    cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    cityLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    cityLabel.setText(I18nClient.getDM().getKey("City"));    
    conditionPanel.setFont(font);
    conditionPanel.setBorder(BorderFactory.createEtchedBorder());
    conditionPanel.setPreferredSize(new Dimension(500, 213));
    conditionPanel.setLayout(conditionLayout);
    hospitalLabel.setFont(font);
    hospitalLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    hospitalLabel.setText(I18nClient.getDM().getKey("HospitalName"));
    eduLevelLabel.setFont(font);
    eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
    qualificationLabel.setFont(font);
    qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    qualificationLabel.setText(I18nClient.getDM().getKey("DoctorQualification"));
    doctorNameField.setFont(font);
    doctorNameField.setToolTipText(I18nClient.getDM().getKey("InputDoctorName"));
    doctorNameField.setText("");
    hospitalNameField.setFont(font);
    hospitalNameField.setToolTipText(I18nClient.getDM().getKey("InputHospitalName"));   
    hospitalNameField.setText("");

    callButton.setFont(font);
    callButton.setMargin(new Insets(2, 2, 2, 2));
    callButton.setText(I18nClient.getDM().getKey("Call"));
    callButton.addActionListener(new BookmarkAndCallListener(this));
    bookmarkButton.setFont(font);
    bookmarkButton.setMargin(new Insets(2, 2, 2, 2));
    bookmarkButton.setText(I18nClient.getDM().getKey("AddToBookmark"));
    bookmarkButton.addActionListener(new BookmarkButtonListener(this));
    detailButton.setFont(font);
    detailButton.setMargin(new Insets(2, 2, 2, 2));
    detailButton.setText(I18nClient.getDM().getKey("DetailInfo"));
    detailButton.addActionListener(new ShowDetailListener(this));
    priceLabel.setFont(font);
    priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    priceLabel.setText(I18nClient.getDM().getKey("Price"));
    sexLabel.setText(I18nClient.getDM().getKey("Sex"));
    currencyLabel.setFont(font);
    currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    currencyLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    currencyLabel.setText(I18nClient.getDM().getKey("Currency"));
    evaluationLabel.setFont(font);
    evaluationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    evaluationLabel.setText(I18nClient.getDM().getKey("Evaluation"));
    countryLabel.setFont(font);
    countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    countryLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    countryLabel.setText(I18nClient.getDM().getKey("Country"));
    sectionLabel.setFont(font);
    sectionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sectionLabel.setText(I18nClient.getDM().getKey("Section"));      
    bottomPanel.setBorder(BorderFactory.createEtchedBorder());
    bottomPanel.setLayout(bottomLayout);     
    subjectField.setFont(font);
    subjectField.setToolTipText(I18nClient.getDM().getKey("SelectSpecialtiesSubject"));    
    subjectField.setEditable(true);
    sectionBox.setFont(font);
    sectionBox.setToolTipText(I18nClient.getDM().getKey("SelectHosipitalSection"));
    eduLevelBox.setFont(font);
    eduLevelBox.setToolTipText(I18nClient.getDM().getKey("SelectEduLevel"));
    priceBox.setFont(font);
    priceBox.setToolTipText(I18nClient.getDM().getKey("SelectConsultPrice"));
    // Editable, but buildQuery reads only the selected index. Typed text that matches no list item
    // leaves that index at -1, and -1 is then sent as the price.
    priceBox.setEditable(true);
    qualificationBox.setFont(font);
    qualificationBox.setToolTipText(I18nClient.getDM().getKey("SelectDoctorQualification"));
    perMinuteLabel.setFont(font);
    perMinuteLabel.setText(I18nClient.getDM().getKey("PerMinute"));
    evaluationBox.setFont(font);
    evaluationBox.setToolTipText(I18nClient.getDM().getKey("AverageEvaluation"));
    cityBox.setToolTipText(I18nClient.getDM().getKey("SelectCity"));
    countryBox.setToolTipText(I18nClient.getDM().getKey("SelectCountry"));
    // Changing the country refills the province box, and changing the province refills the city
    // box (see onCountryChanged and onProvinceChanged).
    countryBox.addActionListener(new CountryChangedListener(this));
    provinceBox.addActionListener(new ProvinceChangedListener(this));
    countryBox.setFont(font);
    cityBox.setFont(font);
    // Editable so the user can type a city when no list is available; buildQuery sends whatever
    // item or text is selected.
    cityBox.setEditable(true);
    provinceBox.setFont(font);
    provinceBox.setToolTipText(I18nClient.getDM().getKey("SelectProvince"));    
    // Editable so the user can type a province. validateInput accepts typed text even when it
    // matches no list item.
    provinceBox.setEditable(true); 
    noteLabel.setFont(font);
    noteLabel.setText(I18nClient.getDM().getKey("NoteInputMoreDoctorCondition"));    
    mainPanel.setFont(font);
    mainPanel.setPreferredSize(new Dimension(660, 580));
    resultScroll.setFont(font);  
    resultTable.setFont(font);
    resultTable.getTableHeader().setFont(font);
    resultTable.setAutoResizeMode(JdbTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    // Binds the table to the in-memory data set, so adding or deleting rows in resultData updates
    // the table directly.
    resultTable.setDataSet(resultData);    
    // Both paging buttons stay disabled until a search returns more than one page.
    nextButton.setEnabled(false);
    nextButton.setFont(font);
    nextButton.setText("");
    nextButton.setIcon(forwardIcon);
    nextButton.addActionListener(new NextPageListener(this));
    prevButton.setEnabled(false);
    prevButton.setFont(font);
    prevButton.setText("");
    prevButton.setIcon(backIcon);
    prevButton.addActionListener(new PrevPageListener(this));
    nameColumn.setCaption(I18nClient.getDM().getKey("DoctorNameCaption"));
    // "NetName" is the key that fillResults writes; a renamed column must be renamed in every
    // getter and setter call that uses the string.
    nameColumn.setColumnName("NetName");
    nameColumn.setDataType(Variant.STRING);
    nameColumn.setPreferredOrdinal(0);
    nameColumn.setServerColumnName("NewColumn1");
    nameColumn.setSqlType(0);
    nameColumn.setEditable(false);
    sexColumn.setCaption(I18nClient.getDM().getKey("SexCaption"));
    sexColumn.setColumnName("Sex");
    sexColumn.setDataType(Variant.INT);
    sexColumn.setPreferredOrdinal(14);
    sexColumn.setServerColumnName("NewColumn1");
    sexColumn.setSqlType(0);
    // The raw sex code stays hidden; strSex shows its text instead.
    sexColumn.setVisible(0);
    // Calc type 1 is set only on strSex, strSection, strPrice and strEvaluation, the four columns
    // that calcTextFields fills.
    sexTextColumn.setCalcType(1);
    sexTextColumn.setCaption(I18nClient.getDM().getKey("SexCaption"));
    sexTextColumn.setColumnName("strSex");
    sexTextColumn.setDataType(Variant.STRING);
    sexTextColumn.setPreferredOrdinal(1);
    sexTextColumn.setServerColumnName("NewColumn1");
    sexTextColumn.setSqlType(0);
    sexTextColumn.setEditable(false);
    subjectColumn.setCaption(I18nClient.getDM().getKey("SpecialityCaption"));
    subjectColumn.setColumnName("Subject");
    subjectColumn.setDataType(Variant.STRING);
    subjectColumn.setPreferredOrdinal(2);
    subjectColumn.setServerColumnName("NewColumn2");
    subjectColumn.setSqlType(0);
    subjectColumn.setEditable(false);
    sectionColumn.setCaption(I18nClient.getDM().getKey("SectionCaption"));
    sectionColumn.setColumnName("Section");
    sectionColumn.setDataType(Variant.INT);
    sectionColumn.setPreferredOrdinal(15);
    sectionColumn.setServerColumnName("NewColumn3");
    sectionColumn.setSqlType(0);
    sectionColumn.setVisible(0);
    sectionTextColumn.setCalcType(1);
    sectionTextColumn.setCaption(I18nClient.getDM().getKey("SectionCaption"));
    sectionTextColumn.setColumnName("strSection");
    sectionTextColumn.setDataType(Variant.STRING);
    sectionTextColumn.setPreferredOrdinal(3);
    sectionTextColumn.setServerColumnName("NewColumn1");
    sectionTextColumn.setSqlType(0);
    sectionTextColumn.setEditable(false);
    priceColumn.setCaption(I18nClient.getDM().getKey("PricePerMinuteCaption"));
    priceColumn.setColumnName("Price");
    priceColumn.setDataType(Variant.DOUBLE);
    priceColumn.setPreferredOrdinal(16);
    priceColumn.setServerColumnName("NewColumn5");
    priceColumn.setSqlType(0);
    // Numeric price hidden; strPrice shows it together with its currency text.
    priceColumn.setVisible(0);
    priceTextColumn.setCalcType(1);
    priceTextColumn.setCaption(I18nClient.getDM().getKey("PricePerMinuteCaption"));
    priceTextColumn.setColumnName("strPrice");
    priceTextColumn.setDataType(Variant.STRING);
    priceTextColumn.setPreferredOrdinal(4);
    priceTextColumn.setEditable(false);
    priceTextColumn.setServerColumnName("NewColumn1");
    priceTextColumn.setSqlType(0);
    currencyColumn.setCaption(I18nClient.getDM().getKey("CurrencyCaption"));
    currencyColumn.setColumnName("Currency");
    currencyColumn.setDataType(Variant.INT);
    currencyColumn.setPreferredOrdinal(17);
    currencyColumn.setVisible(0);
    currencyColumn.setServerColumnName("NewColumn5");
    currencyColumn.setSqlType(0);
    priceColumn.setEditable(false);
    evaluationColumn.setCaption(I18nClient.getDM().getKey("EvaluationCaption"));
    evaluationColumn.setColumnName("Evaluation");
    evaluationColumn.setDataType(Variant.INT);
    evaluationColumn.setPreferredOrdinal(17);
    evaluationColumn.setServerColumnName("NewColumn6");
    evaluationColumn.setSqlType(0);
    evaluationColumn.setVisible(0);
    evaluationTextColumn.setCalcType(1);
    evaluationTextColumn.setCaption(I18nClient.getDM().getKey("EvaluationCaption"));
    evaluationTextColumn.setColumnName("strEvaluation");
    evaluationTextColumn.setDataType(Variant.STRING);
    evaluationTextColumn.setPreferredOrdinal(5);
    evaluationTextColumn.setEditable(false);
    evaluationTextColumn.setServerColumnName("NewColumn1");
    evaluationTextColumn.setSqlType(0);
    countryColumn.setCaption(I18nClient.getDM().getKey("CountryCaption"));
    countryColumn.setColumnName("Country");
    countryColumn.setDataType(Variant.INT);
    countryColumn.setPreferredOrdinal(6);
    countryColumn.setVisible(0);
    countryColumn.setServerColumnName("NewColumn1");
    countryColumn.setSqlType(0);
    cityColumn.setCaption(I18nClient.getDM().getKey("CityCaption"));
    cityColumn.setColumnName("City");
    cityColumn.setDataType(Variant.STRING);
    cityColumn.setPreferredOrdinal(7);
    cityColumn.setVisible(0);
    cityColumn.setServerColumnName("NewColumn2");
    cityColumn.setSqlType(0);
    provinceColumn.setCaption(I18nClient.getDM().getKey("ProvinceCaption"));
    provinceColumn.setColumnName("Province");
    provinceColumn.setDataType(Variant.STRING);
    provinceColumn.setPreferredOrdinal(8);
    provinceColumn.setTableName("");
    provinceColumn.setVisible(0);
    provinceColumn.setServerColumnName("NewColumn3");
    provinceColumn.setSqlType(0);
    hospitalNameColumn.setCaption(I18nClient.getDM().getKey("HospitalNameCaption"));
    hospitalNameColumn.setColumnName("HospitalName");
    hospitalNameColumn.setDataType(Variant.STRING);
    hospitalNameColumn.setPreferredOrdinal(9);
    hospitalNameColumn.setVisible(0);
    hospitalNameColumn.setServerColumnName("NewColumn4");
    hospitalNameColumn.setSqlType(0);
    qualificationColumn.setCaption(I18nClient.getDM().getKey("Qualification"));
    qualificationColumn.setColumnName("Qualification");
    qualificationColumn.setDataType(Variant.INT);
    qualificationColumn.setPreferredOrdinal(10);
    qualificationColumn.setVisible(0);
    qualificationColumn.setServerColumnName("NewColumn6");
    qualificationColumn.setSqlType(0);
    eduLevelColumn.setCaption(I18nClient.getDM().getKey("EduLevelCaption"));
    eduLevelColumn.setColumnName("EduLevel");
    eduLevelColumn.setDataType(Variant.INT);
    eduLevelColumn.setPreferredOrdinal(11);
    eduLevelColumn.setVisible(0);
    eduLevelColumn.setServerColumnName("NewColumn7");
    eduLevelColumn.setSqlType(0);
    consultPlanColumn.setCaption(I18nClient.getDM().getKey("ConsultPlanCaption"));
    consultPlanColumn.setColumnName("ConsultPlan");
    consultPlanColumn.setDataType(Variant.STRING);
    consultPlanColumn.setPreferredOrdinal(12);
    consultPlanColumn.setVisible(0);
    consultPlanColumn.setServerColumnName("NewColumn8");
    consultPlanColumn.setSqlType(0);
    doctorIdColumn.setCaption(I18nClient.getDM().getKey("DoctorID"));
    doctorIdColumn.setColumnName("DoctorID");
    doctorIdColumn.setDataType(Variant.INT);
    doctorIdColumn.setPreferredOrdinal(13);
    // Hidden, but selectedDoctor reads it to map a table row back to its DoctorDto, so it must
    // stay in the data set.
    doctorIdColumn.setVisible(0);
    doctorIdColumn.setServerColumnName("NewColumn1");
    doctorIdColumn.setSqlType(0);
    // Being modal, setVisible(true) on this dialog blocks the caller until the dialog is closed.
    setModal(true);
    setResizable(false);
    setTitle(I18nClient.getDM().getKey("DoctorResSearch"));
    closeButton.setFont(font);
    closeButton.setMargin(new Insets(2, 2, 2, 2));
    closeButton.setText(I18nClient.getDM().getKey("Close"));
    closeButton.addActionListener(new CloseListener(this));
    currencyBox.setFont(font);
    currencyBox.setToolTipText(I18nClient.getDM().getKey("SelectCurrency"));
    sexBox.setFont(font);
    sexBox.setToolTipText(I18nClient.getDM().getKey("SelectSex"));
    sexLabel.setFont(font);
    sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    // Registers the handler that computes the calculated text columns for each row of resultData.
    resultData.addCalcFieldsListener(new CalcFieldsForwarder(this));
    slashLabel.setFont(font);
    slashLabel.setText("/");
    pageLabel.setFont(font);
    pageLabel.setBorder(null);
    pageLabel.setOpaque(true);
    pageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    // Page labels start at "0/0" and are set only by searching and paging.
    pageLabel.setText("0");
    totalPagesLabel.setFont(font);
    totalPagesLabel.setBorder(null);
    totalPagesLabel.setOpaque(true);
    totalPagesLabel.setHorizontalAlignment(SwingConstants.CENTER);
    totalPagesLabel.setText("0");
    currentPageLabel.setFont(font);
    currentPageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    currentPageLabel.setText(I18nClient.getDM().getKey("CurrentPage"));
    helpButton.setFont(font);
    helpButton.setText("?");
    helpButton.addActionListener(new HelpListener(this));

    // XYConstraints give x, y, width and height in pixels; -1 leaves that dimension to the
    // component's preferred size.
    conditionPanel.add(countryBox, new XYConstraints(103, 9, 135, 23));
    // Pressing Enter anywhere in the dialog triggers the search button.
    rootPane.setDefaultButton(searchButton);
    // Every column, the calculated ones included, must be registered here, because fillResults and
    // calcTextFields address them by name.
    resultData.setColumns(new Column[] {nameColumn, subjectColumn,
                          sectionColumn, sexTextColumn, priceColumn,
                          evaluationColumn, currencyColumn, countryColumn,
                          cityColumn, provinceColumn, hospitalNameColumn,
                          sexColumn,
                          qualificationColumn, eduLevelColumn, consultPlanColumn,
                          doctorIdColumn, sectionTextColumn,
                          evaluationTextColumn, priceTextColumn
      });
    getContentPane().add(mainPanel);
    conditionPanel.add(hospitalLabel, new XYConstraints(6, 101, 95, -1));
    bottomPanel.add(resultScroll, BorderLayout.CENTER);
    // The table is placed in the scroll pane's viewport so a long page of results scrolls inside
    // the bottom panel.
    resultScroll.getViewport().add(resultTable, null);
    mainPanel.add(conditionPanel, new XYConstraints(21, 30, 622, 225));
    mainPanel.add(bottomPanel, new XYConstraints(21, 292, 622, 233));
    conditionPanel.add(sexBox, new XYConstraints(104, 190, 78, 23));
    conditionPanel.add(provinceBox, new XYConstraints(103, 39, 136, 23));
    conditionPanel.add(cityBox, new XYConstraints(103, 69, 136, 23));
    conditionPanel.add(hospitalNameField, new XYConstraints(103, 100, 270, 23));
    conditionPanel.add(doctorNameField, new XYConstraints(103, 130, 135, 23));
    conditionPanel.add(nameLabel, new XYConstraints(6, 132, 95, -1));
    conditionPanel.add(eduLevelLabel, new XYConstraints(6, 162, 95, -1));
    conditionPanel.add(perMinuteLabel, new XYConstraints(541, 162, -1, -1));
    conditionPanel.add(sexLabel, new XYConstraints(6, 192, 95, -1));
    conditionPanel.add(cityLabel, new XYConstraints(6, 71, 95, -1));
    conditionPanel.add(provinceLabel, new XYConstraints(6, 41, 95, -1));
    conditionPanel.add(countryLabel, new XYConstraints(6, 11, 95, -1));
    mainPanel.add(searchButton, new XYConstraints(21, 260, 85, -1));
    mainPanel.add(pageLabel, new XYConstraints(517, 264, 33, -1));
    mainPanel.add(currentPageLabel, new XYConstraints(351, 264, 108, -1));
    mainPanel.add(prevButton, new XYConstraints(466, 261, -1, -1));
    mainPanel.add(slashLabel, new XYConstraints(551, 263, 7, -1));
    mainPanel.add(totalPagesLabel, new XYConstraints(558, 262, 33, 22));
    mainPanel.add(nextButton, new XYConstraints(592, 261, -1, -1));
    mainPanel.add(detailButton, new XYConstraints(419, 536, 116, -1));
    mainPanel.add(callButton, new XYConstraints(84, 536, 116, -1));
    mainPanel.add(bookmarkButton, new XYConstraints(252, 536, 116, -1));
    mainPanel.add(closeButton, new XYConstraints(589, 536, -1, -1));
    mainPanel.add(noteLabel, new XYConstraints(19, 9, 528, -1));
    conditionPanel.add(helpButton, new XYConstraints(568, 69, 42, 23));
    conditionPanel.add(subjectField, new XYConstraints(420, 10, 142, 23));
    conditionPanel.add(specialityLabel, new XYConstraints(319, 12, 97, -1));
    conditionPanel.add(sectionLabel, new XYConstraints(319, 41, 97, -1));
    conditionPanel.add(qualificationLabel, new XYConstraints(319, 71, 97, -1));
    conditionPanel.add(currencyLabel, new XYConstraints(319, 132, 97, -1));
    conditionPanel.add(priceLabel, new XYConstraints(319, 162, 97, -1));
    conditionPanel.add(evaluationLabel, new XYConstraints(319, 192, 97, -1));
    conditionPanel.add(sectionBox, new XYConstraints(420, 39, 142, 23));
    conditionPanel.add(currencyBox, new XYConstraints(420, 130, 93, 23));
    conditionPanel.add(priceBox, new XYConstraints(420, 160, 93, 23));
    conditionPanel.add(evaluationBox, new XYConstraints(420, 190, 93, 23));
    conditionPanel.add(qualificationBox, new XYConstraints(420, 69, 142, 23));
    conditionPanel.add(eduLevelBox, new XYConstraints(103, 160, 165, 23));
  }

  /**
   * Starts a new search, always at page 1, and replaces lastQuery only when the input passes
   * validation.
   */
  void onSearch(ActionEvent event) {
    if (!validateInput()) return;
    // Stored before the request so that paging reuses exactly these criteria.
    lastQuery = buildQuery();
    int page = 1;
    try {
      PageDto reply = ServiceStubRegistry.getInstance().getDoctorManage2()
          .findDoctors(page, lastQuery);
      AppLog.debug(reply);
      // A null reply leaves the previous page, labels and table as they were.
      if (reply == null) {
        return;
      }
      currentPage = reply;
    }
    catch (RemoteException ex) {
      // On a remote failure the error is shown and the method returns before the labels or the
      // table are touched.
      I18nClient.getDM().showException(this, ex, "SearchError");
      return;
    }
    // Both paging buttons are reset first; next is enabled again below only when more pages exist.
    nextButton.setEnabled(false);
    prevButton.setEnabled(false);
    int total = currentPage.getTotalPages();
    // With no results the page label reads "0", to match a total of 0.
    if (total != 0) {
      pageLabel.setText("1");
    }
    else {
      pageLabel.setText("0");
    }
    // Example: a total of 3 gives labels "1" and "3" with next enabled; a total of 1 leaves both
    // buttons disabled.
    if (total > page) {
      nextButton.setEnabled(true);
    }
    totalPagesLabel.setText(currentPage.getTotalPages() + "");
    // Requests page 1 with the same query and fills the table from that reply.
    loadPage(page, lastQuery);
  }

  /**
   * Fetches one page and shows it. currentPage changes only on a non-null reply; after a null
   * reply or a RemoteException it still refers to the same object. The paging handlers compare
   * references to detect that case.
   */
  private void loadPage(int page, DoctorDto query) {
    try {
      PageDto reply = ServiceStubRegistry.getInstance().getDoctorManage2()
          .findDoctors(page, query);
      AppLog.debug(reply);
      if (reply == null) {
        return;
      }
      currentPage = reply;
      // Called only after currentPage has been replaced, so the table and currentPage always
      // describe the same page.
      fillResults( currentPage
                  .getRecords());
    }
    catch (RemoteException ex) {
      I18nClient.getDM().showException(this, ex, "SearchError");
    }
  }

  /**
   * Rebuilds the result table from one page of records. Old rows are deleted first so pages never
   * mix, and each row keeps its DoctorID so selectedDoctor can find its record.
   */
  private void fillResults(Object[] recrods) {
    // The data set is opened before rows are deleted or added; an empty records array simply
    // leaves the table empty.
    resultData.open();
    resultData.deleteAllRows();
    for (int i = 0; i < recrods.length; i++) {
      DoctorDto dto = (DoctorDto) recrods[i];
      // A new DataRow is built for each record and copied in by addRow, so one record's values
      // never carry over to the next.
      DataRow row = new DataRow(resultData);
      row.setString("City", dto.getCity());
      row.setInt("Country", dto.getCountry());
      row.setInt("EduLevel", dto.getEduLevel());
      // The cast drops any fractional part of the average, so an average of 3.8 is stored and
      // shown as evaluation 3.
      row.setInt("Evaluation", (int)dto.getAverageEvaluation());
      row.setString("NetName", dto.getNetName());
      row.setInt("Sex", dto.getSex());
      row.setDouble("Price", dto.getPrice());
      row.setString("Province", dto.getProvince());
      row.setInt("Qualification", dto.getQualification());
      row.setString("HospitalName", dto.getHospitalName());
      row.setString("Subject", dto.getSubject());
      row.setInt("Section", dto.getSection());
      // The ID is stored for selectedDoctor to match rows back to records.
      row.setInt("DoctorID", dto.getDoctorID());
      row.setString("ConsultPlan", dto.getConsultPlan());
      row.setString("Subject", dto.getSubject());
      row.setInt("Currency", dto.getCurrency());
      resultData.addRow(row);
    }
  }

  // true: success, false: failed
  boolean validateInput() {
    // Set to the first box that fails a check; its tooltip then serves as the warning text.
    JComponent component = null;

    // A country must be chosen from the list; the country box is never made editable.
    if (countryBox.getSelectedIndex() == -1) {
      component = countryBox;
    }
    else {
      int provinceIndex = -1;
      // A province passes either when an item is selected from the list or when the typed text is
      // non-empty. For example, typed "Abc" with index -1 passes, while an empty selection fails.
      if ( (provinceIndex = provinceBox.getSelectedIndex()) == -1
          && (provinceBox.getSelectedItem() == null
              || provinceBox.getSelectedItem().toString().length() == 0)) {
        component = provinceBox;
      } else {
    	// do nothing
        if(cityBox.getSelectedIndex()==-1){
         }
      }
    }
    if (component != null) {
      Object[] options = {I18nClient.getDM().getKey("Ok")};
      // Shows a warning owned by the main frame, with the offending box's tooltip as its message
      // and a single localized OK button. The choice the user makes is ignored.
      JOptionPane.showOptionDialog(EerayDM.getDM().getMainFrame(),
                                   component.getToolTipText(),
                                   I18nClient.getDM().getKey("InputCheck"),
                                   JOptionPane.YES_NO_OPTION,
                                   JOptionPane.WARNING_MESSAGE,
                                   null,
                                   options,
                                   options[0]);
      return false;
    }

    return true;
  }

  /**
   * Clears both the province and city boxes on every country selection. Only country index 1 has a
   * province list; for other countries both boxes stay empty and the user types the values
   * instead.
   */
  void onCountryChanged(ActionEvent event) {
    int countryIndex = countryBox.getSelectedIndex();
    if (countryIndex == -1) {
      return;
    }
    // Removing items can change the province selection, and such a change fires onProvinceChanged.
    provinceBox.removeAllItems();
    cityBox.removeAllItems();
    if(countryIndex == 1) {
     EerayConstants.initProvince(countryIndex, provinceBox);     
    }
  }

  /**
   * Refills the city box for the selected province, but only when a province list item is
   * selected; a typed province has index -1 and returns early.
   */
  void onProvinceChanged(ActionEvent event) {
    int countryIndex = countryBox.getSelectedIndex();
    if (countryIndex == -1) {
      return;
    }

    int provinceIndex = provinceBox.getSelectedIndex();
    if (provinceIndex == -1) {
      return;
    }

    cityBox.removeAllItems();
    // Cities are loaded only for country index 1 and a province index above 0. For example,
    // province index 3 calls initCity(3, cityBox), while index 0 leaves the city box empty.
    if(countryIndex == 1 && provinceIndex > 0) {
     EerayConstants.initCity(provinceIndex, cityBox);
    }
  }
 
  /**
   * Copies the form into a new DoctorDto. Coded boxes contribute their selected index, and -1
   * means no item is selected. Province and city contribute the selected item or the typed text.
   */
  private DoctorDto buildQuery() {
    DoctorDto dto = new DoctorDto();    
    // The cast assumes the city box holds only Strings, whether typed or loaded from a list.
    dto.setCity((String) cityBox.getSelectedItem());
    dto.setCountry(countryBox.getSelectedIndex());
    dto.setEduLevel(eduLevelBox.getSelectedIndex());
    dto.setAverageEvaluation(evaluationBox.getSelectedIndex());
    // Only the doctor name is trimmed, so "  Li " is sent as "Li"; the hospital name and subject
    // are sent exactly as typed.
    dto.setNetName(doctorNameField.getText().trim());
    dto.setSex(sexBox.getSelectedIndex());
    dto.setPrice(priceBox.getSelectedIndex());
    dto.setProvince((String) provinceBox.getSelectedItem());
    dto.setQualification(qualificationBox.getSelectedIndex());
    dto.setHospitalName(hospitalNameField.getText());
    dto.setSection(sectionBox.getSelectedIndex());
    dto.setSubject(subjectField.getText()); 
	dto.setCurrency(currencyBox.getSelectedIndex());
    return dto;
  }
  

  /**
   * Steps back one page using the page number that the current reply reports. For example, going
   * back from page 2 asks for page 1, then disables prev, sets the label to "1" and enables next.
   */
  public void onPrevPage(ActionEvent event) {
    int page = currentPage.getPage() - 1;
    // Returns when currentPage is already on page 1 or lower.
    if (page <= 0) {
      return;
    }
    PageDto before = currentPage;
    loadPage(page, lastQuery);
    // Same object means loadPage got a null reply or failed, so the labels and buttons are left
    // unchanged.
    if (currentPage == before) {
      return;
    }

    if (page == 1) {
      prevButton.setEnabled(false);
      // disable prev button
    }
    pageLabel.setText(page + "");
    nextButton.setEnabled(true);
  }

  /**
   * Steps forward one page. For example, from page 2 of 3 it loads page 3, disables next, sets the
   * label to "3" and enables prev.
   */
  public void onNextPage(ActionEvent event) {
    int page = currentPage.getPage() + 1;
    // Returns when currentPage is already on the last page it reports.
    if (page > currentPage.getTotalPages()) {
      return;
    }
    PageDto before = currentPage;
    loadPage(page, lastQuery);
    // No new reply arrived, so the label and buttons keep describing the page still shown.
    if (currentPage == before) {
      return;
    }

    // Compared with the total from the newly loaded reply, which can differ from the total seen
    // before the load.
    if (page == currentPage.getTotalPages()) {
      nextButton.setEnabled(false);
      // disable next button
    }
    pageLabel.setText(page + "");
    prevButton.setEnabled(true);
  }

  /**
   * Bookmarks the selected doctor and then opens a call session to that doctor. Nothing happens
   * without a selected row or a matching record.
   */
  public void onBookmarkAndCall(ActionEvent event) {
    if (resultTable.getSelectedRow() == -1) {
      return;
    }

    DoctorDto dto = selectedDoctor();
    if (dto == null) {
      return;
    }
    // Copies the fields of the matched DoctorDto into a bookmark marked with the localized
    // "Doctor" text.
    BookmarkDto savedDto = new BookmarkDto();
    savedDto.setReserved(I18nClient.getDM().getKey("Doctor"));
    savedDto.setUserId(dto.getDoctorID());
    savedDto.setNetName(dto.getNetName());
    savedDto.setRole(dto.getRole());
    savedDto.setEerayId(dto.getEerayID());
    savedDto.setImIds(dto.getImIDs());
    savedDto.setImMark(dto.getImMark());
    savedDto.setImPriority(dto.getImPriority());

    // Without a logged-in user the method returns here, so no bookmark is added and no call is
    // started.
    if (EerayDM.getDM().getCurrentUser() != null) {
      BookmarkList.getBM().addBookmarkDto(savedDto);
    }
    else {
      return;
  	}

    // The call targets exactly one party, the selected doctor's EerayID.
    Vector vector = new Vector();
    vector.add(dto.getEerayID());
    MagicCall call = new MagicCall(EerayDM.getDM().getLoginId(), vector,"no Description");
    try {
      // Creates and opens the session on the communication platform. A MagicSessionException is
      // printed and shown in an error box titled "Call".
      EerayDM.getDM().commPlatform.createSession(call).openSession();
    }
    catch (MagicSessionException e) {    	
      e.printStackTrace();
      JOptionPane.showMessageDialog(this, e.getMessage(),
                                    I18nClient.getDM().getKey("Call"),
                                    JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Adds the selected doctor to the bookmark list. It does nothing, silently, when no row is
   * selected, no record matches or no user is logged in.
   */
  public void onAddBookmark(ActionEvent event) {
    if (resultTable.getSelectedRow() == -1) {
      return;
    }

    DoctorDto dto = selectedDoctor();
    if (dto == null) {
      return;
    }
    // Filled the same way as in onBookmarkAndCall, so both paths store identical bookmark data.
    BookmarkDto savedDto = new BookmarkDto();
    savedDto.setReserved(I18nClient.getDM().getKey("Doctor"));
    savedDto.setUserId(dto.getDoctorID());
    savedDto.setNetName(dto.getNetName());
    savedDto.setRole(dto.getRole());
    savedDto.setEerayId(dto.getEerayID());
    savedDto.setImIds(dto.getImIDs());
    savedDto.setImMark(dto.getImMark());
    savedDto.setImPriority(dto.getImPriority());

    if (EerayDM.getDM().getCurrentUser() != null) {
      BookmarkList.getBM().addBookmarkDto(savedDto);
    }
    else {
      return;
    }
  }

  /**
   * Opens the detail dialog for the selected doctor, centered, and does nothing when no record
   * matches the selection.
   */
  public void onShowDetail(ActionEvent event) {
    if (resultTable.getSelectedRow() == -1) {
      return;
    }

    DoctorDto dto = selectedDoctor();
    if (dto == null) {
      return;
    }
    DoctorDetailDialog dlg = new DoctorDetailDialog(dto);
    Tools.center(dlg);
    dlg.setVisible(true);
  }

  /**
   * Returns the DoctorDto of the current page behind the selected table row, or null when no row
   * is selected or no record has that DoctorID.
   */
  private DoctorDto selectedDoctor() {
    DoctorDto dto = null;
    int row = resultTable.getSelectedRow();
    if (row != -1) {
      // The selected table row is matched to the current page's records by its DoctorID, so the
      // match holds even when the table is sorted.
      resultData.goToRow(row);
      int doctorId = resultData.getInt("DoctorID");
      // A linear scan of the page's records; if two records share an ID, the first one wins.
      Object[] records = currentPage.getRecords();
      for (int i = 0; i < records.length; i++) {
        if (((DoctorDto) records[i]).getDoctorID() == doctorId) {
          dto = (DoctorDto) records[i];
          break;
        }
      }
    }
    return dto;
  }

  /**
   * Releases the dialog's window resources; the search state is discarded with it.
   */
  public void onClose(ActionEvent event) {
    dispose();
  }

  // map int type data to text
  public void calcTextFields(ReadRow row, DataRow set, boolean load) {
    // Reads the raw codes from row and writes their display text into the calculated columns of
    // set.
    int sex, section, evaluation, currency;
    double price;

    sex = row.getInt("Sex");
    section = row.getInt("Section");
    evaluation = row.getInt("Evaluation");
    price = row.getDouble("Price");
    currency = row.getInt("Currency");

    // if the currency text is empty, fall back to currency 1
    String strCurrency = EerayConstants.strCurrency(currency);
    // Only empty text triggers the fallback; any other value is kept as it is.
    if (strCurrency.length() == 0) {
      strCurrency = EerayConstants.strCurrency(1);
    }

    // Example: price 2.5 with currency text "X" gives "2.5 X". A whole price such as 2.0 shows as
    // "2.0", because a double concatenates that way.
    set.setString("strPrice", price + " " + strCurrency);

    String strSex = EerayConstants.strSex(sex);
    String strSection = EerayConstants.strHospitalSection(section);

    // strSex and strSection come straight from the lookup, with no fallback when the text is
    // empty.
    set.setString("strSex", strSex);
    set.setString("strSection", strSection);
    set.setString("strEvaluation", EerayConstants.strEvaluation(evaluation));
  }

  /**
   * Opens the help dialog for the qualification criterion, centered; the "?" button sits next to
   * the qualification box.
   */
  public void onHelp(ActionEvent event)
  {
	  ProfessionalTitleDialog dlg = new ProfessionalTitleDialog();
      Tools.center(dlg);
      dlg.setVisible(true);
  }
}
