/*
 * A modal dialog collects search criteria (country, province, city, field, enterprise name and
 * URL) into an EnterpriseDto, asks the remote enterprise service for one page of matches, and
 * shows that page in a read-only table backed by resultDataSet. search always starts at page 1 and
 * stores both the criteria and the reply. previousPage and nextPage reuse those stored fields, so
 * paging keeps the original filter even if the inputs are edited afterwards. Choosing a country
 * refills the province list, and choosing a province refills the city list. Country and field
 * travel as integer codes and are shown as text through two calculated columns.
 */
package app.ui.enterprise;

import com.borland.dbswing.JdbTable;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.EnterpriseDto;
import eeray.generated.PageDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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

import util.AppLog;
import util.Tools;

public class EnterpriseSearchDialog extends JDialog {
  /**
   * Last page reply that was received successfully; loadPage replaces it only on a non-null reply.
   * It stays null until the first search, and the paging buttons stay disabled until then.
   */
  PageDto currentPage = null;
  /**
   * Criteria captured by the latest search; the paging methods send this object again rather than
   * re-reading the inputs.
   */
  EnterpriseDto searchCriteria = null;
  JPanel mainPanel = new JPanel();
  XYLayout mainLayout = new XYLayout();
  JLabel provinceLabel = new JLabel();
  JLabel cityLabel = new JLabel();
  JTextField enterpriseNameField = new JTextField();
  JPanel conditionPanel = new JPanel();
  XYLayout conditionLayout = new XYLayout();
  JLabel enterpriseNameLabel = new JLabel();
  JComboBox fieldCombo = new JComboBox();
  JComboBox provinceCombo = new JComboBox();
  JLabel urlLabel = new JLabel();
  JLabel fieldLabel = new JLabel();
  JScrollPane resultScrollPane = new JScrollPane();
  JButton contactInfoButton = new JButton();
  JdbTable resultTable = new JdbTable();
  JLabel countryLabel = new JLabel();
  JComboBox countryCombo = new JComboBox();
  JButton searchButton = new JButton();
  JComboBox cityCombo = new JComboBox();
  JPanel resultPanel = new JPanel();
  ButtonGroup buttonGroup = new ButtonGroup();
  BorderLayout resultLayout = new BorderLayout();
  JLabel noteLabel = new JLabel();
  JButton nextPageButton = new JButton();
  JButton prevPageButton = new JButton();
  /**
   * Rows come only from fillResultTable, one per EnterpriseDto in the current page; no query is
   * set on it here.
   */
  QueryDataSet resultDataSet = new QueryDataSet();
  JButton closeButton = new JButton();
  JTextField urlField = new JTextField();
  /**
   * Country and Field hold integer codes and are hidden; the table shows their text through
   * StrCountry and StrField instead.
   */
  Column countryColumn = new Column();
  Column provinceColumn = new Column();
  Column cityColumn = new Column();
  Column enterpriseNameColumn = new Column();
  Column fieldColumn = new Column();
  Column urlColumn = new Column();
  Column enterpriseIdColumn = new Column();
  JLabel pageLabel = new JLabel();
  JLabel slashLabel = new JLabel();
  JLabel currentPageLabel = new JLabel();
  JLabel totalPagesLabel = new JLabel();
  Column strCountryColumn = new Column();
  Column strFieldColumn = new Column();

  /**
   * Any exception from buildUi is printed and swallowed, which also skips initComboBoxes and pack,
   * so the dialog can still be created half-built.
   */
  public EnterpriseSearchDialog() {
    super(EerayDM.getDM().getMainFrame());
    try {
      buildUi();
      initComboBoxes();
      pack();
    }catch (Exception ex){
      ex.printStackTrace(System.err);
    }
  }

  /**
   * Fills the country and field lists; their indexes are what collectCriteria sends as codes.
   */
  void initComboBoxes(){
    EerayConstants.initCountry(countryCombo);
    EerayConstants.initField_Of_Expert(fieldCombo);
  }

