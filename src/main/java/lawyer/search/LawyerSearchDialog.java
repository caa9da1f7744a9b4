/*
 * Builds a modal search window for lawyers: a criteria panel of combos and text fields, and a
 * paged result table backed by an in-memory dataset. A search first checks the criteria and turns
 * the inputs into a LawyerDto. It then asks the remote lawyer service for page 1, sets the page
 * labels and arrow buttons, and fills the table from the reply. The previous and next handlers
 * reuse the stored criteria and the last page reply, so a search must run before paging. The row
 * actions find the selected row's record by its LawyerID, then bookmark it, open a call session,
 * query peer status or show details. The country combo refills the province combo, and the
 * province combo refills the city combo.
 */
package lawyer.search;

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

import eeray.generated.LawyerDto;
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

// Modal dialog for searching lawyers page by page and acting on the selected result.
public class LawyerSearchDialog extends JDialog {
  JPanel mainPanel = new JPanel();
  XYLayout mainLayout = new XYLayout();
  JLabel lawyerNameLabel = new JLabel();
  JLabel specialtiesLabel = new JLabel();
  JLabel provinceLabel = new JLabel();
  JLabel cityLabel = new JLabel();
  JTextField lawyerNameField = new JTextField();
  JTextField lawOfficeField = new JTextField();
  /**
   * Holds every filter input, placed at fixed pixel positions by its XY layout rather than sized
   * by a layout manager.
   */
  JPanel criteriaPanel = new JPanel();
  XYLayout criteriaLayout = new XYLayout();
  JLabel lawOfficeLabel = new JLabel();
  JTextField specialtyField = new JTextField();
  /**
   * Editable, so a user can type a province when the selected country has no province list; its
   * contents are replaced whenever the country changes.
   */
  JComboBox provinceCombo = new JComboBox();
  JLabel eduLevelLabel = new JLabel();
  JLabel qualificationLabel = new JLabel();
  JComboBox eduLevelCombo = new JComboBox();
  JComboBox qualificationCombo = new JComboBox();
  JScrollPane resultScroll = new JScrollPane();
  JButton callButton = new JButton();
  JButton bookmarkButton = new JButton();
  JButton detailButton = new JButton();
  JdbTable resultTable = new JdbTable();
  JLabel priceLabel = new JLabel();
  JLabel currencyLabel = new JLabel();
  JLabel evaluationLabel = new JLabel();
  JLabel countryLabel = new JLabel();
  JComboBox countryCombo = new JComboBox();
  JLabel fieldLabel = new JLabel();
  /**
   * Editable, but buildCriteria sends only its selected index, so typed text that matches no list
   * entry goes out as -1.
   */
  JComboBox priceCombo = new JComboBox();
  JComboBox currencyCombo = new JComboBox();
  JComboBox evaluationCombo = new JComboBox();
  JButton searchButton = new JButton();
  /**
   * Editable and refilled only for a specific country and province pair; otherwise it stays empty
   * and the user may type a city.
   */
  JComboBox cityCombo = new JComboBox();
  JComboBox fieldCombo = new JComboBox();
  JPanel resultPanel = new JPanel();
  ButtonGroup buttonGroup = new ButtonGroup();
  BorderLayout resultLayout = new BorderLayout();
  JLabel perMinuteLabel = new JLabel();
  JLabel noteLabel = new JLabel();
  JButton nextPageButton = new JButton();
  JButton prevPageButton = new JButton();
  /**
   * Latest non-null page reply from the server; null until the first search succeeds. The paging
   * handlers dereference it, so the arrow buttons start disabled and are enabled only after this
   * is set.
   */
  PageDto currentPage = null;
  /**
   * Criteria of the most recent search that passed validation, assigned before the request is
   * sent. Paging uses these criteria rather than the current field contents, so edits made after a
   * search don't affect the pages shown.
   */
  LawyerDto lastCriteria = null;
  /**
   * Local dataset that only rows added by fillResultTable populate; the table displays it
   * directly.
   */
  QueryDataSet resultData = new QueryDataSet();
  /**
   * Each column is addressed elsewhere by its column name string, such as "LawyerID" or "Price" in
   * fillResultTable and fillCalcFields, so a rename must be made in all those places.
   */
  Column nameColumn = new Column();
  Column subjectColumn = new Column();
  Column fieldColumn = new Column();
  Column sexColumn = new Column();
  Column priceColumn = new Column();
  Column evaluationColumn = new Column();
  Column currencyColumn = new Column();
  Column spareColumn = new Column();
  Column countryColumn = new Column();
  Column cityColumn = new Column();
  Column provinceColumn = new Column();
  Column lawOfficeColumn = new Column();
  Column reserveColumn = new Column();
  Column qualificationColumn = new Column();
  Column eduLevelColumn = new Column();
  Column consultPlanColumn = new Column();
  Column lawyerIdColumn = new Column();
  JButton closeButton = new JButton();
  JComboBox sexCombo = new JComboBox();
  JLabel sexLabel = new JLabel();
  /**
   * The four text columns below are calculated columns; their values come from fillCalcFields, not
   * from fillResultTable.
   */
  Column sexTextColumn = new Column();
  Column fieldTextColumn = new Column();
  Column evaluationTextColumn = new Column();
  Column priceTextColumn = new Column();
  JLabel slashLabel = new JLabel();
  /**
   * Shows the 1-based page currently loaded, or 0 when the last search found no pages.
   */
  JLabel currentPageLabel = new JLabel();
  JLabel totalPagesLabel = new JLabel();
  JLabel currencyPageLabel = new JLabel();
  JButton helpButton = new JButton();



