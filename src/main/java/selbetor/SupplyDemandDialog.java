/*
 * Modal dialog for browsing published supply or demand notices page by page, filtered by center,
 * subject and posting age, and for acting on a chosen row. Buttons and combos forward their events
 * through small listener classes to the public handlers here. search snapshots the criteria into
 * the cached fields, asks the remote bbs service for one page, and passes its records to
 * showRecords, which rebuilds the table's data set. The paging handlers adjust currentPage and
 * search again. The row actions (bookmark, call, message) read the selected row back from the data
 * set, and messaging also reads the cached currentResult.
 */
package selbetor;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;
import bookmark.SendMessageDialog;

import com.borland.dbswing.JdbTable;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.exceptions.MagicSessionException;

import eeray.generated.SelbetorDto;
import eeray.generated.PageDto;
import eeray.generated.SupplyinfoDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import im.IM;
import im.IMManager;
import im.MessengerInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;

import util.Tools;

import whiteBoard.BackgroundImagePanel;

public class SupplyDemandDialog
    extends JDialog {

  JPanel backgroundPanel = new BackgroundImagePanel(
          "bgimages/background0.png");
  JPanel criteriaPanel = new JPanel();
  JPanel tablePanel = new JPanel();
  XYLayout criteriaLayout = new XYLayout();
  JScrollPane tableScroll = new JScrollPane();
  JdbTable dataTable = new JdbTable();
  BorderLayout tableLayout = new BorderLayout();
  JComboBox centerCombo = new JComboBox();
  JLabel subjectLabel = new JLabel();
  JLabel centerLabel = new JLabel();
  JComboBox subjectCombo = new JComboBox();
  JLabel dateLabel = new JLabel();
  JComboBox bbsDaysCombo = new JComboBox();
  JButton queryButton = new JButton();
  JButton publishButton = new JButton();
  Border emptyBorder = BorderFactory.createEmptyBorder();
  TitledBorder titledBorder = new TitledBorder("");
  JButton prevButton = new JButton();
  JButton nextButton = new JButton();
  JTextField totalPagesField = new JTextField();
  JLabel slashLabel = new JLabel();
  JLabel pageLabel = new JLabel();
  JTextField currentPageField = new JTextField();
  JComboBox typeCombo = new JComboBox();
  // cache information
  private int selectedCenter;
  private String selectedSubject;
  /**
   * Holds the day count looked up from BBSDAYS_INT by the days combo's index, not the index
   * itself.
   */
  private int selectedBbsDays;
  /**
   * totalPages and currentPage both start at 0. The subject, days and type handlers reset them to
   * 1, and each non-null search result overwrites them with the server's values.
   */
  private int totalPages;
  private int currentPage;
  /**
   * True when the last search went to findDemand. showRecords uses it to choose the record class
   * it casts to.
   */
  private boolean demandMode;
  /**
   * Holds the last non-null page returned by the service. sendMessage scans its records for the IM
   * details that the table does not hold.
   */
  PageDto currentResult = null;
  /**
   * In-memory data set backing dataTable. It is opened once in initColumns, and showRecords
   * replaces its rows on every successful search.
   */
  QueryDataSet dataSet = new QueryDataSet();
  Column deliverTimeColumn = new Column();
  JPanel bottomPanel = new JPanel();
  XYLayout bottomLayout = new XYLayout();
  JButton callButton = new JButton();
  JButton bookmarkButton = new JButton();
  JButton messageButton = new JButton();
  JButton closeButton = new JButton();
  BorderLayout backgroundLayout = new BorderLayout();
  JLabel placeholderLabel = new JLabel();

  /**
   * The parent is the application's main frame. initComponents runs before initCombos, so the
   * listeners are already attached when the combos are filled, and initColumns then overrides the
   * table's resize mode. Any setup exception is printed and the dialog is still constructed.
   */
  public SupplyDemandDialog() {
    super(EerayDM.getDM().getMainFrame());
    try {
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      initComponents();
      initCombos();
      pack();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Fills the criteria combos from EerayConstants and adds the two type entries in the order that
   * search and publish rely on: index 0 is supply, index 1 is demand. The column setup runs last.
   */
  void initCombos() {
    EerayConstants.initEerayCenter(this.centerCombo);
    EerayConstants.initSchoolSubject(this.subjectCombo);
    EerayConstants.initBbsDays(this.bbsDaysCombo);
    typeCombo.addItem(I18nClient.getDM().getKey("ServiceInfo"));
    typeCombo.addItem(I18nClient.getDM().getKey("SelbeTor"));
    this.centerCombo.setSelectedIndex(0);
    this.bbsDaysCombo.setSelectedIndex(0);
    this.subjectCombo.setSelectedIndex(0);
    this.initColumns();
  }

  /**
   * Applies the settings shared by every column in one call. All callers here pass sqlType 0 and
   * read-only.
   */
  void configureColumn(Column column, String caption, String columnName,
                       int dataType, int ordinal, int sqlType, boolean editable) {
    column.setCaption(caption);
    column.setColumnName(columnName);
    column.setDataType(dataType);
    column.setPreferredOrdinal(ordinal);
    column.setSqlType(sqlType);
    column.setEditable(editable);
  }

  /**
   * Builds one fixed column set that serves both supply and demand records. The column names are
   * the keys that showRecords, addBookmark, openCall and sendMessage read and write.
   */
  void initColumns() {
    final Column c_expertId = new Column();
    final Column c_type = new Column();
    final Column c_subject = new Column();
    final Column c_deliverTime = new Column();
    final Column c_netName = new Column();
    final Column c_service = new Column();
    final Column c_eerayId = new Column();
    final Column c_role = new Column();
    configureColumn(c_expertId, I18nClient.getDM().getKey("ExpertID"),
                    "ExpertID", Variant.INT, 0, 0, false);
    configureColumn(c_type, I18nClient.getDM().getKey("EerayCenter"), "Type",
                    Variant.INT, 1, 0, false);
    configureColumn(c_subject, I18nClient.getDM().getKey("ServiceSubject"),
                    "Subject", Variant.STRING, 2, 0, false);
    configureColumn(c_netName, I18nClient.getDM().getKey("Name"), "NetName",
                    Variant.STRING, 3, 0, false);
    configureColumn(c_service, I18nClient.getDM().getKey("ServiceInfo"),
                    "Supply", Variant.STRING, 4, 0, false);
    // eeRayID and Role have no localized caption. eeRayID identifies the poster for bookmarking,
    // calling and messaging.
    configureColumn(c_eerayId, "eeRayID", "eeRayID", Variant.STRING, 6,
                    0, false);
    configureColumn(c_role, "Role", "Role", Variant.INT, 7, 0,
                    false);

    // DeliverTime holds a date, and the display mask shows only the year, month and day.
    configureColumn(c_deliverTime,
                    I18nClient.getDM().getKey("PublishTimeCaption"),
                    "DeliverTime",
                    Variant.DATE, 5, 0, false);
    c_deliverTime.setDisplayMask("yyyy-MM-dd");

    // Role stays in the data set for addBookmark but is not displayed.
    c_role.setVisible(0);
    dataSet.setColumns(new Column[] {
                       c_expertId, c_type, c_subject, c_deliverTime, c_netName,
                       c_service, c_eerayId, c_role});
    // Hides columns 0 to 2 (ExpertID, Type and Subject). Their values are still readable through
    // the data set.
    dataTable.setHiddenColumns(new int[] {
                               0, 1, 2});

    dataTable.getTableHeader().setFont(I18nClient.getDM().getFont());
    // Replaces the all-columns resize mode set in initComponents, because that method runs
    // earlier.
    dataTable.setAutoResizeMode(JdbTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    dataTable.setDataSet(dataSet);
    dataTable.setRowHeight(60);
    dataSet.open();
  }

  /**
   * Sets fonts, captions, borders and absolute positions, and wires each control to a listener
   * that calls back into this dialog. It throws if the icon URLs cannot be formed, and the
   * constructor catches that.
   */
  private void initComponents() throws Exception {
    Font font = I18nClient.getDM().getFont();
    // The navigation icons are read from a jar expected in the process's working directory
    // (user.dir).
    String path = System.getProperty("user.dir");
    ImageIcon icon1 = new ImageIcon(new URL("jar:file:" + path + "/" +
                                            "eerayQuanoTecBase.jar!/pelreVo/" +
                                            "sbuttons/go_back.gif"));
    ImageIcon icon2 = new ImageIcon(new URL("jar:file:" + path + "/" +
                                            "eerayQuanoTecBase.jar!/pelreVo/" +
                                            "sbuttons/go_forward.gif"));
    backgroundPanel.setLayout(backgroundLayout);
    this.setTitle(I18nClient.getDM().getKey("SupplySelbeTor"));
    criteriaPanel.setFont(font);
    criteriaPanel.setOpaque(false);
    criteriaPanel.setBorder(null);
    criteriaPanel.setPreferredSize(new Dimension(645, 80));
    criteriaPanel.setLayout(criteriaLayout);
    tablePanel.setLayout(tableLayout);
    tablePanel.setOpaque(false);
    tablePanel.setBorder(BorderFactory.createRaisedBevelBorder());
    tablePanel.setMinimumSize(new Dimension(0, 0));
    tablePanel.setPreferredSize(new Dimension(0, 0));
    tableScroll.setRowHeader(null);
    tableScroll.setAutoscrolls(true);
    tableScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    tableScroll.setToolTipText("");
    dataTable.setBorder(BorderFactory.createRaisedBevelBorder());
    dataTable.setAutoResizeMode(JdbTable.AUTO_RESIZE_ALL_COLUMNS);

    subjectLabel.setFont(font);
    subjectLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    subjectLabel.setText(I18nClient.getDM().getKey("ServiceSubject"));
    centerCombo.setFont(font);
    centerCombo.setBorder(BorderFactory.createEtchedBorder());
    centerCombo.setEditable(false);
    centerLabel.setFont(font);
    centerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    centerLabel.setText(I18nClient.getDM().getKey("EerayCenter"));
    subjectCombo.setFont(font);
    subjectCombo.setBorder(BorderFactory.createEtchedBorder());
    subjectCombo.setEditable(true);
    dateLabel.setFont(font);
    dateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    dateLabel.setText(I18nClient.getDM().getKey("InfoIssueDate"));
    bbsDaysCombo.setFont(font);
    bbsDaysCombo.setBorder(BorderFactory.createEtchedBorder());
    bbsDaysCombo.setEditable(false);
    backgroundPanel.setBorder(BorderFactory.createEtchedBorder());
    backgroundPanel.setMinimumSize(new Dimension(712, 400));
    backgroundPanel.setPreferredSize(new Dimension(738, 505));
    queryButton.setFont(font);
    queryButton.setBorder(BorderFactory.createEtchedBorder());
    queryButton.setText(I18nClient.getDM().getKey("Query"));
    queryButton.addActionListener(new SearchListener
                                  (this));
    publishButton.setFont(font);
    publishButton.setBorder(BorderFactory.createEtchedBorder());
    publishButton.setText(I18nClient.getDM().getKey("Publish"));
    publishButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        publish(e);
      }
    });
    // Both paging buttons start disabled. showRecords enables them according to the page that is
    // returned.
    prevButton.setEnabled(false);
    prevButton.setFont(font);
    prevButton.setBorder(BorderFactory.createEtchedBorder());
    prevButton.setIcon(icon1);
    prevButton.addActionListener(new
        PrevPageListener(this));
    nextButton.setEnabled(false);
    nextButton.setFont(font);
    nextButton.setBorder(BorderFactory.createEtchedBorder());
    nextButton.setIcon(icon2);
    nextButton.addActionListener(new NextPageListener(this));
    totalPagesField.setFont(font);
    totalPagesField.setEditable(false);
    // The page fields show 0 until the first successful search fills them.
    totalPagesField.setText("0");
    totalPagesField.setHorizontalAlignment(SwingConstants.CENTER);
    slashLabel.setFont(font);
    slashLabel.setHorizontalAlignment(SwingConstants.CENTER);
    slashLabel.setText("/");
    pageLabel.setFont(font);
    pageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    pageLabel.setIconTextGap(0);
    pageLabel.setText(I18nClient.getDM().getKey("CurrencyPage"));
    currentPageField.setFont(font);
    currentPageField.setEditable(false);
    currentPageField.setText("0");
    currentPageField.setHorizontalAlignment(SwingConstants.CENTER);
    typeCombo.setFont(font);
    typeCombo.setBorder(BorderFactory.createEtchedBorder());
    typeCombo.addActionListener(new TypeChangeListener(this));
    deliverTimeColumn.setColumnName("DeliverTime");
    deliverTimeColumn.setDataType(com.borland.dx.dataset.Variant.TIMESTAMP);
    deliverTimeColumn.setEditMask("yyyy-MM-dd HH:mm:ss");
    deliverTimeColumn.setServerColumnName("DeliverTime");
    deliverTimeColumn.setSqlType(0);
    bottomPanel.setBorder(null);
    bottomPanel.setPreferredSize(new Dimension(548, 40));
    bottomPanel.setLayout(bottomLayout);
    callButton.setFont(font);
    callButton.setMargin(new Insets(2, 2, 2, 2));
    callButton.setText(I18nClient.getDM().getKey("Call"));
    callButton.addActionListener(new CallListener(this));
    bookmarkButton.setFont(font);
    bookmarkButton.setMargin(new Insets(2, 2, 2, 2));
    bookmarkButton.setText(I18nClient.getDM().getKey("AddToBookmark"));
    bookmarkButton.addActionListener(new BookmarkListener(this));
    messageButton.setFont(font);
    messageButton.setMargin(new Insets(2, 2, 2, 2));
    messageButton.setText(I18nClient.getDM().getKey("SendMessage"));
    messageButton.addActionListener(new SendMessageListener(this));
    closeButton.setFont(font);
    closeButton.setMargin(new Insets(2, 2, 2, 2));
    closeButton.setText(I18nClient.getDM().getKey("Close"));
    closeButton.addActionListener(new CloseListener(this));
    placeholderLabel.setText("jLabel5");
    getContentPane().add(backgroundPanel);
    tableScroll.getViewport().add(dataTable);
    tablePanel.add(tableScroll, java.awt.BorderLayout.CENTER);

    // Criteria go at the top, the results table fills the center and the action buttons sit at the
    // bottom. Positions inside the XYLayout panels are absolute pixels.
    backgroundPanel.add(criteriaPanel, java.awt.BorderLayout.NORTH);
    backgroundPanel.add(tablePanel, java.awt.BorderLayout.CENTER);

    backgroundPanel.add(bottomPanel, java.awt.BorderLayout.SOUTH);
    bottomPanel.add(callButton, new XYConstraints(130, 6, 83, 24));
    bottomPanel.add(bookmarkButton, new XYConstraints(257, 6, 126, 24));
    bottomPanel.add(messageButton, new XYConstraints(427, 6, 126, 24));
    bottomPanel.add(closeButton, new XYConstraints(641, 6, 65, 24));
    criteriaPanel.add(bbsDaysCombo, new XYConstraints(616, 9, 109, 25));
    criteriaPanel.add(centerLabel, new XYConstraints(4, 7, 87, 25));
    criteriaPanel.add(subjectLabel, new XYConstraints(252, 9, 76, 25));
    criteriaPanel.add(centerCombo, new XYConstraints(92, 9, 163, 25));
    criteriaPanel.add(queryButton, new XYConstraints(32, 43, 55, -1));
    criteriaPanel.add(subjectCombo, new XYConstraints(329, 9, 145, 25));
    criteriaPanel.add(dateLabel, new XYConstraints(474, 8, 139, 25));
    criteriaPanel.add(typeCombo, new XYConstraints(94, 43, 162, 23));
    criteriaPanel.add(publishButton, new XYConstraints(263, 43, 70, -1));
    criteriaPanel.add(pageLabel, new XYConstraints(337, 43, 138, 22));
    criteriaPanel.add(prevButton, new XYConstraints(475, 44, 73, -1));
    criteriaPanel.add(currentPageField, new XYConstraints(561, 42, 32, -1));
    criteriaPanel.add(slashLabel, new XYConstraints(594, 43, 13, 22));
    criteriaPanel.add(totalPagesField, new XYConstraints(607, 42, 32, -1));
    criteriaPanel.add(nextButton, new XYConstraints(653, 44, 72, -1));
    centerCombo.addActionListener(new ChangeActionListener(this));
    subjectCombo.addActionListener(new SubjectChangeListener(this));
    bbsDaysCombo.addActionListener(new BbsDaysChangeListener(this));
    dataTable.setFont(font);
    dataTable.setDataSet(dataSet);
    // Because the dialog is modal, showing it blocks input to the main frame until it is closed.
    this.setModal(true);
    this.setResizable(false);
    dataTable.setAutoSelection(false);
  }
  
  /**
   * Refills the subject combo with the list belonging to the chosen center and selects its first
   * entry. Indices 0 to 5 each have a list. Any other index, such as -1 when nothing is selected,
   * leaves the subject combo empty. This method itself does not reset paging.
   */
  public void onCenterChange(ActionEvent e) {

    subjectCombo.removeAllItems();
    switch (centerCombo.getSelectedIndex()) {
      case 0:
        EerayConstants.initSchoolSubject(subjectCombo);
        subjectCombo.setSelectedIndex(0);
        break;
      case 1:
        EerayConstants.initLanguageSubject(subjectCombo);
        subjectCombo.setSelectedIndex(0);
        break;
      case 2:
        EerayConstants.initHospital_Section(subjectCombo);
        subjectCombo.setSelectedIndex(0);
        break;
      case 3:
        EerayConstants.initTrain_Category(subjectCombo);
        subjectCombo.setSelectedIndex(0);
        break;
      case 4:
        EerayConstants.initField_Of_Lawyer(subjectCombo);
        subjectCombo.setSelectedIndex(0);
        break;
      case 5:
        EerayConstants.initField_Of_Expert(subjectCombo);
        subjectCombo.setSelectedIndex(0);
        break;
      
    }

  }

  /**
   * Restarts paging at page 1 of 1, so the next query fetches the first page. The page fields and
   * buttons change only at the next search.
   */
  public void onSubjectChange(ActionEvent e) {
    currentPage = 1;
    totalPages = 1;
  }

  /**
   * Gives the same paging reset as onSubjectChange when the days filter changes.
   */
  public void onBbsDaysChange(ActionEvent e) {
    currentPage = 1;
    totalPages = 1;
  }

  /**
   * Gives the same paging reset as onSubjectChange when the supply or demand type changes.
   */
  public void onTypeChange(ActionEvent e) {
    currentPage = 1;
    totalPages = 1;
  }

  /**
   * Reads the criteria from the combos at call time, so paging after a combo edit already runs
   * with the new criteria. It requests page currentPage and, on a non-null reply, takes the page
   * number and page total from the reply before showing the records.
   */
  public void search(ActionEvent e) {
    selectedCenter = centerCombo.getSelectedIndex();
    // The subject combo is editable, so this may be text the user typed rather than a listed
    // entry.
    selectedSubject = (String) subjectCombo.getSelectedItem();
    // Maps the combo index to a day count through BBSDAYS_INT. The count is what gets sent.
    selectedBbsDays = EerayConstants.BBSDAYS_INT[bbsDaysCombo.
        getSelectedIndex()];
    // Type index 1 searches demand. Any other index, including 0, searches supply.
    if (this.typeCombo.getSelectedIndex() == 1) {
      demandMode = true;
    }
    else {
      demandMode = false;
    }
    // Kept so that a null reply restores the previous page instead of leaving currentResult null.
    PageDto previousResult = currentResult;
    try {
      if (!demandMode) {
        currentResult = ServiceStubRegistry.getInstance().getBbsManage2().
            findSupply(currentPage, selectedCenter, selectedSubject,
                       selectedBbsDays);
      }
      else {
        currentResult = ServiceStubRegistry.getInstance().getBbsManage2().
            findDemand(currentPage, selectedCenter, selectedSubject,
                       selectedBbsDays);
      }

      // On a null reply the table and the page fields keep their previous contents.
      if (currentResult == null) {
        currentResult = previousResult;
        return;
      }
      // The reply's page and total replace the requested values, and the fields are written with a
      // leading space.
      currentPage = currentResult.getPage();
      this.currentPageField.setText(" " + this.currentPage);
      totalPages = currentResult.getTotalPages();
      this.totalPagesField.setText(" " + this.totalPages);
      showRecords( currentResult.getRecords());
    }
    catch (RemoteException ex) {
      I18nClient.getDM().showException(this, ex, "SearchError");
    }
  }

  /**
   * Refreshes the page fields and paging buttons, then replaces every row of the data set with the
   * given records. In supply mode each record must be a SupplyinfoDto, and in demand mode a
   * SelbetorDto, or the cast fails.
   */
  void showRecords(Object[] records) {
    this.totalPagesField.setText(" " + this.totalPages);
    this.currentPageField.setText(" " + this.currentPage);
    // Both buttons are enabled first and then disabled at the ends: page 1 of 3 disables only
    // prev, page 3 of 3 only next, and page 1 of 1 both.
    this.prevButton.setEnabled(true);
    this.nextButton.setEnabled(true);

    if (this.currentPage == 1) {
      prevButton.setEnabled(false);
    }
    if (this.currentPage == totalPages) {
      nextButton.setEnabled(false);
    }
    // Clears the previous page before adding rows, so an empty records array leaves an empty
    // table.
    this.dataSet.deleteAllRows();
    for (int i = 0; i < records.length; i++) {
      if (!demandMode) {
        SupplyinfoDto supplyinfoDto = (SupplyinfoDto) records[i];
        DataRow row = new DataRow(dataSet);
        row.setInt("ExpertID", supplyinfoDto.getExpertID());
        row.setInt("Type", supplyinfoDto.getType());
        row.setString("Subject", supplyinfoDto.getSubject());
        row.setString("NetName", supplyinfoDto.getNetName());
        row.setString("Supply", supplyinfoDto.getSupply());
        row.setString("eeRayID", supplyinfoDto.getEerayID());
        row.setInt("Role", supplyinfoDto.getRole());
        // The deliver time is a long wrapped as a java.sql.Date, that is, milliseconds since the
        // epoch.
        row.setDate("DeliverTime", new java.sql.Date(supplyinfoDto.
            getDeliverTime()));
        dataSet.addRow(row);
      }
      else {
        // Demand records reuse the same columns: the user id goes into ExpertID and the demand
        // text into Supply.
        SelbetorDto selbetorDto = (SelbetorDto) records[i];
        DataRow row = new DataRow(dataSet);
        row.setInt("ExpertID", selbetorDto.getUserID());
        row.setInt("Type", selbetorDto.getType());
        row.setString("Subject", selbetorDto.getSubject());
        row.setString("NetName", selbetorDto.getNetName());
        row.setString("Supply", selbetorDto.getDemand());
        row.setString("eeRayID", selbetorDto.getEerayID());
        row.setInt("Role", selbetorDto.getRole());
        row.setDate("DeliverTime", new java.sql.Date(selbetorDto.
            getDeliverTime()));
        dataSet.addRow(row);
      }
    }
  }

  /**
   * Bookmarks the poster of the selected row. With no selection it does nothing.
   */
  public void addBookmark(ActionEvent e) {
    int row = dataTable.getSelectedRow();
    
    if (row == -1) {
      return;
    }
    // Moves the data set's cursor to the selected row so the getters below read that row's values.
    dataSet.goToRow(row);
    BookmarkDto bookmarkDto = new BookmarkDto();
    // The center stored with the bookmark is the one from the last search (selectedCenter), which
    // differs from the combo if the combo was changed afterwards.
    bookmarkDto.setReserved(I18nClient.getDM().getKey(EerayConstants.EERAYCENTER[this.selectedCenter]));
    bookmarkDto.setUserId(dataSet.getInt("ExpertID"));
    bookmarkDto.setNetName(dataSet.getString("NetName"));
    bookmarkDto.setRole(dataSet.getInt("Role"));
    bookmarkDto.setEerayId(dataSet.getString("eeRayID"));
    BookmarkList.getBM().addBookmarkDto(bookmarkDto);
  }

  /**
   * Moves forward only while below totalPages, then always searches. On page 3 of 3 it simply
   * queries page 3 again.
   */
  public void nextPage(ActionEvent e) {
    
    if (this.currentPage < this.totalPages) {
      currentPage++;
    }
    search(e);
  }

  /**
   * Moves back only while above page 1, then searches. From page 2 it queries page 1, and from
   * page 1 it queries page 1 again.
   */
  public void previousPage(ActionEvent e) {
    
    if (this.currentPage > 1) {
      currentPage--;
    }
    search(e);
  }

  /**
   * Opens the publish dialog for the type chosen beside it: a supply, or a demand (index 1).
   */
  public void publish(ActionEvent e) {
    JDialog dialog = typeCombo.getSelectedIndex() == 1 ? new PublishDemandDialog() : new SupplyInfoDialog();
    Tools.center(dialog);
    dialog.setVisible(true);
  }

  /**
   * Disposes rather than hides, matching the DISPOSE_ON_CLOSE set in the constructor.
   */
  public void close(ActionEvent e) {
     
    this.dispose();
  }

  /**
   * Opens a communication session from the logged-in user to the selected row's eeRayID. Without a
   * selection nothing happens.
   */
  public void openCall(ActionEvent e) {
    
    int row = dataTable.getSelectedRow();
    if (row == -1) {
      return;
    }
    dataSet.goToRow(row);     
    String targetEerayId = dataSet.getString("eeRayID");
    Vector<String> targetEerayIds = new Vector<String>();
    targetEerayIds.add(targetEerayId);
    // The callee list is a one-element Vector holding the row's eeRayID.
    MagicCall magicCall = new MagicCall(EerayDM.getDM().getLoginId(), targetEerayIds, "no Description");
    try {
      EerayDM.getDM().commPlatform.createSession(magicCall).openSession();
    }
    catch (MagicSessionException ex) {
      ex.printStackTrace();
      JOptionPane.showMessageDialog(this, ex.getMessage(),
          I18nClient.getDM().getKey("Call"), JOptionPane.ERROR_MESSAGE);

    }
  }

  /**
   * Opens a message dialog to the selected row's poster over an IM type both users share. The IM
   * mark and ids are not in the table, so they are looked up by eeRayID in currentResult's
   * records. Rows exist only after a search stored a non-null currentResult.
   */
  public void sendMessage(ActionEvent e) {
    
    int row = dataTable.getSelectedRow();
    if (row == -1) {
      return;
    }
    dataSet.goToRow(row);
    
    String targetEerayId = dataSet.getString("eeRayID");
    Object[] records = currentResult.getRecords();
    int imMark = 0;
    String imIds = null;
    String netName = null;
    // Takes the first record whose eeRayID matches. If none matches, imMark stays 0 and the method
    // returns at the mask check below, before imIds is split.
    for(int index = 0; index <records.length;index ++){
      if(records[index] instanceof SupplyinfoDto){
        SupplyinfoDto supplyinfoDto = (SupplyinfoDto)records[index];
        if(supplyinfoDto.getEerayID().equals(targetEerayId)){
          imMark = supplyinfoDto.getImMark();
          imIds = supplyinfoDto.getImIDs();
          netName = supplyinfoDto.getNetName();
          break;
        }
      }
      if(records[index] instanceof SelbetorDto){
        SelbetorDto selbetorDto = (SelbetorDto)records[index];
        if(selbetorDto.getEerayID().equals(targetEerayId)){
          imMark = selbetorDto.getImMark();
          imIds = selbetorDto.getImIDs();
          netName = selbetorDto.getNetName();
          break;
        }
      }
      
    }
    int currentUserImMark = EerayDM.getDM().getCurrentUser().getImMark();
    // Each set bit stands for an IM type, and only types both users have remain. For example, a
    // user mark of 0b00110 and a target mark of 0b10110 give 0b00110.
    int availableMask = currentUserImMark & imMark;
    if(availableMask == 0){
      return ;
    }
    // IMManager chooses one IM from the shared mask. If it yields none, the method returns
    // silently.
    MessengerInterface defaultIM = IMManager.getInstance().getIMByMask(availableMask);
    if(defaultIM == null){
      return;
    }
    
    int currentUserImType = ((IM)defaultIM).getImType();
    // imIds holds one id for each IM type set in imMark, lowest type first (as IMInfoDialog stores
    // them). For "a,b,c", mark 0b10110 and type 4, the id used is "c".
    String[] imIDsArray = imIds.split(",");
    // With mark 0b10110 and type 1, no mark bits lie below bit 1, so the count is 0 and the first
    // id, "a", is used.
    String imId = imIDsArray[Integer.bitCount(imMark & ((1 << currentUserImType) - 1))];
    
    SendMessageDialog sm = new SendMessageDialog(netName,defaultIM,imId);
    Tools.center(sm);
    sm.setVisible(true);
  }
}