  private void buildUi() throws Exception {
    Font uiFont = I18nClient.getDM().getFont();
    // The image URLs point into a jar under the current working directory. A missing jar or image
    // does not throw here; ImageIcon simply loads nothing and the arrow buttons show no picture.
    String path = System.getProperty("user.dir");
    ImageIcon backIcon = new ImageIcon(new URL("jar:file:" + path +
        "/eerayQuanoTecBase.jar!/pelreVo/" + "sbuttons/go_back.gif"));
    ImageIcon forwardIcon = new ImageIcon(new URL("jar:file:" + path + "" +
        "/eerayQuanoTecBase.jar!/pelreVo/" + "" + "sbuttons/go_forward.gif"));
    searchButton.setBackground(Color.pink);
    searchButton.setFont(uiFont);
    searchButton.setText(I18nClient.getDM().getKey("Search"));
    searchButton.addActionListener(new SearchActionListener(this));
    mainPanel.setLayout(mainLayout);
    provinceLabel.setFont(uiFont);
    provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    provinceLabel.setText(I18nClient.getDM().getKey("Province"));
    cityLabel.setFont(uiFont);
    cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    cityLabel.setText(I18nClient.getDM().getKey("City"));
    conditionPanel.setFont(uiFont);
    conditionPanel.setBorder(BorderFactory.createEtchedBorder());
    conditionPanel.setPreferredSize(new Dimension(500, 213));
    conditionPanel.setLayout(conditionLayout);
    enterpriseNameLabel.setFont(uiFont);
    enterpriseNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    enterpriseNameLabel.setText(I18nClient.getDM().getKey("EnterpriseName"));
    urlLabel.setFont(uiFont);
    urlLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    urlLabel.setText(I18nClient.getDM().getKey("URL"));
    fieldLabel.setFont(uiFont);
    fieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    fieldLabel.setText(I18nClient.getDM().getKey("Field"));
    enterpriseNameField.setFont(uiFont);
    enterpriseNameField.
        setToolTipText(I18nClient.getDM().getKey("InputEnterpriseName"));
    enterpriseNameField.setText("");
    contactInfoButton.setFont(uiFont);
    contactInfoButton.
        setText(I18nClient.getDM().getKey("EnterpriseDetailContactInfo"));
    contactInfoButton.addActionListener(new ContactActionListener(this));
    countryLabel.setFont(uiFont);
    countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    countryLabel.setText(I18nClient.getDM().getKey("Country"));
    resultPanel.setBorder(BorderFactory.createEtchedBorder());
    resultPanel.setLayout(resultLayout);
    fieldCombo.setFont(uiFont);
    fieldCombo.setToolTipText(I18nClient.getDM().
                              getKey("SelectEnterpriseField"));
    cityCombo.setToolTipText(I18nClient.getDM().getKey("SelectCity"));
    countryCombo.setToolTipText(I18nClient.getDM().getKey("SelectCountry"));
    countryCombo.addActionListener(new CountryChangeListener(this));
    provinceCombo.addActionListener(new ProvinceChangeListener(this));
    countryCombo.setFont(uiFont);
    cityCombo.setFont(uiFont);
    // Editable, so typed text becomes the criterion through getSelectedItem in collectCriteria.
    cityCombo.setEditable(true);
    provinceCombo.setFont(uiFont);
    provinceCombo.setToolTipText(I18nClient.getDM().getKey("SelectProvince"));
    provinceCombo.setEditable(true);
    noteLabel.setFont(uiFont);
    noteLabel.setText(I18nClient.getDM().getKey("NoteInputMoreCondition"));
    mainPanel.setFont(uiFont);
    mainPanel.setPreferredSize(new Dimension(578, 580));
    resultScrollPane.setFont(uiFont);
    resultTable.setFont(uiFont);
    resultTable.getTableHeader().setFont(uiFont);
    resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    // Binds the table to resultDataSet; editing is turned off because rows are rebuilt on every
    // page load.
    resultTable.setDataSet(resultDataSet);
    resultTable.setEditable(false);
    // Both paging buttons start disabled; search and the paging methods decide when to enable
    // them.
    nextPageButton.setEnabled(false);
    nextPageButton.setFont(uiFont);
    nextPageButton.setText("");
    nextPageButton.setIcon(forwardIcon);
    nextPageButton.addActionListener(new NextPageListener(this));
    prevPageButton.setEnabled(false);
    prevPageButton.setFont(uiFont);
    prevPageButton.setText("");
    prevPageButton.setIcon(backIcon);
    prevPageButton.addActionListener(new PrevPageListener(this));
    countryColumn.setCaption(I18nClient.getDM().getKey("CountryCaption"));
    countryColumn.setColumnName("Country");
    countryColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    countryColumn.setPreferredOrdinal(2);
    countryColumn.setVisible(1);
    countryColumn.setServerColumnName("NewColumn1");
    countryColumn.setSqlType(0);
    // The later setVisible(0) overrides the earlier setVisible(1), so the raw country code stays
    // hidden.
    countryColumn.setVisible(0);
    // fillResultTable never sets StrCountry; calculateFields derives it from the Country code.
    strCountryColumn.setCalcType(1);
    strCountryColumn.setCaption(I18nClient.getDM().getKey("CountryCaption"));
    strCountryColumn.setColumnName("StrCountry");
    strCountryColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    strCountryColumn.setPreferredOrdinal(2);
    strCountryColumn.setEditable(false);
    strCountryColumn.setVisible(1);
    strCountryColumn.setServerColumnName("NewColumn1");
    strCountryColumn.setSqlType(0);
    provinceColumn.setCaption(I18nClient.getDM().getKey("ProvinceCaption"));
    provinceColumn.setColumnName("Province");
    provinceColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    provinceColumn.setPreferredOrdinal(3);
    provinceColumn.setTableName("");
    provinceColumn.setVisible(1);
    provinceColumn.setServerColumnName("NewColumn3");
    provinceColumn.setSqlType(0);
    cityColumn.setCaption(I18nClient.getDM().getKey("CityCaption"));
    cityColumn.setColumnName("City");
    cityColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    cityColumn.setPreferredOrdinal(4);
    cityColumn.setVisible(1);
    cityColumn.setServerColumnName("NewColumn2");
    cityColumn.setSqlType(0);
    enterpriseNameColumn.setCaption(I18nClient.getDM().
                                    getKey("EnterpriseNameCaption"));
    enterpriseNameColumn.setColumnName("EnterpriseName");
    enterpriseNameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    enterpriseNameColumn.setPreferredOrdinal(1);
    enterpriseNameColumn.setVisible(1);
    enterpriseNameColumn.setServerColumnName("NewColumn4");
    enterpriseNameColumn.setSqlType(0);
    fieldColumn.setCaption(I18nClient.getDM().getKey("FieldCaption"));
    fieldColumn.setColumnName("Field");
    fieldColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    fieldColumn.setPreferredOrdinal(0);
    fieldColumn.setVisible(1);
    fieldColumn.setServerColumnName("NewColumn5");
    fieldColumn.setSqlType(0);
    fieldColumn.setVisible(0);
    strFieldColumn.setCalcType(1);
    strFieldColumn.setCaption(I18nClient.getDM().getKey("FieldCaption"));
    strFieldColumn.setColumnName("StrField");
    strFieldColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    strFieldColumn.setPreferredOrdinal(1);
    strFieldColumn.setEditable(false);
    strFieldColumn.setTableName("");
    strFieldColumn.setVisible(1);
    strFieldColumn.setServerColumnName("NewColumn2");
    strFieldColumn.setSqlType(0);
    urlColumn.setCaption(I18nClient.getDM().getKey("URLCaption"));
    urlColumn.setColumnName("Url");
    urlColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
    urlColumn.setPreferredOrdinal(5);
    urlColumn.setVisible(1);
    urlColumn.setServerColumnName("NewColumn5");
    urlColumn.setSqlType(0);
    enterpriseIdColumn.setCaption(I18nClient.getDM().getKey("EnterpriseID"));
    enterpriseIdColumn.setColumnName("EnterpriseID");
    enterpriseIdColumn.setDataType(com.borland.dx.dataset.Variant.INT);
    // Hidden, but findSelectedEnterprise reads it to map the selected row back to its
    // EnterpriseDto.
    enterpriseIdColumn.setPreferredOrdinal(16);
    enterpriseIdColumn.setVisible(0);
    enterpriseIdColumn.setServerColumnName("NewColumn1");
    enterpriseIdColumn.setSqlType(0);
    this.setModal(true);
    this.setResizable(false);
    this.setTitle(I18nClient.getDM().getKey("LeagueEnterpriseSearch"));
    closeButton.setFont(uiFont);
    closeButton.setText(I18nClient.getDM().getKey("Close"));
    closeButton.addActionListener(new ExitButtonListener(this));
    urlField.setFont(uiFont);
    urlField.setToolTipText(I18nClient.getDM().getKey("EnterpriseURL"));
    pageLabel.setFont(uiFont);
    pageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    pageLabel.setText(I18nClient.getDM().getKey("CurrencyPage"));
    slashLabel.setFont(uiFont);
    slashLabel.setText("/");
    currentPageLabel.setEnabled(true);
    currentPageLabel.setBorder(null);
    currentPageLabel.setMaximumSize(new Dimension(9, 20));
    currentPageLabel.setMinimumSize(new Dimension(9, 20));
    currentPageLabel.setOpaque(true);
    currentPageLabel.setPreferredSize(new Dimension(9, 20));
    currentPageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    currentPageLabel.setText("0");
    currentPageLabel.setFont(uiFont);
    totalPagesLabel.setFont(uiFont);
    totalPagesLabel.setEnabled(true);
    totalPagesLabel.setBorder(null);
    totalPagesLabel.setMaximumSize(new Dimension(9, 20));
    totalPagesLabel.setMinimumSize(new Dimension(9, 20));
    totalPagesLabel.setOpaque(true);
    totalPagesLabel.setPreferredSize(new Dimension(9, 20));
    totalPagesLabel.setHorizontalAlignment(SwingConstants.CENTER);
    totalPagesLabel.setText("0");
    // Registers a calc-fields listener built around this dialog on the result data set.
    resultDataSet.addCalcFieldsListener(new CalcFieldsForwarder(this));
    getContentPane().add(mainPanel);
    resultPanel.add(resultScrollPane, BorderLayout.CENTER);
    mainPanel.add(currentPageLabel,
                  new XYConstraints(426, 241, 33, 21));
    mainPanel.add(contactInfoButton, new XYConstraints(197, 541, 140, -1));
    resultScrollPane.getViewport().add(resultTable, null);
    conditionPanel.add(countryCombo, new XYConstraints(125, 9, 135, 23));
    conditionPanel.add( provinceCombo, new XYConstraints(125, 39, 136,
        23));
    conditionPanel.add( cityCombo, new XYConstraints(125, 69, 136, 23));
    conditionPanel.add( enterpriseNameField,
                       new XYConstraints(125, 99, 359, 23));
    conditionPanel.add( urlField, new XYConstraints(125, 159, 219, -1));
    mainPanel.add(searchButton, new XYConstraints(21, 236, 85, -1));
    conditionPanel.add( countryLabel, new XYConstraints(5, 11, 115, -1));
    conditionPanel.add( provinceLabel, new XYConstraints(5, 41, 115, 18));
    conditionPanel.add( cityLabel, new XYConstraints(5, 71, 115, 18));
    conditionPanel.add( fieldLabel, new XYConstraints(5, 133, 115, 18));
    conditionPanel.add( urlLabel, new XYConstraints(5, 162, 115, 18));
    conditionPanel.add( enterpriseNameLabel,  new XYConstraints(0, 101, 120, -1));
    mainPanel.add(conditionPanel,new XYConstraints(19, 30, 538, 198));
    mainPanel.add(resultPanel,
                  new XYConstraints(18, 269, 538, 263));
    mainPanel.add(closeButton,  new XYConstraints(498, 541, -1, -1));
    mainPanel.add(prevPageButton,  new XYConstraints(370, 239, -1, -1));
    mainPanel.add(pageLabel,  new XYConstraints(262, 241, 107, 21));
    mainPanel.add(slashLabel,  new XYConstraints(462, 241, 5, -1));
    mainPanel.add(totalPagesLabel,  new XYConstraints(469, 241, 33, 21));
    mainPanel.add(nextPageButton,  new XYConstraints(506, 239, -1, -1));
    mainPanel.add( noteLabel,  new XYConstraints(19, 9, 449, -1));
    conditionPanel.add( fieldCombo,  new XYConstraints(125, 129, 219,
        23));
    // Pressing Enter in the dialog triggers the search button.
    rootPane.setDefaultButton(searchButton);
    // These column names must match the strings used in fillResultTable, calculateFields and
    // findSelectedEnterprise; renaming one breaks the lookups by name.
    resultDataSet.setColumns(new Column[] {countryColumn,
                             provinceColumn, cityColumn, enterpriseNameColumn,
                             strCountryColumn, strFieldColumn, fieldColumn,
                             urlColumn, enterpriseIdColumn});
  }