  /**
   * The main frame is passed as owner so the modal dialog stays over it. If jbInit throws, the
   * exception is printed and initComboBoxes and pack are skipped, leaving a partly built dialog.
   */
  public LawyerSearchDialog () {
    super(EerayDM.getDM().getMainFrame());

    try {
      jbInit();
      initComboBoxes();
      pack();
    } catch(Exception exception) {
      exception.printStackTrace(System.err);
    }
  }

  /**
   * Fills the fixed-choice combos from EerayConstants. buildCriteria sends most of these combos'
   * selected indices, so the item order set here is what the server receives. Province and city
   * are not filled here; the country and province change handlers fill them.
   */
  void initComboBoxes() {
    EerayConstants.initCountry(countryCombo);

    EerayConstants.initField_Of_Lawyer(fieldCombo);

    EerayConstants.initSex(sexCombo);

    EerayConstants.initPrice(priceCombo);

    EerayConstants.initEduLevel(eduLevelCombo);

    EerayConstants.initQualification(qualificationCombo);

    EerayConstants.initCurrency(currencyCombo);

    EerayConstants.initEvaluation(evaluationCombo);
  }

  private void jbInit() throws Exception {
    // One font from the i18n client is applied to every text component so localized captions
    // render consistently.
    Font zhFont = I18nClient.getDM().getFont();

    String dir = System.getProperty("user.dir");

    // The paging icons are read as resources from a jar in the process's working directory.
    ImageIcon prev = new ImageIcon(new URL(
      "jar:file:" + dir + "/eerayQuanoTecBase.jar!/pelreVo/"
      + "sbuttons/go_back.gif"));
    ImageIcon next = new ImageIcon(new URL(
      "jar:file:" + dir + "/eerayQuanoTecBase.jar!/pelreVo/"
      + "sbuttons/go_forward.gif"));

    // searchButton
    searchButton.setBackground(Color.pink);
    searchButton.setFont(zhFont);
    searchButton.setText(I18nClient.getDM().getKey("Search"));
    // The Search button is also made the root pane's default button further down, so Enter in any
    // field runs the same search.
    searchButton.addActionListener(new SearchListener(this));
    // mainPanel
    mainPanel.setLayout(mainLayout);
    lawyerNameLabel.setFont(zhFont);
    lawyerNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    lawyerNameLabel.setText(I18nClient.getDM().getKey("LawyerName"));
    specialtiesLabel.setFont(zhFont);
    specialtiesLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    specialtiesLabel.setText(I18nClient.getDM().getKey("Specialties"));
    provinceLabel.setFont(zhFont);
    provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    provinceLabel.setText(I18nClient.getDM().getKey("Province"));
    cityLabel.setFont(zhFont);
    cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    cityLabel.setText(I18nClient.getDM().getKey("City"));
    criteriaPanel.setFont(zhFont);
    criteriaPanel.setBorder(BorderFactory.createEtchedBorder());
    criteriaPanel.setPreferredSize(new Dimension(500, 213));
    criteriaPanel.setLayout(criteriaLayout);
    lawOfficeLabel.setFont(zhFont);
    lawOfficeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    lawOfficeLabel.setText(I18nClient.getDM().getKey("LawOfficeName"));
    eduLevelLabel.setFont(zhFont);
    eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
    qualificationLabel.setFont(zhFont);
    qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    qualificationLabel.setText(I18nClient.getDM().getKey("LawyerQualification"));

    lawyerNameField.setFont(zhFont);
    lawyerNameField.setToolTipText(I18nClient.getDM().getKey("InputLawyerName"));

    lawyerNameField.setText("");
    lawOfficeField.setFont(zhFont);
    lawOfficeField.setToolTipText(
      I18nClient.getDM().getKey("InputLawofficeName"));
    lawOfficeField.setText("");
    // callButton
    callButton.setFont(zhFont);
    callButton.setMargin(new Insets(2, 2, 2, 2));
    callButton.setText(I18nClient.getDM().getKey("Call"));
    callButton.addActionListener(new EventDelegateListener(this));
    // bookmarkButton
    bookmarkButton.setFont(zhFont);
    bookmarkButton.setMargin(new Insets(2, 2, 2, 2));
    bookmarkButton.setText(I18nClient.getDM().getKey("AddToBookmark"));
    bookmarkButton.addActionListener(new PeerStatusListener(this));
    // detailButton
    detailButton.setFont(zhFont);
    detailButton.setMargin(new Insets(2, 2, 2, 2));
    detailButton.setText(I18nClient.getDM().getKey("DetailInfo"));
    detailButton.addActionListener(new ShowDetailListener(this));
    priceLabel.setFont(zhFont);
    priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    priceLabel.setText(I18nClient.getDM().getKey("Price"));
    currencyLabel.setFont(zhFont);
    currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    currencyLabel.setText(I18nClient.getDM().getKey("Currency"));
    evaluationLabel.setFont(zhFont);
    evaluationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    evaluationLabel.setText(I18nClient.getDM().getKey("Evaluation"));
    countryLabel.setFont(zhFont);
    countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    countryLabel.setText(I18nClient.getDM().getKey("Country"));
    fieldLabel.setFont(zhFont);
    fieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    fieldLabel.setText(I18nClient.getDM().getKey("Field"));
    resultPanel.setBorder(BorderFactory.createEtchedBorder());
    resultPanel.setPreferredSize(new Dimension(454, 200));
    resultPanel.setLayout(resultLayout);
    specialtyField.setFont(zhFont);
    specialtyField.setToolTipText(
      I18nClient.getDM().getKey("SelectSpecialtie"));

    specialtyField.setEditable(true);
    fieldCombo.setFont(zhFont);
    fieldCombo.setToolTipText(I18nClient.getDM().getKey("SelectField"));

    eduLevelCombo.setFont(zhFont);
    eduLevelCombo.setToolTipText(I18nClient.getDM().getKey("SelectEduLevel"));

    priceCombo.setFont(zhFont);
    priceCombo.setToolTipText(I18nClient.getDM().getKey("SelectConsultPrice"));

    priceCombo.setEditable(true);
    qualificationCombo.setFont(zhFont);
    qualificationCombo.setToolTipText(
      I18nClient.getDM().getKey("SelectDoctorQualification"));

    perMinuteLabel.setFont(zhFont);
    perMinuteLabel.setHorizontalAlignment(SwingConstants.LEFT);
    perMinuteLabel.setText(I18nClient.getDM().getKey("PerMinute"));
    evaluationCombo.setFont(zhFont);
    evaluationCombo.setToolTipText(
      I18nClient.getDM().getKey("AverageEvaluation"));

    cityCombo.setToolTipText(I18nClient.getDM().getKey("SelectCity"));

    countryCombo.setToolTipText(I18nClient.getDM().getKey("SelectCountry"));

    // These two listeners form the country to province to city cascade handled by onCountryChanged
    // and onProvinceChanged.
    countryCombo.addActionListener(new CountryChangedListener(this));
    provinceCombo.addActionListener(new ProvinceChangedListener(this));
    currencyCombo.setFont(zhFont);
    currencyCombo.setToolTipText(I18nClient.getDM().getKey("SelectCurrency"));


    countryCombo.setFont(zhFont);
    cityCombo.setFont(zhFont);
    cityCombo.setEditable(true);
    provinceCombo.setFont(zhFont);
    provinceCombo.setToolTipText(I18nClient.getDM().getKey("SelectProvince"));

    provinceCombo.setEditable(true);
    noteLabel.setFont(zhFont);
    noteLabel.setText(
      I18nClient.getDM().getKey("NoteInputMoreLawyerCondition"));
    mainPanel.setFont(zhFont);
    mainPanel.setPreferredSize(new Dimension(650, 570));

    resultScroll.setFont(zhFont);
    resultTable.setFont(zhFont);
    resultTable.getTableHeader().setFont(zhFont);
    resultTable.setAutoResizeMode(JdbTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

    // Binds the table to resultData, so the table's rows and visible columns follow the dataset's
    // rows and column visibility.
    resultTable.setDataSet(resultData);
    // Both arrows stay disabled until search finds more than one page, because the paging handlers
    // need currentPage to be set.
    nextPageButton.setEnabled(false);
    nextPageButton.setFont(zhFont);
    nextPageButton.setText("");
    nextPageButton.setIcon(next);
    nextPageButton.addActionListener(new NextPageListener(this));
    prevPageButton.setEnabled(false);
    prevPageButton.setFont(zhFont);
    prevPageButton.setIcon(prev);
    prevPageButton.setText("");
    prevPageButton.addActionListener(new PrevPageListener(this));
    nameColumn.setCaption(I18nClient.getDM().getKey("LawyerNameCaption"));

    // Visible columns get preferred ordinals 0 to 5: name, strSex, Subject, strField, strPrice and
    // strEvaluation. Every hidden raw column gets 6 or higher, so the table shows those six
    // columns in that order.
    nameColumn.setColumnName("NetName");
    nameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    nameColumn.setPreferredOrdinal(0);
    nameColumn.setServerColumnName("NewColumn1");
    nameColumn.setSqlType(0);
    nameColumn.setEditable(false);
    sexColumn.setCaption(I18nClient.getDM().getKey("SexCaption"));
    sexColumn.setColumnName("Sex");
    sexColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    sexColumn.setPreferredOrdinal(15);
    sexColumn.setServerColumnName("NewColumn1");
    sexColumn.setSqlType(0);
    // The raw numeric sex code stays in the row for the calculation step but is hidden; its text
    // form in strSex is shown instead.
    sexColumn.setVisible(0);
    // Calc type 1 marks this as a calculated column, whose value is filled by the dataset's
    // calc-fields listener rather than stored by fillResultTable.
    sexTextColumn.setCalcType(1);
    sexTextColumn.setCaption(I18nClient.getDM().getKey("SexCaption"));
    sexTextColumn.setColumnName("strSex");
    sexTextColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    sexTextColumn.setPreferredOrdinal(1);
    sexTextColumn.setServerColumnName("NewColumn1");
    sexTextColumn.setSqlType(0);
    sexTextColumn.setEditable(false);
    subjectColumn.setCaption(I18nClient.getDM().getKey("SpecialityCaption"));
    subjectColumn.setColumnName("Subject");
    subjectColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    subjectColumn.setPreferredOrdinal(2);
    subjectColumn.setServerColumnName("NewColumn2");
    subjectColumn.setSqlType(0);
    subjectColumn.setEditable(false);
    fieldColumn.setCaption(I18nClient.getDM().getKey("FieldCaption"));
    fieldColumn.setColumnName("Field");
    fieldColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    fieldColumn.setPreferredOrdinal(16);
    fieldColumn.setServerColumnName("NewColumn3");
    fieldColumn.setSqlType(0);
    fieldColumn.setVisible(0);
    fieldTextColumn.setCalcType(1);
    fieldTextColumn.setCaption(I18nClient.getDM().getKey("FieldCaption"));
    fieldTextColumn.setColumnName("strField");
    fieldTextColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    fieldTextColumn.setPreferredOrdinal(3);
    fieldTextColumn.setServerColumnName("NewColumn2");
    fieldTextColumn.setSqlType(0);
    fieldTextColumn.setEditable(false);

    priceColumn.setCaption(I18nClient.getDM().getKey("PricePerMinuteCaption"));
    priceColumn.setColumnName("Price");
    priceColumn.setDataType(com.borland.dx.dataset.Variant.DOUBLE);
    priceColumn.setPreferredOrdinal(18);
    priceColumn.setServerColumnName("NewColumn5");
    priceColumn.setSqlType(0);
    priceColumn.setVisible(0);
    priceTextColumn.setCalcType(1);
    priceTextColumn.setCaption(
      I18nClient.getDM().getKey("PricePerMinuteCaption"));
    priceTextColumn.setColumnName("strPrice");
    priceTextColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    priceTextColumn.setEditable(false);
    priceTextColumn.setPreferredOrdinal(4);
    priceTextColumn.setServerColumnName("NewColumn1");
    priceTextColumn.setSqlType(0);
    currencyColumn.setCaption(I18nClient.getDM().getKey("CurrencyCaption"));
    currencyColumn.setColumnName("Currency");
    currencyColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    currencyColumn.setPreferredOrdinal(19);
    currencyColumn.setVisible(0);
    currencyColumn.setServerColumnName("NewColumn5");
    currencyColumn.setSqlType(0);
    priceColumn.setEditable(false);
    evaluationColumn.setCaption(I18nClient.getDM().getKey("Evaluation"));
    evaluationColumn.setColumnName("Evaluation");
    evaluationColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    evaluationColumn.setPreferredOrdinal(17);
    evaluationColumn.setServerColumnName("NewColumn6");
    evaluationColumn.setSqlType(0);
    evaluationColumn.setVisible(0);
    evaluationTextColumn.setCalcType(1);
    evaluationTextColumn.setCaption(
      I18nClient.getDM().getKey("EvaluationCaption"));
    evaluationTextColumn.setColumnName("strEvaluation");
    evaluationTextColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    evaluationTextColumn.setPreferredOrdinal(5);
    evaluationTextColumn.setEditable(false);
    evaluationTextColumn.setServerColumnName("NewColumn1");
    evaluationTextColumn.setSqlType(0);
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
    provinceColumn.setCaption(I18nClient.getDM().getKey("Province"));
    provinceColumn.setColumnName("Province");
    provinceColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    provinceColumn.setPreferredOrdinal(8);
    provinceColumn.setTableName("");
    provinceColumn.setVisible(0);
    provinceColumn.setServerColumnName("NewColumn3");
    provinceColumn.setSqlType(0);
    lawOfficeColumn.setCaption(I18nClient.getDM().getKey("LawOfficeNameCaption"));
    lawOfficeColumn.setColumnName("LawofficeName");
    lawOfficeColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    lawOfficeColumn.setPreferredOrdinal(9);
    lawOfficeColumn.setVisible(0);
    lawOfficeColumn.setServerColumnName("NewColumn4");
    lawOfficeColumn.setSqlType(0);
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
    lawyerIdColumn.setCaption(I18nClient.getDM().getKey("LawyerID"));
    lawyerIdColumn.setColumnName("LawyerID");
    lawyerIdColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    lawyerIdColumn.setPreferredOrdinal(14);
    // Kept hidden but required, because selectedLawyer reads this value to map a table row back to
    // its LawyerDto.
    lawyerIdColumn.setVisible(0);
    lawyerIdColumn.setServerColumnName("NewColumn1");
    lawyerIdColumn.setSqlType(0);
    // Modal, so a caller's setVisible(true) blocks until closeDialog disposes the window.
    setModal(true);
    setResizable(false);
    setTitle(I18nClient.getDM().getKey("LawyerResSearch"));
    closeButton.setFont(zhFont);
    closeButton.setMargin(new Insets(2, 2, 2, 2));
    closeButton.setText(I18nClient.getDM().getKey("Close"));
    closeButton.addActionListener(new CloseDialogListener(this));
    sexCombo.setFont(zhFont);
    sexCombo.setToolTipText(I18nClient.getDM().getKey("SelectSex"));
    sexLabel.setFont(zhFont);
    sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sexLabel.setText(I18nClient.getDM().getKey("Sex"));
    // Registers the listener that computes the calculated text columns for each row of resultData.
    resultData.addCalcFieldsListener(new CalcFieldsAdapter(this));
    slashLabel.setFont(zhFont);
    slashLabel.setText("/");
    currentPageLabel.setFont(zhFont);
    currentPageLabel.setBorder(null);
    currentPageLabel.setOpaque(true);
    currentPageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    // Both page labels start at "0" to show that no search has run.
    currentPageLabel.setText("0");
    totalPagesLabel.setFont(zhFont);
    totalPagesLabel.setBorder(null);
    totalPagesLabel.setOpaque(true);
    totalPagesLabel.setHorizontalAlignment(SwingConstants.CENTER);
    totalPagesLabel.setText("0");
    currencyPageLabel.setFont(zhFont);
    currencyPageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    currencyPageLabel.setText(I18nClient.getDM().getKey("CurrencyPage"));
    helpButton.setFont(zhFont);
    helpButton.setText("?");
    helpButton.addActionListener(new SearchCallListener(this));
    this.getContentPane().add(mainPanel);
    resultPanel.add(resultScroll, BorderLayout.CENTER);
    mainPanel.add(searchButton, new XYConstraints(16, 264, 85, -1));
    resultScroll.getViewport().add(resultTable, null);
    mainPanel.add(resultPanel, new XYConstraints(18, 299, 608, 215));
    mainPanel.add(criteriaPanel, new XYConstraints(18, 30, 608, 225));
    criteriaPanel.add(specialtiesLabel, new XYConstraints(274, 11, 127, -1));
    criteriaPanel.add(specialtyField, new XYConstraints(404, 9, 139, 23));
    criteriaPanel.add(fieldLabel, new XYConstraints(274, 41, 127, -1));
    criteriaPanel.add(qualificationLabel, new XYConstraints(274, 71, 127, -1));
    criteriaPanel.add(currencyLabel, new XYConstraints(274, 131, 127, -1));
    criteriaPanel.add(priceLabel, new XYConstraints(274, 161, 127, -1));
    criteriaPanel.add(perMinuteLabel, new XYConstraints(504, 161, 94, -1));
    criteriaPanel.add(evaluationLabel, new XYConstraints(274, 191, 127, -1));
    criteriaPanel.add(countryCombo, new XYConstraints(118, 9, 135, 23));
    criteriaPanel.add(provinceCombo, new XYConstraints(118, 39, 136, 23));
    criteriaPanel.add(cityCombo, new XYConstraints(118, 69, 136, 23));
    criteriaPanel.add(lawyerNameField, new XYConstraints(118, 129, 135, 23));
    criteriaPanel.add(sexCombo, new XYConstraints(118, 189, 75, 23));
    criteriaPanel.add(countryLabel, new XYConstraints(2, 11, 108, -1));
    criteriaPanel.add(provinceLabel, new XYConstraints(2, 41, 108, -1));
    criteriaPanel.add(cityLabel, new XYConstraints(2, 71, 108, -1));
    criteriaPanel.add(lawOfficeLabel, new XYConstraints(2, 101, 108, -1));
    criteriaPanel.add(lawyerNameLabel, new XYConstraints(2, 131, 108, -1));
    criteriaPanel.add(eduLevelLabel, new XYConstraints(2, 161, 108, -1));
    criteriaPanel.add(sexLabel, new XYConstraints(2, 191, 108, -1));
    mainPanel.add(callButton, new XYConstraints(43, 524, 118, -1));
    criteriaPanel.add(fieldCombo, new XYConstraints(404, 39, 139, 23));
    criteriaPanel.add(priceCombo, new XYConstraints(404, 159, 93, 23));
    criteriaPanel.add(currencyCombo, new XYConstraints(404, 129, 93, 23));
    criteriaPanel.add(evaluationCombo, new XYConstraints(404, 189, 93, 23));
    criteriaPanel.add(lawOfficeField, new XYConstraints(118, 99, 248, 23));
    mainPanel.add(currencyPageLabel, new XYConstraints(294, 268, 128, -1));
    mainPanel.add(prevPageButton, new XYConstraints(429, 265, -1, -1));
    mainPanel.add(currentPageLabel, new XYConstraints(491, 266, 34, 22));
    mainPanel.add(slashLabel, new XYConstraints(526, 267, -1, -1));
    mainPanel.add(totalPagesLabel, new XYConstraints(532, 266, 34, 22));
    mainPanel.add(nextPageButton, new XYConstraints(575, 265, -1, -1));
    mainPanel.add(bookmarkButton, new XYConstraints(205, 524, 118, -1));
    mainPanel.add(detailButton, new XYConstraints(367, 524, 118, -1));
    mainPanel.add(closeButton, new XYConstraints(576, 524, -1, -1));
    mainPanel.add(noteLabel, new XYConstraints(19, 9, 527, -1));
    criteriaPanel.add(qualificationCombo, new XYConstraints(404, 69, 147, 23));
    criteriaPanel.add(helpButton, new XYConstraints(554, 69, 42, 23));
    criteriaPanel.add(eduLevelCombo, new XYConstraints(118, 159, 172, 23));
    // Makes Enter anywhere in the dialog trigger the Search button.
    this.getRootPane().setDefaultButton(searchButton);
    // The array order here does not control display order; the preferred ordinals set above do.
    // The calculated columns must be included here so that fillCalcFields can write strSex,
    // strField, strEvaluation and strPrice.
    resultData.setColumns(new Column[] {nameColumn, subjectColumn, fieldColumn,
    sexColumn, priceColumn, evaluationColumn, currencyColumn, countryColumn,
    cityColumn, provinceColumn, lawOfficeColumn, qualificationColumn,
    eduLevelColumn, consultPlanColumn, lawyerIdColumn, sexTextColumn,
    fieldTextColumn, evaluationTextColumn, priceTextColumn});
  }

  /**
   * Fails silently when validation fails, since validateCriteria has already shown its warning. A
   * null reply returns without changing the labels, buttons or table. A RemoteException is shown
   * to the user with the "SearchError" key.
   */
  void search(ActionEvent e) {
    if (!validateCriteria()) return;
    lastCriteria = buildCriteria();

    int page = 1;

    try {
      PageDto reply = ServiceStubRegistry.getInstance().getLawyerManage2().
          findLawyers(page, lastCriteria);
      AppLog.debug(reply);
      if (reply == null) {
        return;
      }
      currentPage = reply;
    } catch (RemoteException ex) {
      I18nClient.getDM().showException(this, ex, "SearchError");
      return;
    }

    // Resets both arrows before enabling next from the new total. For example, totalPages 3 gives
    // labels 1/3 with next enabled and prev disabled; totalPages 1 gives 1/1 with both disabled;
    // totalPages 0 gives 0/0 with both disabled.
    nextPageButton.setEnabled(false);
    prevPageButton.setEnabled(false);
    int totalPages = currentPage.getTotalPages();
    if (totalPages != 0) {
      currentPageLabel.setText("1");
    } else {
      currentPageLabel.setText("0");
    }
    if ( totalPages > page) {
      nextPageButton.setEnabled(true);
    }
    totalPagesLabel.setText(currentPage.getTotalPages() + "");

    // loadPage sends its own request for page 1 and fills the table from that reply, replacing
    // currentPage again.
    loadPage(page, lastCriteria);
  }

  /**
   * currentPage is replaced only by a non-null reply. On a null reply or a RemoteException it
   * keeps the same object, and showPrevPage and showNextPage detect a failed load by comparing
   * that reference.
   */
  private void loadPage(int page, LawyerDto criteria) {
    try {
      PageDto reply = ServiceStubRegistry.getInstance().
      getLawyerManage2().findLawyers(page, criteria);
      AppLog.debug(reply);
      if (reply == null) {
        return;
      }
      currentPage = reply;
      fillResultTable(currentPage.getRecords());
    } catch (RemoteException e) {
      I18nClient.getDM().showException(this, e, "SearchError");
    }
  }

  /**
   * Clears the dataset and adds one row per record, so an empty array leaves an empty table. Each
   * element is cast to LawyerDto, and the array itself must not be null.
   */
  private void fillResultTable(Object[] lawyers) {
    resultData.open();
    resultData.deleteAllRows();
    for (int i = 0; i < lawyers.length; i++) {
      LawyerDto lawyer = (LawyerDto)lawyers[i];
      DataRow row = new DataRow(resultData);
      row.setString("City", lawyer.getCity());
      row.setInt("Country", lawyer.getCountry());
      row.setInt("EduLevel", lawyer.getEduLevel());
      // The average evaluation is cast to int, so a fractional average such as 3.7 is stored as 3
      // before fillCalcFields turns it into text.
      row.setInt("Evaluation", (int)lawyer.getAverageEvaluation());
      row.setString("NetName", lawyer.getNetName());
      row.setInt("Sex", lawyer.getSex());
      row.setDouble("Price", lawyer.getPrice());
      row.setInt("Currency", lawyer.getCurrency());
      row.setString("Province", lawyer.getProvince());
      row.setInt("Qualification", lawyer.getQualification());
      row.setString("LawofficeName", lawyer.getLawOfficeName());
      row.setString("Subject", lawyer.getSubject());
      row.setInt("Field", lawyer.getField());
      row.setInt("LawyerID", lawyer.getLawyerID());
      row.setString("ConsultPlan", lawyer.getConsultPlan());
      resultData.addRow(row);
    }
  }

  /**
   * Checks only for missing location input and stops at the first failure. A country must be
   * selected. The province passes either with a selected index or with non-empty typed text; for
   * example, index -1 with typed text "X" passes. On failure, the failing combo's tooltip is used
   * as the warning message.
   */
  boolean validateCriteria() {
    JComponent component = null;
    int selectedIndex;

    if (countryCombo.getSelectedIndex() == -1) {
      component = countryCombo;
    }
    else if ( (selectedIndex = provinceCombo.getSelectedIndex()) == -1
        && (provinceCombo.getSelectedItem() == null
            || provinceCombo.getSelectedItem().toString().length() == 0)) {
      component = provinceCombo;
    }
    else if ( (selectedIndex = cityCombo.getSelectedIndex()) == -1) {
    }

    if (component != null) {
      Object[] options = {I18nClient.getDM().getKey("Ok")};
      // The single custom "Ok" option replaces the buttons that YES_NO_OPTION would give, so the
      // user sees one acknowledgement button.
      JOptionPane.showOptionDialog(
          EerayDM.getDM().getMainFrame(),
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
   * Clears both dependent combos whenever a real country is selected. A province list is loaded
   * only for country index 1; for any other country both combos stay empty and editable for typed
   * input. A selection of -1 leaves them untouched.
   */
  void onCountryChanged(ActionEvent e) {
    int selectedIndex = countryCombo.getSelectedIndex();
    if (selectedIndex == -1) {
      return;
    }
    provinceCombo.removeAllItems();
    cityCombo.removeAllItems();
    if (selectedIndex == 1) {
      EerayConstants.initProvince(selectedIndex, provinceCombo);
    }
  }
  /**
   * Loads cities only when country index 1 and a province at index greater than 0 are selected.
   * Province index 0 still clears the city list but loads nothing.
   */
  void onProvinceChanged(ActionEvent  e) {
    int selectedIndex = countryCombo.getSelectedIndex();
    if (selectedIndex == -1) {
      return;
    }
    int selectedIndex1 = provinceCombo.getSelectedIndex();
    if (selectedIndex1 == -1) {
      return;
    }
    cityCombo.removeAllItems();
    if (selectedIndex == 1 && selectedIndex1 > 0) {
      EerayConstants.initCity(selectedIndex1, cityCombo);
    }

  }
  /**
   * City and province are sent as the selected or typed text, cast to String, and may be null when
   * nothing is chosen. Every other combo is sent as its selected index, so the server reads those
   * positions in EerayConstants order. Only the lawyer name is trimmed; the office and subject
   * text are sent as typed.
   */
  private LawyerDto buildCriteria() {
    LawyerDto lawyerCondition = new LawyerDto();

    lawyerCondition.setCity( (String)cityCombo.getSelectedItem());
    lawyerCondition.setCountry(countryCombo.getSelectedIndex());
    lawyerCondition.setEduLevel(eduLevelCombo.getSelectedIndex());
    lawyerCondition.setAverageEvaluation(evaluationCombo.
                                         getSelectedIndex());
    lawyerCondition.setNetName(lawyerNameField.getText().trim());
    lawyerCondition.setSex(sexCombo.getSelectedIndex());
    lawyerCondition.setPrice(priceCombo.getSelectedIndex());
    lawyerCondition.setProvince( (String)provinceCombo.getSelectedItem());
    lawyerCondition.setQualification(qualificationCombo.getSelectedIndex());
    lawyerCondition.setLawOfficeName(lawOfficeField.getText());
    lawyerCondition.setCurrency(currencyCombo.getSelectedIndex());
    lawyerCondition.setField(fieldCombo.getSelectedIndex());
    lawyerCondition.setSubject(specialtyField.getText());

    return lawyerCondition;
  }

  /**
   * For example, going back from page 2 of 3 loads page 1, disables prev, sets the label to 1 and
   * enables next. A target of 0 or less returns without a request.
   */
  public void showPrevPage(ActionEvent e) {
    int page = currentPage.getPage() - 1;
    if (page <= 0) {
      return;
    }
    PageDto before = currentPage;
    loadPage(page, lastCriteria);
    if (currentPage == before) {
      return;
    }
    if (page == 1) {
      // 第一页不能 "<-"
      prevPageButton.setEnabled(false);
    }
    // The label changes only after the request succeeds. If the request fails or returns null, the
    // label and the table both keep the previous page.
    currentPageLabel.setText(page + "");
    nextPageButton.setEnabled(true);
  }
  /**
   * The total is read again from the new reply after loading. For example, going forward from page
   * 2 of 3 loads page 3, disables next because 3 equals the total, sets the label to 3 and enables
   * prev.
   */
  public void showNextPage(ActionEvent e) {
    int page = currentPage.getPage() + 1;
    if (page > currentPage.getTotalPages()) {
      return;
    }
    PageDto before = currentPage;
    loadPage(page, lastCriteria);
    if (currentPage == before) {
      return;
    }
    if (page == currentPage.getTotalPages()) {
      // 最后一页不能 ->"
      nextPageButton.setEnabled(false);
    }
    currentPageLabel.setText(page + "");
    prevPageButton.setEnabled(true);
  }

  /**
   * Does nothing without a selected row or a matching record on the current page. The bookmark's
   * reserved field holds the localized "Lawyer" label, and its IDs and IM details are copied from
   * the record.
   */
  public void addToBookmark(ActionEvent e) {
    if (resultTable.getSelectedRow() == -1) {
      return;
    }
    LawyerDto selectedLawyer = selectedLawyer();
    if (selectedLawyer == null) {
      return;
    }
    BookmarkDto bm = new BookmarkDto ();
    bm.setReserved(I18nClient.getDM().getKey("Lawyer"));

    bm.setUserId(selectedLawyer.getLawyerID());
    bm.setNetName(selectedLawyer.getNetName());
    bm.setRole(selectedLawyer.getRole());
    bm.setEerayId(selectedLawyer.getEerayID());
    bm.setImIds(selectedLawyer.getImIDs());
    bm.setImMark(selectedLawyer.getImMark());
    bm.setImPriority(selectedLawyer.getImPriority());

    // With no logged-in user the method returns here, so neither the bookmark nor the session is
    // created even though the DTO was built.
    if (EerayDM.getDM().getCurrentUser() == null) {
    	return;
    }
    BookmarkList.getBM().addBookmarkDto(bm);

    Vector ids = new Vector();
    ids.add(selectedLawyer.getEerayID());
    // After bookmarking, this opens a call session to the selected lawyer's eeray ID. A session
    // failure is printed and shown, and the bookmark stays added.
    MagicCall call = new MagicCall(EerayDM.getDM().getLoginId(), ids , "no Description");
    try {
		EerayDM.getDM().commPlatform.createSession(call).openSession();
	} catch (MagicSessionException e1) {
		e1.printStackTrace();
		JOptionPane.showMessageDialog(this, e1.getMessage(),
		    I18nClient.getDM().getKey("Call"), JOptionPane.ERROR_MESSAGE);
	}
  }
  

  /**
   * Shares the selection, DTO and current-user steps with addToBookmark and also adds the
   * bookmark. It then asks the communication platform for the peer status of the same eeray ID,
   * and the call's result is not used here.
   */
  public void checkPeerStatus(ActionEvent e) {
	    if (resultTable.getSelectedRow() == -1) {
	      return;
	    }

	    LawyerDto selectedLawyer = selectedLawyer();
	    if (selectedLawyer == null) {
	      return;
	    }
	    BookmarkDto bm = new BookmarkDto ();
	    bm.setReserved(I18nClient.getDM().getKey("Lawyer"));

	    bm.setUserId(selectedLawyer.getLawyerID());
	    bm.setNetName(selectedLawyer.getNetName());
	    bm.setRole(selectedLawyer.getRole());
	    bm.setEerayId(selectedLawyer.getEerayID());
	    bm.setImIds(selectedLawyer.getImIDs());
	    bm.setImMark(selectedLawyer.getImMark());
	    bm.setImPriority(selectedLawyer.getImPriority());

	    if (EerayDM.getDM().getCurrentUser() == null) {
	    	return;
	    }
	    BookmarkList.getBM().addBookmarkDto(bm);

	    EerayDM.getDM().commPlatform.queryPeerStatus(bm.getEerayId());
	    
	    
	  }
 

  /**
   * Opens a detail dialog for the selected record, centered on screen; without a selection or a
   * matching record it does nothing.
   */
  public void showDetail(ActionEvent e) {
    if (resultTable.getSelectedRow() == -1) {
      return;
    }
    LawyerDto selectedLawyer = selectedLawyer();
    if (selectedLawyer == null) {
      return;
    }
    LawyerDetailDialog lawyerDetailDialog = new LawyerDetailDialog(
        selectedLawyer);
    Tools.center(lawyerDetailDialog);
    lawyerDetailDialog.setVisible(true);
  }


  /**
   * Returns null when no row is selected or when no record on the current page has the row's
   * LawyerID. Otherwise it returns the first record that matches; for example, a row holding
   * LawyerID 57 returns the record whose getLawyerID() is 57. goToRow also moves the dataset's
   * current-row cursor.
   */
  private LawyerDto selectedLawyer() {
    LawyerDto selectedLawyer = null;
    int index = resultTable.getSelectedRow();
    if (index != -1) {
      // The selected table row is matched to the current page's records by its LawyerID, so the
      // match holds even when the table is sorted or filtered.
      resultData.goToRow(index);
      int lawyerId = resultData.getInt("LawyerID");
      Object[] records = currentPage.getRecords();
      for (int i = 0; i < records.length; i++) {
        if (((LawyerDto)records[i]).getLawyerID() == lawyerId) {
          selectedLawyer = (LawyerDto)records[i];
          break;
        }
      }
    }
    return selectedLawyer;
  }

  /**
   * Disposing ends the modal loop, so the call that showed this dialog returns.
   */
  public void closeDialog(ActionEvent e) {
    this.dispose();
  }

  /**
   * Computes the four display strings for a row from its raw codes: sex, field and evaluation go
   * through EerayConstants lookups, and price is joined with a currency code. The boolean argument
   * is not read.
   */
  public void fillCalcFields(ReadRow readRow, DataRow datarow,
                             boolean flag) {
    int sex = readRow.getInt("Sex");
    int field_of_lawyer = readRow.getInt("Field");
    int evaluation = readRow.getInt("Evaluation");

    String strSex = EerayConstants.strSex(sex);
    String strField_of_lawyer = EerayConstants.
                                 strFieldofLawyer(field_of_lawyer);
    double price = readRow.getDouble("Price");

    String CurrencyCode = 
            EerayConstants.strCurrency(readRow.getInt(
            "Currency"));

    if (CurrencyCode.length() == 0) {
      // no currency on the row: fall back to currency code 1
      CurrencyCode = EerayConstants.strCurrency(1);
    }

    // The price uses Java's default double formatting, so a price of 2 with currency code C gives
    // "2.0 C".
    String strPrice = price + " " + CurrencyCode;
    datarow.setString("strSex", strSex);
    datarow.setString("strField", strField_of_lawyer);
    datarow.setString("strEvaluation",
                      EerayConstants.strEvaluation(evaluation));
    datarow.setString("strPrice", strPrice);

  }

  /**
   * Opens the professional-title dialog centered on screen; the dialog gets no data from this
   * search window.
   */
  public void showHelp(ActionEvent e) {
    ProfessionalTitleDialog titleDialog = new ProfessionalTitleDialog();
    Tools.center(titleDialog);
    titleDialog.setVisible(true);
  }

}
