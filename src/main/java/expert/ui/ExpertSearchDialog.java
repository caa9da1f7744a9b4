/*
 * Lets the user search experts and act on the results. The condition controls become an ExpertDto
 * query, which is sent with a page number to the remote expert-manage service. The returned
 * PageDto records fill a dataset-backed table, and fillCalcFields turns the hidden code columns
 * into display text. onSearch sets the shared fields pageResult and queryDto. The paging handlers
 * reuse queryDto and read the page numbers in pageResult, and the row actions find the selected
 * expert in pageResult by expert ID. The country selection drives the province list, and the
 * province selection drives the city list.
 */
package expert.ui;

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

import eeray.generated.ExpertDto;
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
import pelreVo.ProfessionalTitleDialog;

import util.AppLog;
import util.Tools;

/**
 * Modal dialog for searching experts. It has a condition form, a paged result table, and actions
 * (call, bookmark, detail) on the selected row. The table rows are rebuilt from the last PageDto,
 * and the selected row's expert ID is used to find the ExpertDto again.
 */
public class ExpertSearchDialog
    extends JDialog {
  JPanel mainPanel = new JPanel();
  XYLayout mainLayout = new XYLayout();
  JLabel expertNameLabel = new JLabel();
  JLabel specialityLabel = new JLabel();
  JLabel provinceLabel = new JLabel();
  JLabel cityLabel = new JLabel();
  JTextField expertNameField = new JTextField();
  JTextField companyNameField = new JTextField();
  JPanel conditionPanel = new JPanel();
  XYLayout conditionLayout = new XYLayout();
  JLabel companyLabel = new JLabel();
  JTextField subjectField = new JTextField();
  JComboBox provinceBox = new JComboBox();
  JLabel eduLevelLabel = new JLabel();
  JLabel qualificationLabel = new JLabel();
  JComboBox eduLevelBox = new JComboBox();
  JComboBox qualificationBox = new JComboBox();
  JScrollPane resultScrollPane = new JScrollPane();
  JButton callButton = new JButton();
  JButton addBookmarkButton = new JButton();
  JButton detailButton = new JButton();
  JdbTable resultTable = new JdbTable();
  JLabel priceLabel = new JLabel();
  JLabel currencyLabel = new JLabel();
  JLabel evaluationLabel = new JLabel();
  JLabel countryLabel = new JLabel();
  JComboBox countryBox = new JComboBox();
  JLabel professionalFieldLabel = new JLabel();
  JComboBox priceBox = new JComboBox();
  JComboBox currencyBox = new JComboBox();
  JComboBox evaluationBox = new JComboBox();
  JButton searchButton = new JButton();
  JComboBox cityBox = new JComboBox();
  JComboBox professionalFieldBox = new JComboBox();
  JPanel resultPanel = new JPanel();
  ButtonGroup buttonGroup = new ButtonGroup();
  BorderLayout resultLayout = new BorderLayout();
  JLabel perMinuteLabel = new JLabel();
  JLabel noteLabel = new JLabel();
  JButton nextPageButton = new JButton();
  JButton previousPageButton = new JButton();
  /**
   * The last page returned by the service. It is null until a search reply arrives. The paging
   * handlers read its page and total count, and getSelectedExpert looks up rows in its records, so
   * it must be the page the table is showing.
   */
  PageDto pageResult = null;
  /**
   * Conditions of the last search. They are kept so that paging repeats the same query even if the
   * form has been edited since.
   */
  ExpertDto queryDto = null;
  /**
   * Local dataset behind resultTable. It is filled by hand in fillResults rather than by running a
   * query.
   */
  QueryDataSet resultDataSet = new QueryDataSet();
  Column netNameColumn = new Column();
  Column sexColumn = new Column();
  Column subjectColumn = new Column();
  Column fieldColumn = new Column();
  Column priceColumn = new Column();
  Column evaluationColumn = new Column();
  Column countryColumn = new Column();
  Column cityColumn = new Column();
  Column provinceColumn = new Column();
  Column companyColumn = new Column();
  Column currencyColumn = new Column();
  Column qualificationColumn = new Column();
  Column eduLevelColumn = new Column();
  Column consultPlanColumn = new Column();
  /**
   * Hidden column that links each table row back to its ExpertDto in pageResult through
   * getSelectedExpert.
   */
  Column expertIdColumn = new Column();
  JButton closeButton = new JButton();
  JLabel sexLabel = new JLabel();
  JComboBox sexBox = new JComboBox();
  JButton tempButton = new JButton();
  /**
   * The four str* columns are calculated text shown in place of the hidden integer or double code
   * columns, and fillCalcFields fills them.
   */
  Column sexNameColumn = new Column();
  Column fieldNameColumn = new Column();
  Column evaluationNameColumn = new Column();
  Column priceNameColumn = new Column();
  JLabel slashLabel = new JLabel();
  JLabel pageLabel = new JLabel();
  JLabel totalPagesLabel = new JLabel();
  JLabel currentPageLabel = new JLabel();
  JButton pageHelpButton = new JButton();

  public ExpertSearchDialog() {
    // The application's main frame is passed as the owner of the dialog.
    super(EerayDM.getDM().getMainFrame());
    try {
      // jbInit runs first so that every control exists and the country and province listeners are
      // attached before initComboBoxes fills the boxes.
      jbInit();
      initComboBoxes();
      pack();
    }
    catch (Exception ex) {
      // Any exception from building the UI is only printed, so the dialog can still be shown while
      // only partly set up.
      ex.printStackTrace(System.err);
    }
  }

  /**
   * Fills each selection box from EerayConstants. buildQuery sends the selected index of these
   * boxes as the code value, so the order of items in each box decides the codes the service
   * receives.
   */
  void initComboBoxes() {
    EerayConstants.initCountry(countryBox);
    EerayConstants.initQualification(qualificationBox);
    EerayConstants.initField_Of_Expert(professionalFieldBox);
    EerayConstants.initSex(sexBox);
    EerayConstants.initPrice(priceBox);
    EerayConstants.initEduLevel(eduLevelBox);
    EerayConstants.initCurrency(currencyBox);
    EerayConstants.initEvaluation(evaluationBox);
  }

  /**
   * Builds all controls, the table columns and the fixed-position layout. Listeners are attached
   * here and route button and combo events back to the on* methods.
   */
  private void jbInit() throws Exception {
    Font defaultFont = I18nClient.getDM().getFont();
    // The paging icons are read from a jar in the process working directory. If that fails, the
    // error is logged, the icons stay null, and both paging buttons end up with no text and no
    // icon.
    String dir = System.getProperty("user.dir");
    ImageIcon backwardIcon = null;
    ImageIcon forwardIcon = null;
    try {
      backwardIcon = new ImageIcon(new URL(
          "jar:file:" + dir + "/eerayQuanoTecBase.jar!/pelreVo/" +
          "sbuttons/go_back.gif"));
      forwardIcon = new ImageIcon(new URL(
          "jar:file:" + dir + "/eerayQuanoTecBase.jar!/pelreVo/" +
          "sbuttons/go_forward.gif"));
    }
    catch (Exception e) {
      AppLog.error(e.getMessage());
    }

    searchButton.setBackground(Color.pink);
    searchButton.setFont(defaultFont);
    searchButton.setText(I18nClient.getDM().getKey("Search"));
    // Search is also the root pane's default button, so pressing Enter runs the same listener.
    searchButton.addActionListener(new SearchActionListener(this));
    mainPanel.setLayout(mainLayout);
    expertNameLabel.setFont(defaultFont);
    expertNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    expertNameLabel.setText(I18nClient.getDM().getKey("ExpertName"));
    specialityLabel.setFont(defaultFont);
    specialityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    specialityLabel.setText(I18nClient.getDM().getKey("Speciality"));
    provinceLabel.setFont(defaultFont);
    provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    provinceLabel.setText(I18nClient.getDM().getKey("Province"));
    cityLabel.setFont(defaultFont);
    cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    cityLabel.setText(I18nClient.getDM().getKey("City"));
    conditionPanel.setFont(defaultFont);
    conditionPanel.setBorder(BorderFactory.createEtchedBorder());
    conditionPanel.setPreferredSize(new Dimension(500, 213));
    conditionPanel.setLayout(conditionLayout);
    companyLabel.setFont(defaultFont);
    companyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    companyLabel.setText(I18nClient.getDM().getKey("CompanyName"));
    eduLevelLabel.setFont(defaultFont);
    eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
    qualificationLabel.setFont(defaultFont);
    qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    qualificationLabel.setText(I18nClient.getDM().getKey(
        "ExpertQualification"));
    expertNameField.setFont(defaultFont);
    expertNameField.setToolTipText(I18nClient.getDM().getKey("InputExpertName"));
    expertNameField.setText("");
    companyNameField.setFont(defaultFont);
    companyNameField.setToolTipText(I18nClient.getDM().getKey("InputCompanyName"));
    companyNameField.setText("");
    callButton.setFont(defaultFont);
    callButton.setMargin(new Insets(2, 2, 2, 2));
    callButton.setText(I18nClient.getDM().getKey("Call"));
    callButton.addActionListener(new AddBookmarkListener(this));
    addBookmarkButton.setFont(defaultFont);
    addBookmarkButton.setMargin(new Insets(2, 2, 2, 2));
    addBookmarkButton.setText(I18nClient.getDM().getKey("AddToBookmark"));
    addBookmarkButton.addActionListener(new SearchCallListener(this));
    detailButton.setFont(defaultFont);
    detailButton.setMargin(new Insets(2, 2, 2, 2));
    detailButton.setText(I18nClient.getDM().getKey("DetailInfo"));
    detailButton.addActionListener(new DetailActionListener(this));
    priceLabel.setFont(defaultFont);
    priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    priceLabel.setText(I18nClient.getDM().getKey("Price"));
    currencyLabel.setFont(defaultFont);
    currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    currencyLabel.setText(I18nClient.getDM().getKey("Currency"));
    evaluationLabel.setFont(defaultFont);
    evaluationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    evaluationLabel.setText(I18nClient.getDM().getKey("Evaluation"));
    countryLabel.setFont(defaultFont);
    countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    countryLabel.setText(I18nClient.getDM().getKey("Country"));
    professionalFieldLabel.setFont(defaultFont);
    professionalFieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    professionalFieldLabel.setText(I18nClient.getDM().getKey("ProfessionalField"));
    resultPanel.setBorder(BorderFactory.createEtchedBorder());
    resultPanel.setLayout(resultLayout);
    subjectField.setFont(defaultFont);
    subjectField.setToolTipText(I18nClient.getDM().getKey("SelectSubject"));
    subjectField.setEditable(true);
    professionalFieldBox.setFont(defaultFont);
    professionalFieldBox.setToolTipText(I18nClient.getDM().getKey("SelectProfessionFieold"));
    eduLevelBox.setFont(defaultFont);
    eduLevelBox.setToolTipText(I18nClient.getDM().getKey("SelectEduLevel"));
    subjectField.setFont(defaultFont);
    subjectField.setToolTipText(I18nClient.getDM().getKey("SelectConsultSubject"));
    subjectField.setEditable(true);
    priceBox.setFont(defaultFont);
    priceBox.setToolTipText(I18nClient.getDM().getKey("SelectConsultPrice"));
    // The box is editable, but buildQuery reads only its selected index, so typed text that
    // matches no list item is sent as -1.
    priceBox.setEditable(true);
    qualificationBox.setFont(defaultFont);
    qualificationBox.setToolTipText(I18nClient.getDM().getKey("SelectExpertFIeld"));
    perMinuteLabel.setFont(defaultFont);
    perMinuteLabel.setText(I18nClient.getDM().getKey("PerMinute"));
    evaluationBox.setFont(defaultFont);
    evaluationBox.setToolTipText(I18nClient.getDM().getKey("AverageEvaluation"));
    cityBox.setToolTipText(I18nClient.getDM().getKey("SelectCity"));
    countryBox.setToolTipText(I18nClient.getDM().getKey("SelectCountry"));
    // A change of country clears and reloads the province and city boxes in onCountryChanged.
    countryBox.addActionListener(new CountryChangedListener(this));
    // A change of province reloads the city box in onProvinceChanged.
    provinceBox.addActionListener(new ProvinceChangedListener(this));
    currencyBox.setFont(defaultFont);
    currencyBox.setToolTipText(I18nClient.getDM().getKey("SelectCurrency"));
    countryBox.setFont(defaultFont);
    cityBox.setFont(defaultFont);
    // City and province are editable so the user can type a value when no list is loaded for the
    // chosen country. buildQuery sends their text as strings.
    cityBox.setEditable(true);
    provinceBox.setFont(defaultFont);
    provinceBox.setToolTipText(I18nClient.getDM().getKey("SelectProvince"));
    provinceBox.setEditable(true);
    noteLabel.setFont(defaultFont);
    noteLabel.setText(I18nClient.getDM().getKey("NoteInputMoreExpertCondition"));
    mainPanel.setFont(defaultFont);
    mainPanel.setBorder(null);
    mainPanel.setPreferredSize(new Dimension(650, 580));
    resultScrollPane.setFont(defaultFont);
    resultTable.setFont(defaultFont);
    resultTable.getTableHeader().setFont(defaultFont);
    resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    // The table displays whatever resultDataSet holds. The column captions, visibility and order
    // set below decide what the user sees.
    resultTable.setDataSet(resultDataSet);
    // Both paging buttons stay disabled until a search reply tells how many pages exist.
    nextPageButton.setEnabled(false);
    nextPageButton.setFont(defaultFont);
    nextPageButton.setText("");
    nextPageButton.setIcon(forwardIcon);
    nextPageButton.addActionListener(new NextPageListener(this));
    previousPageButton.setEnabled(false);
    previousPageButton.setFont(defaultFont);
    previousPageButton.setText("");
    previousPageButton.setIcon(backwardIcon);
    previousPageButton.addActionListener(new PrevPageListener(this));
    // Each column name set here must match the names used by fillResults, fillCalcFields and
    // getSelectedExpert, otherwise the dataset lookups by name fail.
    netNameColumn.setCaption(I18nClient.getDM().getKey("ExpertNameCaption"));
    netNameColumn.setColumnName("NetName");
    netNameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    netNameColumn.setPreferredOrdinal(0);
    netNameColumn.setServerColumnName("NewColumn1");
    netNameColumn.setSqlType(0);
    netNameColumn.setEditable(false);
    sexColumn.setCaption(I18nClient.getDM().getKey("SexCaption"));
    sexColumn.setColumnName("Sex");
    sexColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    sexColumn.setPreferredOrdinal(15);
    sexColumn.setSqlType(0);
    // The raw code columns are hidden with setVisible(0), and the calculated text columns with low
    // preferred ordinals are shown in their place.
    sexColumn.setVisible(0);
    // Calc type 1 marks a calculated column. Its value comes from the calc-fields listener
    // registered below, not from fillResults.
    sexNameColumn.setCalcType(1);
    sexNameColumn.setCaption(I18nClient.getDM().getKey("SexCaption"));
    sexNameColumn.setColumnName("strSex");
    sexNameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    sexNameColumn.setPreferredOrdinal(1);
    sexNameColumn.setEditable(false);
    sexNameColumn.setServerColumnName("NewColumn1");
    sexNameColumn.setSqlType(0);
    subjectColumn.setCaption(I18nClient.getDM().getKey("SpecialityCaption"));
    subjectColumn.setColumnName("Subject");
    subjectColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    subjectColumn.setEditable(false);
    subjectColumn.setPreferredOrdinal(2);
    subjectColumn.setServerColumnName("NewColumn2");
    subjectColumn.setSqlType(0);
    fieldColumn.setCaption(I18nClient.getDM().getKey("ProfessionalFieldCaption"));
    fieldColumn.setColumnName("Field");
    fieldColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    fieldColumn.setPreferredOrdinal(16);
    fieldColumn.setServerColumnName("NewColumn3");
    fieldColumn.setSqlType(0);
    fieldColumn.setVisible(0);
    fieldNameColumn.setCalcType(1);
    fieldNameColumn.setCaption(I18nClient.getDM().getKey("ProfessionalFieldCaption"));
    fieldNameColumn.setColumnName("strField");
    fieldNameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    fieldNameColumn.setPreferredOrdinal(3);
    fieldNameColumn.setEditable(false);
    fieldNameColumn.setServerColumnName("NewColumn1");
    fieldNameColumn.setSqlType(0);
    priceColumn.setCaption(I18nClient.getDM().getKey("PricePerMinuteCaption"));
    priceColumn.setColumnName("Price");
    priceColumn.setDataType(com.borland.dx.dataset.Variant.DOUBLE);
    priceColumn.setPreferredOrdinal(17);
    priceColumn.setServerColumnName("NewColumn5");
    priceColumn.setSqlType(0);
    priceColumn.setVisible(0);
    priceNameColumn.setCalcType(1);
    priceNameColumn.setCaption(I18nClient.getDM().getKey("PricePerMinuteCaption"));
    priceNameColumn.setColumnName("strPrice");
    priceNameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    priceNameColumn.setPreferredOrdinal(4);
    priceNameColumn.setEditable(false);
    priceNameColumn.setServerColumnName("NewColumn1");
    priceNameColumn.setSqlType(0);
    evaluationColumn.setCaption(I18nClient.getDM().getKey("EvaluationCaption"));
    evaluationColumn.setColumnName("Evaluation");
    evaluationColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    evaluationColumn.setPreferredOrdinal(17);
    evaluationColumn.setServerColumnName("NewColumn6");
    evaluationColumn.setSqlType(0);
    evaluationColumn.setVisible(0);
    evaluationNameColumn.setCalcType(1);
    evaluationNameColumn.setCaption(I18nClient.getDM().getKey("EvaluationCaption"));
    evaluationNameColumn.setColumnName("strEvaluation");
    evaluationNameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    evaluationNameColumn.setPreferredOrdinal(5);
    evaluationNameColumn.setEditable(false);
    evaluationNameColumn.setServerColumnName("NewColumn1");
    evaluationNameColumn.setSqlType(0);
    countryColumn.setCaption(I18nClient.getDM().getKey("CountryCaption"));
    countryColumn.setColumnName("Country");
    countryColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    countryColumn.setPreferredOrdinal(6);
    countryColumn.setVisible(0);
    countryColumn.setServerColumnName("NewColumn1");
    countryColumn.setSqlType(0);
    cityColumn.setCaption(I18nClient.getDM().getKey("CityCaption"));
    cityColumn.setColumnName("City");
    cityColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    cityColumn.setPreferredOrdinal(7);
    cityColumn.setVisible(0);
    cityColumn.setServerColumnName("NewColumn2");
    cityColumn.setSqlType(0);
    provinceColumn.setCaption(I18nClient.getDM().getKey("ProvinceCaption"));
    provinceColumn.setColumnName("Province");
    provinceColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    provinceColumn.setPreferredOrdinal(8);
    provinceColumn.setTableName("");
    provinceColumn.setVisible(0);
    provinceColumn.setServerColumnName("NewColumn3");
    provinceColumn.setSqlType(0);
    companyColumn.setCaption(I18nClient.getDM().getKey("Employer"));
    companyColumn.setColumnName("Company");
    companyColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    companyColumn.setPreferredOrdinal(9);
    companyColumn.setVisible(0);
    companyColumn.setServerColumnName("NewColumn4");
    companyColumn.setSqlType(0);
    currencyColumn.setCaption(I18nClient.getDM().getKey("CurrencyCaption"));
    currencyColumn.setColumnName("Currency");
    currencyColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    currencyColumn.setPreferredOrdinal(10);
    currencyColumn.setVisible(0);
    currencyColumn.setServerColumnName("NewColumn5");
    currencyColumn.setSqlType(0);
    qualificationColumn.setCaption(I18nClient.getDM().getKey("Qualification"));
    qualificationColumn.setColumnName("Qualification");
    qualificationColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    qualificationColumn.setPreferredOrdinal(11);
    qualificationColumn.setVisible(0);
    qualificationColumn.setServerColumnName("NewColumn6");
    qualificationColumn.setSqlType(0);
    eduLevelColumn.setCaption(I18nClient.getDM().getKey("EduLevelCaption"));
    eduLevelColumn.setColumnName("EduLevel");
    eduLevelColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    eduLevelColumn.setPreferredOrdinal(12);
    eduLevelColumn.setVisible(0);
    eduLevelColumn.setServerColumnName("NewColumn7");
    eduLevelColumn.setSqlType(0);
    consultPlanColumn.setCaption(I18nClient.getDM().getKey("ConsultPlanCaption"));
    consultPlanColumn.setColumnName("ConsultPlan");
    consultPlanColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    consultPlanColumn.setPreferredOrdinal(13);
    consultPlanColumn.setVisible(0);
    consultPlanColumn.setServerColumnName("NewColumn8");
    consultPlanColumn.setSqlType(0);
    expertIdColumn.setCaption(I18nClient.getDM().getKey("ExpertID"));
    expertIdColumn.setColumnName("ExpertID");
    expertIdColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    expertIdColumn.setPreferredOrdinal(14);
    // The ID is hidden from the user but still stored in every row for the lookup by expert ID.
    expertIdColumn.setVisible(0);
    expertIdColumn.setServerColumnName("NewColumn1");
    expertIdColumn.setSqlType(0);
    // The dialog is modal, so the caller of setVisible(true) waits until onClose disposes it.
    setModal(true);
    setResizable(false);
    setTitle(I18nClient.getDM().getKey("ExpertResourceSearch"));
    closeButton.setFont(defaultFont);
    closeButton.setMargin(new Insets(2, 2, 2, 2));
    closeButton.setText(I18nClient.getDM().getKey("Close"));
    closeButton.addActionListener(new SearchCloseListener(this));
    sexLabel.setFont(defaultFont);
    sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sexLabel.setText(I18nClient.getDM().getKey("Sex"));
    sexBox.setFont(defaultFont);
    sexBox.setMinimumSize(new Dimension(123, 24));
    sexBox.setPreferredSize(new Dimension(123, 24));
    sexBox.setToolTipText(I18nClient.getDM().getKey("SelectSex"));
    tempButton.setText("jButton1");
    // The forwarder passes the dataset's calc-fields callbacks to fillCalcFields, which computes
    // the text columns for each row.
    resultDataSet.addCalcFieldsListener(new CalcFieldsForwarder(this));
    slashLabel.setFont(defaultFont);
    slashLabel.setText("/");
    pageLabel.setFont(defaultFont);
    pageLabel.setBorder(null);
    pageLabel.setOpaque(true);
    pageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    // "0" of "0" pages is shown until the first successful search.
    pageLabel.setText("0");
    totalPagesLabel.setFont(defaultFont);
    totalPagesLabel.setBorder(null);
    totalPagesLabel.setOpaque(true);
    totalPagesLabel.setHorizontalAlignment(SwingConstants.CENTER);
    totalPagesLabel.setText("0");
    currentPageLabel.setFont(defaultFont);
    currentPageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    currentPageLabel.setText(I18nClient.getDM().getKey("CurrentPage"));
    pageHelpButton.setFont(defaultFont);
    pageHelpButton.setHorizontalAlignment(SwingConstants.CENTER);
    pageHelpButton.setText("?");
    pageHelpButton.addActionListener(new OpenAtDialogListener(this));
    getContentPane().add(mainPanel);
    resultPanel.add(resultScrollPane, BorderLayout.CENTER);
    // The table is placed in the scroll pane's viewport so that long result lists scroll inside
    // resultPanel.
    resultScrollPane.getViewport().add(resultTable, null);
    conditionPanel.add(countryBox, new XYConstraints(130, 8, 135, 23));
    conditionPanel.add(sexBox, new XYConstraints(130, 190, 88, 23));
    conditionPanel.add(provinceLabel, new XYConstraints(9, 40, 114, -1));
    conditionPanel.add(cityLabel, new XYConstraints(9, 71, 114, -1));
    conditionPanel.add(companyLabel, new XYConstraints(9, 101, 114, -1));
    conditionPanel.add(expertNameLabel, new XYConstraints(9, 131, 114, -1));
    conditionPanel.add(eduLevelLabel, new XYConstraints(9, 162, 114, -1));
    conditionPanel.add(sexLabel, new XYConstraints(9, 192, 114, -1));
    mainPanel.add(conditionPanel, new XYConstraints(21, 30, 609, 225));
    mainPanel.add(noteLabel, new XYConstraints(21, 9, -1, -1));
    mainPanel.add(searchButton, new XYConstraints(21, 263, 85, -1));
    mainPanel.add(resultPanel, new XYConstraints(21, 295, 609, 230));
    conditionPanel.add(provinceBox, new XYConstraints(130, 38, 136, 23));
    conditionPanel.add(cityBox, new XYConstraints(130, 69, 136, 23));
    conditionPanel.add(expertNameField, new XYConstraints(130, 129, 135, 23));
    conditionPanel.add(countryLabel, new XYConstraints(9, 10, 114, -1));
    conditionPanel.add(perMinuteLabel, new XYConstraints(523, 162, 80, -1));
    conditionPanel.add(companyNameField, new XYConstraints(130, 99, 252, 23));
    mainPanel.add(pageLabel, new XYConstraints(498, 265, 33, 22));
    mainPanel.add(previousPageButton, new XYConstraints(441, 264, -1, -1));
    mainPanel.add(currentPageLabel, new XYConstraints(303, 264, 134, 24));
    mainPanel.add(slashLabel, new XYConstraints(534, 266, -1, -1));
    mainPanel.add(totalPagesLabel, new XYConstraints(541, 265, 33, 22));
    mainPanel.add(detailButton, new XYConstraints(382, 534, 120, -1));
    mainPanel.add(nextPageButton, new XYConstraints(579, 264, -1, -1));
    mainPanel.add(callButton, new XYConstraints(86, 534, 120, -1));
    mainPanel.add(addBookmarkButton, new XYConstraints(234, 534, 120, -1));
    mainPanel.add(closeButton, new XYConstraints(579, 534, -1, -1));
    conditionPanel.add(pageHelpButton, new XYConstraints(555, 69, -1, 23));
    conditionPanel.add(subjectField, new XYConstraints(408, 8, 142, 23));
    conditionPanel.add(subjectField, new XYConstraints(407, 7, 142, 23));
    conditionPanel.add(specialityLabel, new XYConstraints(269, 9, 135, -1));
    conditionPanel.add(professionalFieldLabel,
                       new XYConstraints(269, 40, 135, -1));
    conditionPanel.add(qualificationLabel, new XYConstraints(269, 71, 135, -1));
    conditionPanel.add(currencyLabel, new XYConstraints(269, 131, 135, -1));
    conditionPanel.add(priceLabel, new XYConstraints(269, 162, 135, -1));
    conditionPanel.add(evaluationLabel, new XYConstraints(269, 192, 135, -1));
    conditionPanel.add(professionalFieldBox,
                       new XYConstraints(407, 38, 142, 23));
    conditionPanel.add(currencyBox, new XYConstraints(407, 129, 93, 23));
    conditionPanel.add(priceBox, new XYConstraints(407, 160, 93, 23));
    conditionPanel.add(evaluationBox, new XYConstraints(407, 190, 93, 23));
    conditionPanel.add(qualificationBox, new XYConstraints(407, 69, 142, 23));
    conditionPanel.add(eduLevelBox, new XYConstraints(130, 160, 161, 23));
    // Pressing Enter anywhere in the dialog triggers the search button.
    getRootPane().setDefaultButton(searchButton);
    // Sets the dataset's column layout. It must include every column that fillResults and
    // fillCalcFields write by name, both the hidden code columns and the calculated text columns.
    resultDataSet.setColumns(new Column[] {
                             netNameColumn, sexColumn,
                             subjectColumn, fieldColumn, priceColumn,
                             evaluationColumn, countryColumn,
                             cityColumn, provinceColumn,
                             companyColumn, currencyColumn,
                             qualificationColumn, eduLevelColumn,
                             consultPlanColumn, expertIdColumn,
                             sexNameColumn, fieldNameColumn,
                             evaluationNameColumn, priceNameColumn});
  }

  /**
   * Runs a new search from page 1. It validates the form and stores the query, then asks the
   * service for page 1. It sets the page labels and buttons from that reply, and finally calls
   * loadExperts to fetch page 1 again and fill the table.
   */
  void onSearch(ActionEvent e) {
    // The search stops here when no country is selected. validateInput has already shown the
    // warning.
    if (!validateInput()) return;
    int pageNumber = 1;
    // The query is saved in the field so that onNextPage and onPrevPage send the same conditions.
    queryDto = buildQuery();
    try {
      // A reply of null leaves the previous results, labels and buttons untouched.
      PageDto reply = ServiceStubRegistry.getInstance().
          getExpertManage2().findExperts(pageNumber,
                                         queryDto);
      AppLog.debug(reply);
      if (reply == null) {
        return;
      }
      pageResult = reply;
    }
    catch (RemoteException ex) {
      // On a remote failure, the error is printed and shown with the "SearchError" key. The method
      // then returns before any label or button changes.
      ex.printStackTrace(System.err);
      I18nClient.getDM().showException(this, ex, "SearchError");
      return;
    }

    // The state is reset for page 1. Previous stays disabled here because no page comes before
    // page 1.
    nextPageButton.setEnabled(false);
    previousPageButton.setEnabled(false);
    // With 0 total pages, the label reads 0/0. With 3 pages, it reads 1/3.
    if (pageResult.getTotalPages() != 0) {
      pageLabel.setText("1");
    }
    else {
      pageLabel.setText("0");
    }
    // Next is enabled only when more than one page exists. With 3 pages, 3 > 1 enables it. With 1
    // page, it stays off.
    if (pageResult.getTotalPages() > pageNumber) {
      nextPageButton.setEnabled(true);
    }
    totalPagesLabel.setText(pageResult.getTotalPages() + "");

    // This second request is the one that fills the table and replaces pageResult.
    loadExperts(pageNumber, queryDto);

  }

  /**
   * Fetches one page with the given conditions. On success, it replaces pageResult and refills the
   * table. A null reply or a RemoteException leaves pageResult as the same object, which the
   * paging handlers check by reference to tell whether the page changed.
   */
  private void loadExperts(int pageNumber, ExpertDto expertDto) {
    try {
      PageDto reply = ServiceStubRegistry.getInstance().
          getExpertManage2().findExperts(pageNumber, expertDto);
      AppLog.debug(reply);
      // On a null reply, the table keeps showing the previous page.
      if (reply == null) {
        return;
      }
      // pageResult must be assigned before fillResults runs, because getSelectedExpert later
      // searches this same records array.
      pageResult = reply;
      this.fillResults(pageResult.getRecords());
    }
    catch (RemoteException ex) {
      ex.printStackTrace(System.err);
      I18nClient.getDM().showException(this, ex, "SearchError");
    }
  }

  /**
   * Replaces the rows of the result table with the given expert records.
   */
  private void fillResults(Object[] records) {
    // The dataset is opened before rows are removed, which also handles the first call when it has
    // never been opened.
    resultDataSet.open();
    // Old rows are cleared so the table holds exactly the current page.
    resultDataSet.deleteAllRows();
    // Rows are added in record order. getSelectedExpert maps a table row back to a record by its
    // expert ID.
    for (int i = 0; i < records.length; i++) {
      // Every record is cast to ExpertDto, so a record of any other type throws
      // ClassCastException.
      ExpertDto dto = (ExpertDto) records[i];
      DataRow row = new DataRow(resultDataSet);
      row.setString("City", dto.getCity());
      row.setInt("Country", dto.getCountry());
      row.setInt("EduLevel", dto.getEduLevel());
      // The cast drops any fractional part of the average, so 3.7 is stored as 3 in the evaluation
      // code column.
      row.setInt("Evaluation", (int) dto.getAverageEvaluation());
      row.setString("NetName", dto.getNetName());
      row.setInt("Sex", dto.getSex());
      row.setDouble("Price", dto.getPrice());
      row.setString("Province", dto.getProvince());
      row.setInt("Qualification", dto.getQualification());
      row.setString("Company", dto.getCompany());
      row.setString("Subject", dto.getSubject());
      row.setInt("Field", dto.getField());
      // The expert ID is stored so that a row can later be matched back to its record.
      row.setInt("ExpertID", dto.getExpertID());
      row.setString("ConsultPlan", dto.getConsultPlan());
      row.setInt("Currency", dto.getCurrency());
      resultDataSet.addRow(row);
    }
  }

  /**
   * Shows a warning and returns false when no country is selected.
   */
  boolean validateInput() {
    // Holds the control whose tooltip becomes the warning text. Only the country box is checked at
    // present.
    JComponent objComp = null;
    // A selected index of -1 means the country box has nothing selected.
    if (countryBox.getSelectedIndex() == -1) {
      objComp = countryBox;
    }

    if (objComp != null) {
      // The dialog has a single OK button, so only one choice is offered even though the option
      // type is YES_NO.
      Object[] options = {I18nClient.getDM().getKey("Ok")};
      // The warning's message is the offending control's tooltip text, so that tooltip must
      // describe what to enter.
      JOptionPane.
          showOptionDialog(EerayDM.getDM().getMainFrame(),
                           objComp.getToolTipText(),
                           I18nClient.getDM().getKey("InputCheck"), //title
                           JOptionPane.YES_NO_OPTION, //option type
                           JOptionPane.WARNING_MESSAGE, //message type
                           null, //icon
                           options, //options
                           options[0]); //initial value
      // A return of false makes onSearch abort before building the query.
      return false;
    }
    return true;
  }

  void onCountryChanged(ActionEvent e) {
    //if it's not set,return
    int countryID = countryBox.getSelectedIndex();
    // With no country selected, the province and city boxes are left as they are.
    if (countryID == -1) {
      return;
    }
    // Province and city are cleared for any country change, so values from another country are not
    // kept.
    provinceBox.removeAllItems();
    cityBox.removeAllItems();

    // Only country index 1 has a province list. For any other country, both boxes stay empty and
    // the user can type into them.
    if (countryID == 1) {
      EerayConstants.initProvince(countryID, provinceBox);
    }
  }

  void onProvinceChanged(ActionEvent e) {
    //if it's not set,return
    int countryID = countryBox.getSelectedIndex();
    // Without a country, no city list can be chosen.
    if (countryID == -1) {
      return;
    }
    // An index of -1 covers both an emptied province box and typed text that matches no list item.
    int provinceID = provinceBox.getSelectedIndex();
    if (provinceID == -1) {
      return;
    }

    //cityCombo changing
    cityBox.removeAllItems();
    // City lists load only for country index 1 and a province index above 0. In every other case,
    // the city box is left empty for typing.
    if (countryID == 1 && provinceID > 0) {
      EerayConstants.initCity(provinceID, cityBox);
    }
  }

  /**
   * Builds the search conditions from the input controls.
   */
  private ExpertDto buildQuery() {
    // Each combo box contributes its selected index as the code, and -1 when nothing is selected.
    // Text fields are trimmed, so input made only of spaces becomes an empty string.
    ExpertDto queryDto = new ExpertDto();
    // For an editable box, the selected item is the typed or chosen text. It is null when the box
    // is empty and nothing has been typed.
    queryDto.setCity( (String) cityBox.getSelectedItem());
    // The country is sent as an index, the same number onCountryChanged uses to decide whether
    // provinces exist.
    queryDto.setCountry(countryBox.getSelectedIndex());
    queryDto.setEduLevel(eduLevelBox.getSelectedIndex());
    queryDto.setAverageEvaluation(evaluationBox.getSelectedIndex());
    // Leading and trailing spaces are removed so that " Li " and "Li" search alike.
    queryDto.setNetName(expertNameField.getText().trim());
    queryDto.setSex(sexBox.getSelectedIndex());
    queryDto.setPrice(priceBox.getSelectedIndex());
    queryDto.setProvince( (String) provinceBox.getSelectedItem());
    queryDto.setQualification(qualificationBox.getSelectedIndex());
    queryDto.setCompany(companyNameField.getText().trim());
    queryDto.setCurrency(currencyBox.getSelectedIndex());
    queryDto.setField(professionalFieldBox.getSelectedIndex());
    queryDto.setSubject(subjectField.getText().trim());

    // A new object is returned on each call, so editing the form never changes the query already
    // stored in queryDto.
    return queryDto;
  }

  public void onPrevPage(ActionEvent e) {
    // The page number is derived from the current reply. On page 2, it requests page 1. On page 1,
    // the computed 0 makes the method return without a request.
    int pageNumber = pageResult.getPage() - 1;
    // pageResult is read without a null check. The previous button is only enabled after
    // onNextPage has loaded a page, so pageResult is set by then.
    if (pageNumber <= 0) {
      return;
    }
    // The old reference is kept so that a failed load can be detected when pageResult has not
    // changed.
    PageDto before = pageResult;
    loadExperts(pageNumber, this.queryDto);
    // If the load failed, the labels and buttons keep showing the old page.
    if (pageResult == before) {
      return;
    }
    // Reaching page 1 turns Previous off. From page 3 to page 2, it stays on.
    if (pageNumber == 1) {
      previousPageButton.setEnabled(false);
    }
    pageLabel.setText(pageNumber + "");
    // After moving back, a later page always exists, so Next is enabled.
    nextPageButton.setEnabled(true);
  }

  public void onNextPage(ActionEvent e) {
    // On page 2 of 3, this requests page 3. On the last page, the number exceeds the total and
    // nothing is sent.
    int pageNumber = pageResult.getPage() + 1;
    // The total is taken from the reply currently held, which is the last successful one.
    if (pageNumber > pageResult.getTotalPages()) {
      return;
    }
    // The same reference check as in onPrevPage detects a failed load.
    PageDto before = pageResult;
    loadExperts(pageNumber, this.queryDto);
    // A failed load leaves the page label and both buttons unchanged.
    if (pageResult == before) {
      return;
    }
    // This compares against the total in the new reply. Reaching page 3 of 3 disables Next.
    if (pageNumber == pageResult.getTotalPages()) {
      nextPageButton.setEnabled(false);
    }
    pageLabel.setText(pageNumber + "");
    // Any page after a successful forward move has an earlier page, so Previous is enabled.
    previousPageButton.setEnabled(true);
  }

  /**
   * Adds the selected expert to the bookmark list, tagged with the localized "Expert" text, then
   * opens a session inviting that expert's EerayId. A session failure is printed and shown, and
   * the bookmark stays added.
   */
  public void onAddBookmark(ActionEvent e) {
    // The row check is repeated inside getSelectedExpert, but returning here avoids building
    // anything when no row is selected.
    if (resultTable.getSelectedRow() == -1) {
      return;
    }
    // A null result means the selected row's ID was not found in pageResult, and then nothing is
    // bookmarked or called.
    ExpertDto dto = this.getSelectedExpert();
    if (dto == null) {
      return;
    }
    BookmarkDto bookmarkDto = new BookmarkDto();
    // The reserved field carries the localized text for "Expert". onCall leaves it empty instead.
    bookmarkDto.setReserved(I18nClient.getDM().getKey("Expert"));
    bookmarkDto.setUserId(dto.getExpertID());
    bookmarkDto.setNetName(dto.getNetName());
    bookmarkDto.setRole(dto.getRole());
    bookmarkDto.setEerayId(dto.getEerayID());
    bookmarkDto.setImIds(dto.getImIDs());
    bookmarkDto.setImMark(dto.getImMark());
    bookmarkDto.setImPriority(dto.getImPriority());

    // The bookmark is added before the session is attempted, so a failed call still leaves the
    // entry in the list.
    BookmarkList.getBM().addBookmarkDto(bookmarkDto);

    // The invite list holds exactly one peer, the selected expert's EerayId.
    java.util.Vector invitePeers = new java.util.Vector();
    invitePeers.add(bookmarkDto.getEerayId());

    // The session is created with the logged-in user as caller, the one-peer invite list and a
    // fixed description.
    MagicCall call = new MagicCall(EerayDM.getDM().getLoginId(),
                                   invitePeers,
                                   "no Description");
    try {
      // Creating and opening the session happen in one expression. A MagicSessionException from
      // either step goes to the handler below.
      EerayDM.getDM().commPlatform.createSession(call).openSession();
    }
    catch (MagicSessionException ex) {
      ex.printStackTrace();
      JOptionPane.showMessageDialog(this, ex.getMessage(),
          I18nClient.getDM().getKey("Call"), JOptionPane.ERROR_MESSAGE);
    }
  }

  public void onCall(ActionEvent e) {
    // Nothing happens without a selected row.
    if (resultTable.getSelectedRow() == -1) {
      return;
    }
    // A missing match in pageResult ends the action silently.
    ExpertDto dto = this.getSelectedExpert();
    if (dto == null) {
      return;
    }
    BookmarkDto bookmarkDto = new BookmarkDto();
    // The reserved field is left empty here, unlike the "Expert" tag set in onAddBookmark.
    bookmarkDto.setReserved("");
    bookmarkDto.setUserId(dto.getExpertID());
    bookmarkDto.setNetName(dto.getNetName());
    bookmarkDto.setRole(dto.getRole());
    bookmarkDto.setEerayId(dto.getEerayID());
    bookmarkDto.setImIds(dto.getImIDs());
    bookmarkDto.setImMark(dto.getImMark());
    bookmarkDto.setImPriority(dto.getImPriority());

    // With no current user, the method returns before the bookmark is added or any status query is
    // sent.
    if (EerayDM.getDM().getCurrentUser() == null) {
      return;
    }
    // The expert is added to the bookmark list before its status is queried, using the same fields
    // as onAddBookmark.
    BookmarkList.getBM().addBookmarkDto(bookmarkDto);

    // Only a status query is sent for the expert's EerayId. Unlike onAddBookmark, no session is
    // opened here.
    EerayDM.getDM().commPlatform.queryPeerStatus(bookmarkDto.getEerayId());

  }

  public void onDetail(ActionEvent e) {
    // Details are shown only for a selected row whose expert is found in pageResult.
    if (resultTable.getSelectedRow() == -1) {
      return;
    }
    ExpertDto dto = this.getSelectedExpert();
    if (dto == null) {
      return;
    }
    // The detail dialog receives the full ExpertDto from the page reply, including fields that the
    // table does not show.
    ExpertDetailDialog dlg = new ExpertDetailDialog(dto);
    // The dialog is centered before it is made visible.
    Tools.center(dlg);
    dlg.setVisible(true);
  }

  /**
   * Finds the record in pageResult whose expert ID matches the table's selected row, whatever the
   * table's sort order. This holds only while pageResult is the page shown.
   * Returns null when no row is selected.
   */
  private ExpertDto getSelectedExpert() {
    // Stays null when no row is selected or when no record carries the row's ID.
    ExpertDto dto = null;
    int row = resultTable.getSelectedRow();
    if (row != -1) {
      // The dataset cursor moves to the table's selected row index, so the ID read next belongs to
      // that row.
      resultDataSet.goToRow(row);
      // The hidden ExpertID column holds the value written by fillResults.
      int expertId = resultDataSet.getInt("ExpertID");
      Object[] records = pageResult.getRecords();
      // This is a linear scan of the current page. If two records share an ID, the first one wins.
      for (int i = 0; i < records.length; i++) {
        if (((ExpertDto) records[i]).getExpertID() == expertId) {
          dto = (ExpertDto) records[i];
          break;
        }
      }
    }
    // Callers treat null as "no action".
    return dto;
  }

  public void onClose(ActionEvent e) {
    // Disposing ends the modal wait in the code that showed this dialog.
    this.dispose();
  }

  /**
   * Fills the displayed text columns from the hidden code columns.
   */
  public void fillCalcFields(ReadRow readRow, DataRow row, boolean b) {
    // The integer codes written by fillResults are read here and turned into the four visible text
    // columns.
    int sex = readRow.getInt("Sex");
    int field = readRow.getInt("Field");
    int evaluation = readRow.getInt("Evaluation");
    double price = readRow.getDouble("Price");

    // Turns the currency code into its display text.
    String strCurrency = EerayConstants.strCurrency(readRow.getInt("Currency"));
    // When the code has no text, for example when 0 or -1 gives an empty string, the text for code
    // 1 is used instead.
    if (strCurrency.length() == 0) {
      strCurrency = EerayConstants.strCurrency(1);
    }
    // Price and currency are joined by a space. A price of 2.5 becomes "2.5" followed by the
    // currency text, and a whole price shows its decimal point, such as "3.0".
    strCurrency = price + " " + strCurrency;

    String strSex = EerayConstants.strSex(sex);
    String strField = EerayConstants.strFieldofExpert(field);
    String strEvaluation = EerayConstants.strEvaluation(evaluation);

    String strPrice = strCurrency;

    // Only the calculated columns are written into the output row. The hidden code columns keep
    // their raw values.
    row.setString("strSex", strSex);
    row.setString("strField", strField);
    row.setString("strEvaluation", strEvaluation);
    row.setString("strPrice", strPrice);
  }

  public void onOpenProfessionalTitleDialog(ActionEvent e) {
    // A new dialog is created each time and centered before it is shown.
    ProfessionalTitleDialog dlg = new ProfessionalTitleDialog();
    Tools.center(dlg);
    dlg.setVisible(true);
  }


}