  /**
   * Runs a fresh search. It requests page 1 to read the page count and reset the paging controls,
   * then loadPage requests page 1 again to fill the table.
   */
  void search(ActionEvent evt) {
    searchCriteria = collectCriteria();
    int page = 1;
    try {
      PageDto reply = ServiceStubRegistry.getInstance().getEnterpriseManage2().findEnterprises(page,
          searchCriteria
          );
      AppLog.debug(reply);
      // A null reply returns quietly, leaving the old table, labels and currentPage as they were.
      if (reply == null){
        return;
      }
      currentPage = reply;
    } catch (RemoteException ex) {
      I18nClient.getDM().showException(this, ex, "SearchError");
      return;
    }
    // On page 1 there is nothing before, so prev is always off; next is re-enabled below only when
    // more pages exist.
    nextPageButton.setEnabled(false);
    prevPageButton.setEnabled(false);
    int theTotalPages = currentPage.getTotalPages();
    // Example: with 0 total pages the labels read 0/0 and both buttons stay off; with 3 total
    // pages they read 1/3 and next is enabled.
    if (theTotalPages != 0) {
      currentPageLabel.setText("1");
    } else {
      currentPageLabel.setText("0");
    }
    if ( theTotalPages > page){
      nextPageButton.setEnabled(true);
    }
    totalPagesLabel.setText(currentPage.getTotalPages() + "");
    loadPage(page, searchCriteria);
  }

  /**
   * Fetches one page and fills the table. currentPage changes only when a non-null reply arrives,
   * which is how previousPage and nextPage detect a failed load by comparing references. A
   * RemoteException is shown to the user; other runtime exceptions propagate.
   */
  private void loadPage(int page, EnterpriseDto searchCriteria1){
    try {
      PageDto reply = ServiceStubRegistry.getInstance().getEnterpriseManage2().
          findEnterprises(page, searchCriteria1);
      AppLog.debug(reply);
      if (reply == null){
        return;
      }
      currentPage = reply;
      fillResultTable(currentPage.getRecords());
    } catch (RemoteException ex) {
      I18nClient.getDM().showException(this, ex, "SearchError");
    }
  }

  /**
   * Rebuilds the table from one page of records, which must be a non-null array of EnterpriseDto
   * or the cast fails. Codes are stored as ints; the string columns are left for calculateFields.
   */
  private void fillResultTable(Object[] enterprises) {
    resultDataSet.open();
    // Clears the previous page's rows so that pages never accumulate.
    resultDataSet.deleteAllRows();
    resultDataSet.setMaxRows(0);
    for (int i = 0; i< enterprises.length; i++){
      EnterpriseDto dto = (EnterpriseDto) enterprises[i];
      DataRow row = new DataRow(resultDataSet);
      row.setInt("Country", dto.getCountry());
      row.setString("Province", dto.getProvince());
      row.setString("City", dto.getCity());
      row.setInt("EnterpriseID", dto.getEnterpriseID());
      row.setInt("Field", dto.getField());
      row.setString("EnterpriseName", dto.getEnterpriseName());
      row.setString("Url", dto.getUrl());
      resultDataSet.addRow(row);
    }
  }

  /**
   * Checks the inputs in a fixed order. Country must be selected, then province. The field is
   * checked only when a city is selected, so an unselected city skips the field check. On failure
   * the first offending combo's tooltip is shown as the warning text.
   */
  boolean validateInput() {
    JComponent fail = null;
    //country
    int selection = countryCombo.getSelectedIndex();
    if (selection == -1) {
      fail = countryCombo;
    } else {
      //province
      selection = provinceCombo.getSelectedIndex();
      if (selection == -1) {
        fail = provinceCombo;
      } else {
        //city
        selection = cityCombo.getSelectedIndex();
        //field
        if (selection != -1) {
          selection = fieldCombo.getSelectedIndex();
          if (selection == -1) {
            fail = fieldCombo;
          }
        }
      }
    }
    if (fail != null) {
      Object[] options = {I18nClient.getDM().getKey("Ok")};
      JOptionPane.showOptionDialog(EerayDM.getDM().getMainFrame(),
                                           fail.getToolTipText(),
                                           I18nClient.getDM().getKey(
          "InputCheck"),
                                           JOptionPane.YES_NO_OPTION,
                                           JOptionPane.WARNING_MESSAGE,
                                           null, options, options[0]);
      return false;
    }
    return true;
  }

  /**
   * Clears both dependent lists on any country change. Only index 1 has provinces, so every other
   * country leaves the province and city lists empty, and the user must type into them.
   */
  void onCountryChanged(ActionEvent evt) {
    //collect data
    int country =countryCombo.getSelectedIndex();
    if (country == -1 ){
      return;
    }
    //update relative combox
    provinceCombo.removeAllItems();
    cityCombo.removeAllItems();

    switch ( country ){
      case 1:
        EerayConstants.initProvince(country, provinceCombo);
        break;
      default:
        break;
    }
  }

  /**
   * Refills the cities for the chosen province, but only under country index 1. Province index 0
   * loads nothing. Example: country 1 with province 3 calls initCity(3, cityCombo), which receives
   * the province index rather than the country.
   */
  void onProvinceChanged(ActionEvent evt) {
    int country = countryCombo.getSelectedIndex();
    if (country == -1 ){
      return;
    }
    int province = provinceCombo.getSelectedIndex();
    if (province == -1){
      return;
    }
    cityCombo.removeAllItems();
    switch ( country ){
      case 1:
        if (province >0 ){
          EerayConstants.initCity(province, cityCombo);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Country and field are sent as combo indexes, with -1 when nothing is chosen. Province and city
   * are sent as the selected or typed item, which is null when empty.
   */
  private EnterpriseDto collectCriteria() {
    //collect
    EnterpriseDto dto = new EnterpriseDto();
    dto.setCity( (String) cityCombo.getSelectedItem());
    dto.setCountry(countryCombo.getSelectedIndex());
    dto.setProvince( (String) provinceCombo.getSelectedItem());
    dto.setEnterpriseName(enterpriseNameField.getText());
    dto.setField(fieldCombo.getSelectedIndex());
    dto.setUrl(urlField.getText());
    return dto;
  }

  /**
   * Goes one page back from the last page received. Example: on page 3 of 5 it loads page 2, sets
   * the label to 2 and enables next; prev turns off only on reaching page 1.
   */
  public void previousPage(ActionEvent e){
    int previousPage = currentPage.getPage() - 1;
    if ( previousPage <= 0){
      return;
    }
    PageDto before = currentPage;
    loadPage(previousPage, searchCriteria);
    // Same object means loadPage failed or got null, so the labels and buttons are left untouched.
    if (currentPage == before){
      return;
    }
    if (previousPage == 1){
      prevPageButton.setEnabled(false);
    }
    currentPageLabel.setText(previousPage +"");
    nextPageButton.setEnabled(true);
  }

  /**
   * Goes one page forward, stopping past the total page count. Example: on page 4 of 5 it loads
   * page 5, sets the label to 5 and disables next.
   */
  public void nextPage(ActionEvent e){
    int nextPage = currentPage.getPage() + 1;
    if ( nextPage > currentPage.getTotalPages()){
      return;
    }
    PageDto before = currentPage;
    loadPage(nextPage, searchCriteria);
    if (currentPage == before){
      return;
    }
    // Compares against the total page count in the newly loaded reply, not in the previous one.
    if (nextPage == currentPage.getTotalPages()){
      nextPageButton.setEnabled(false);
    }
    currentPageLabel.setText( nextPage + "" );
    prevPageButton.setEnabled(true);
  }

  /**
   * Does nothing when no table row is selected; otherwise opens a centered detail dialog for that
   * enterprise.
   */
  public void showContactInfo(ActionEvent e) {
    int row = resultTable.getSelectedRow();
    if (row == -1) {
      return;
    }
    //find enterprise Dto
    EnterpriseDto selected =findSelectedEnterprise();
    // selected is null if no record in currentPage carries the row's EnterpriseID.
    EnterpriseDetailDialog dialog = new EnterpriseDetailDialog(selected);
    Tools.center(dialog);
    dialog.setVisible(true);
  }

  /**
   * Reads EnterpriseID from the data set's current row and scans the current page's records for
   * it. The first match wins, and it returns null when none matches.
   */
  private EnterpriseDto findSelectedEnterprise() {
    EnterpriseDto selected = null;
    int id = resultDataSet.getInt("EnterpriseID");
    Object records[] = currentPage.getRecords();
    for (int i = 0;i<records.length; i++){
      EnterpriseDto dto = (EnterpriseDto)records[i];
      if (dto.getEnterpriseID() == id ){
        return dto;
      }
    }
    return selected;
  }

  /**
   * Disposing closes the modal dialog and releases its window resources.
   */
  public void closeDialog(ActionEvent e) {
    dispose();
  }

  /**
   * Turns the integer Field and Country codes of a row into display text for StrField and
   * StrCountry; the boolean argument is not used.
   */
  public void calculateFields(ReadRow readRow, DataRow dataRow,
                              boolean somethingElse) {
    dataRow.setString("StrField", EerayConstants.strFieldofExpert(readRow.getInt(
        "Field")));
    dataRow.setString("StrCountry", EerayConstants.strCountry(readRow.getInt("Country")));
  }
}
