/*
 * Runs a modal search for teachers against a remote teacher service and shows the results one page
 * at a time in a data-aware table. A search first validates the location and subject boxes. It
 * then turns the boxes' selected indices and texts into a TeacherDto condition and fetches page 1.
 * The condition is kept so the previous/next handlers can fetch other pages with it. Each reply
 * replaces page, and the table rows are rebuilt from its records. Row actions find the selected
 * teacher again in those records by TeacherID, then add a bookmark and open a call session, query
 * peer status, or open a detail dialog.
 */
package app.teacher;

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

import eeray.generated.PageDto;
import eeray.generated.TeacherDto;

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
 * All state lives in instance fields: the widgets, the last service reply, the condition of the
 * last search, and the result dataset with its column definitions. The handler methods below read
 * and update these fields in turn.
 */
public class TeacherSearchDialog extends JDialog 
{
   JPanel mainPanel = new JPanel();
   XYLayout mainLayout = new XYLayout();
   JLabel teacherNameLabel = new JLabel();
   JLabel teachSubjectLabel = new JLabel();
   JLabel provinceLabel = new JLabel();
   JLabel cityLabel = new JLabel();
   JTextField teacherNameField = new JTextField();
   JTextField schoolNameField = new JTextField();
   JPanel conditionPanel = new JPanel();
   XYLayout conditionLayout = new XYLayout();
   JLabel schoolNameLabel = new JLabel();
   JComboBox subjectBox = new JComboBox();
   JComboBox provinceBox = new JComboBox();
   JLabel eduLevelLabel = new JLabel();
   JLabel qualificationLabel = new JLabel();
   JComboBox eduLevelBox = new JComboBox();
   JComboBox qualificationBox = new JComboBox();
   JScrollPane resultScrollPane = new JScrollPane();
   JButton callButton = new JButton();
   JButton bookmarkButton = new JButton();
   JButton detailButton = new JButton();
   JdbTable resultTable = new JdbTable();
   JLabel priceLabel = new JLabel();
   JLabel currencyLabel = new JLabel();
   JLabel evaluationLabel = new JLabel();
   JLabel countryLabel = new JLabel();
   JComboBox countryBox = new JComboBox();
   JLabel teachEducationLabel = new JLabel();
   JComboBox priceBox = new JComboBox();
   JComboBox currencyBox = new JComboBox();
   JComboBox evaluationBox = new JComboBox();
   JButton searchButton = new JButton();
   JComboBox cityBox = new JComboBox();
   JComboBox teachEducationBox = new JComboBox();
   JPanel resultPanel = new JPanel();
   ButtonGroup buttonGroup = new ButtonGroup();
   BorderLayout resultLayout = new BorderLayout();
   JLabel perMinuteLabel = new JLabel();
   JLabel noteLabel = new JLabel();
   JButton nextPageButton = new JButton();
   JButton prevPageButton = new JButton();
   /**
    * The last non-null reply from findTeachers. It stays null until a search succeeds. Paging
    * reads its page number and total, and row lookups read its records.
    */
   PageDto page = null;
   /**
    * Built once per search and reused unchanged by paging, so edits made to the boxes after a
    * search have no effect until Search is pressed again.
    */
   TeacherDto teacherCondition = null;
   /**
    * Holds only the current page's rows. fillRows clears and refills it on every successful load.
    */
   QueryDataSet resultDataSet = new QueryDataSet();
   /**
    * Integer-coded fields such as Sex and TeachEducation each have a str companion column. The
    * companions are written only by calcFields; fillRows never sets them.
    */
   Column netNameColumn = new Column();
   Column subjectColumn = new Column();
   Column teachEducationColumn = new Column();
   Column teachGradeColumn = new Column();
   Column priceColumn = new Column();
   Column evaluationColumn = new Column();
   Column sexColumn = new Column();
   Column reservedColumn = new Column();
   Column countryColumn = new Column();
   Column cityColumn = new Column();
   Column provinceColumn = new Column();
   Column schoolNameColumn = new Column();
   Column currencyColumn = new Column();
   Column qualificationColumn = new Column();
   Column eduLevelColumn = new Column();
   Column consultPlanColumn = new Column();
   Column teacherIdColumn = new Column();
   JButton closeButton = new JButton();
   JLabel sexLabel = new JLabel();
   JComboBox sexBox = new JComboBox();
   Column sexNameColumn = new Column();
   Column spareColumn = new Column();
   Column teachEducationNameColumn = new Column();
   Column teachGradeNameColumn = new Column();
   Column evaluationNameColumn = new Column();
   Column priceNameColumn = new Column();
   JLabel currentPageLabel = new JLabel();
   JLabel totalPagesLabel = new JLabel();
   JLabel slashLabel = new JLabel();
   JLabel currentPageCaptionLabel = new JLabel();
   JButton helpButton = new JButton();

   /**
    * The owner is the application's main frame, so the dialog is positioned and stacked relative
    * to that frame.
    */
   public TeacherSearchDialog() 
   {
      super(EerayDM.getDM().getMainFrame());
      try 
      {
         // The widgets and their listeners are set up before the option lists are filled, so the
         // country listener is already attached while countryBox is being populated.
         initComponents();
         initOptions();
         pack();
      }
      catch(Exception exception) 
      {
         // Any setup failure is only printed to standard error. The constructor still returns, so
         // the dialog can appear partly built.
         exception.printStackTrace(System.err);
         
      }
   }
   
   /**
    * Fills the fixed option lists from EerayConstants. provinceBox and cityBox are left empty
    * here; they are filled only when the country and province selections change.
    */
   void initOptions()
   {
      EerayConstants.initCountry(countryBox);
      EerayConstants.initSex(sexBox);
      EerayConstants.initSchoolSubject(subjectBox);
      EerayConstants.initEducation(teachEducationBox);
      EerayConstants.initPrice(priceBox);
      EerayConstants.initEduLevel(eduLevelBox);
      EerayConstants.initQualification(qualificationBox);
      EerayConstants.initCurrency(currencyBox);
      EerayConstants.initEvaluation(evaluationBox);
   }

   /**
    * Sets fonts, localized texts, tooltips and listeners, defines the result columns, and places
    * every widget at fixed XYLayout coordinates. The localized keys come from I18nClient, so a
    * missing key changes only the shown text.
    */
   private void initComponents() throws Exception 
   {
	  I18nClient dm = I18nClient.getDM();
      Font popupFont = dm.getFont();
      // The icon URLs point into a jar in the process's working directory, so the paging icons
      // depend on the directory the application is launched from.
      String baseurl = System.getProperty("user.dir");
      ImageIcon backIcon = new 
           ImageIcon(new URL("jar:file:"+baseurl+"/eerayQuanoTecBase.jar!/pelreVo/"+"sbuttons/go_back.gif"));
      ImageIcon nextIcon = new 
           ImageIcon(new URL("jar:file:"+baseurl+"/eerayQuanoTecBase.jar!/pelreVo/"+"sbuttons/go_forward.gif"));
      
      searchButton.setBackground(Color.pink);
      searchButton.setFont(popupFont);
      searchButton.setText(I18nClient.getDM().getKey("Search"));
      searchButton.addActionListener(
         new SearchListener(this));
      mainPanel.setLayout(mainLayout);
      teacherNameLabel.setFont(popupFont);
      teacherNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      teacherNameLabel.setText(I18nClient.getDM().getKey("TeacherName"));
      teachSubjectLabel.setFont(popupFont);
      teachSubjectLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      teachSubjectLabel.setText(I18nClient.getDM().getKey("TeachSubject"));
      provinceLabel.setFont(popupFont);
      provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      provinceLabel.setText(I18nClient.getDM().getKey("Province"));
      cityLabel.setFont(popupFont);
      cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      cityLabel.setText(I18nClient.getDM().getKey("City"));
      conditionPanel.setFont(popupFont);
      conditionPanel.setBorder(BorderFactory.createEtchedBorder());
      conditionPanel.setPreferredSize(new Dimension(500, 213));
      conditionPanel.setLayout(conditionLayout);
      schoolNameLabel.setFont(popupFont);
      schoolNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      schoolNameLabel.setText(I18nClient.getDM().getKey("SchoolName"));
      eduLevelLabel.setFont(popupFont);
      eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
      qualificationLabel.setFont(popupFont);
      qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      qualificationLabel.setText(I18nClient.getDM().getKey("TeacherQualification"));
      teacherNameField.setFont(popupFont);
      teacherNameField.setToolTipText(I18nClient.getDM().getKey("InputTeacherName"));
      teacherNameField.setText("");
      schoolNameField.setFont(popupFont);
      schoolNameField.setToolTipText(I18nClient.getDM().getKey("InputSchoolName"));
      schoolNameField.setText("");
      callButton.setFont(popupFont);
      callButton.setMargin(new Insets(2, 2, 2, 2));
      callButton.setText(I18nClient.getDM().getKey("Call"));
      callButton.addActionListener(
         new AddBookmarkListener(this));
      bookmarkButton.setFont(popupFont);
      bookmarkButton.setMargin(new Insets(2, 2, 2, 2));
      bookmarkButton.setText(I18nClient.getDM().getKey("AddToBookmark"));
      bookmarkButton.addActionListener(
         new QueryStatusListener(this));
      detailButton.setFont(popupFont);
      detailButton.setMargin(new Insets(2, 2, 2, 2));
      detailButton.setText(I18nClient.getDM().getKey("DetailInfo"));
      detailButton.addActionListener(
         new DetailButtonListener(this));
      priceLabel.setFont(popupFont);
      priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      priceLabel.setText(I18nClient.getDM().getKey("Price"));
      currencyLabel.setFont(popupFont);
      currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      currencyLabel.setText(I18nClient.getDM().getKey("Currency"));
      evaluationLabel.setFont(popupFont);
      evaluationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      evaluationLabel.setText(I18nClient.getDM().getKey("Evaluation"));
      countryLabel.setFont(popupFont);
      countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      countryLabel.setText(I18nClient.getDM().getKey("Country"));
      teachEducationLabel.setFont(popupFont);
      teachEducationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      teachEducationLabel.setText(I18nClient.getDM().getKey("TeachEducation"));
      resultPanel.setBorder(BorderFactory.createEtchedBorder());
      resultPanel.setLayout(resultLayout);
      subjectBox.setFont(popupFont);
      subjectBox.setToolTipText(I18nClient.getDM().getKey("SelectSubject"));
      // The subject box is editable, so the subject can be typed text. buildCondition reads it
      // through getSelectedItem and trims it.
      subjectBox.setEditable(true);
      teachEducationBox.setFont(popupFont);
      teachEducationBox.setToolTipText(I18nClient.getDM().getKey("SelectTeachEducation"));
      eduLevelBox.setFont(popupFont);
      eduLevelBox.setToolTipText(I18nClient.getDM().getKey("SelectEduLevel"));
      priceBox.setFont(popupFont);
      priceBox.setToolTipText(I18nClient.getDM().getKey("SelectLessonPrice"));
      // The price box is editable, but buildCondition reads only its selected index. A typed value
      // that matches no list entry therefore gives -1, not the typed amount.
      priceBox.setEditable(true);
      qualificationBox.setFont(popupFont);
      qualificationBox.setToolTipText(I18nClient.getDM().getKey("SelectTeacherQualification"));
      perMinuteLabel.setFont(popupFont);
      perMinuteLabel.setText(I18nClient.getDM().getKey("PerMinute"));
      evaluationBox.setFont(popupFont);
      evaluationBox.setToolTipText(I18nClient.getDM().getKey("StudentAverageEvaluation"));
	  cityBox.setToolTipText(I18nClient.getDM().getKey("SelectCity"));
      countryBox.setToolTipText(I18nClient.getDM().getKey("SelectCountry"));

      // These two listeners drive the cascade: a country change clears and may refill the province
      // and city boxes, and a province change clears and may refill the city box.
      countryBox.addActionListener(new CountryChangedListener(this));
      provinceBox.addActionListener(new ProvinceChangedListener(this));
      currencyBox.setFont(popupFont);
      currencyBox.setToolTipText(I18nClient.getDM().getKey("SelectCurrency"));

      countryBox.setFont(popupFont);
      cityBox.setFont(popupFont);
      cityBox.setEditable(true);
      provinceBox.setFont(popupFont);
      provinceBox.setToolTipText(I18nClient.getDM().getKey("SelectProvince"));
      // Province and city stay editable so a value can be typed for countries whose lists are
      // never filled.
      provinceBox.setEditable(true);
      noteLabel.setFont(popupFont);
      noteLabel.setText(I18nClient.getDM().getKey("NoteInputMoreTeacherCondition"));
      mainPanel.setFont(popupFont);
      mainPanel.setPreferredSize(new Dimension(672, 580));
      resultScrollPane.setFont(popupFont);
      resultTable.setFont(popupFont);
      resultTable.getTableHeader().setFont(popupFont);
      resultTable.setAutoResizeMode(JdbTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
      // Binding the table to resultDataSet means the rows written in fillRows, plus the calculated
      // str columns, appear without any further table calls.
      resultTable.setDataSet(resultDataSet);
      // Both paging buttons start disabled. Only searchTeachers, onPrevPage and onNextPage enable
      // them, based on the page counts in the reply.
      nextPageButton.setEnabled(false);
      nextPageButton.setFont(popupFont);
      nextPageButton.setText("");
      nextPageButton.setIcon(nextIcon);
      nextPageButton.addActionListener(
      new NextPageListener(this));
      prevPageButton.setEnabled(false);
      prevPageButton.setFont(popupFont);
      prevPageButton.setText("");
      prevPageButton.setIcon(backIcon);
      prevPageButton.addActionListener(
      new PrevPageListener(this));
      // Column names here are the keys fillRows and calcFields write to. Renaming one means
      // changing the matching setString or setInt call as well.
      netNameColumn.setCaption(I18nClient.getDM().getKey("TeacherNameCaption"));
      netNameColumn.setColumnName("NetName");
      netNameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
      netNameColumn.setPreferredOrdinal(0);
      netNameColumn.setServerColumnName("NewColumn1");
      netNameColumn.setSqlType(0);
      netNameColumn.setEditable(false);
      sexColumn.setCaption(I18nClient.getDM().getKey("SexCaption"));
      sexColumn.setColumnName("Sex");
      sexColumn.setDataType(com.borland.dx.dataset.Variant.INT);
      sexColumn.setPreferredOrdinal(16);
      sexColumn.setServerColumnName("NewColumn1");
      sexColumn.setSqlType(0);
      sexColumn.setVisible(0);
      // The str columns get setCalcType(1) and have no data source of their own. Their values come
      // from calcFields through the calc-fields listener registered below.
      sexNameColumn.setCalcType(1);
      sexNameColumn.setCaption(I18nClient.getDM().getKey("SexCaption"));
      sexNameColumn.setColumnName("strSex");
      sexNameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
      sexNameColumn.setPreferredOrdinal(1);
      sexNameColumn.setEditable(false);
      sexNameColumn.setServerColumnName("NewColumn1");
      sexNameColumn.setSqlType(0);
      subjectColumn.setCaption(I18nClient.getDM().getKey("TeachSubjectCaption"));
      subjectColumn.setColumnName("Subject");
      subjectColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
      subjectColumn.setPreferredOrdinal(2);
      subjectColumn.setServerColumnName("NewColumn2");
      subjectColumn.setSqlType(0);
      subjectColumn.setVisible(0);
      teachEducationColumn.setCaption(I18nClient.getDM().getKey("TeachEducation"));
      teachEducationColumn.setColumnName("TeachEducation");
      teachEducationColumn.setDataType(com.borland.dx.dataset.Variant.INT);
      teachEducationColumn.setPreferredOrdinal(17);
      teachEducationColumn.setServerColumnName("NewColumn3");
      teachEducationColumn.setSqlType(0);
      teachEducationColumn.setVisible(0);
      teachEducationNameColumn.setCalcType(1);
      teachEducationNameColumn.setCaption(I18nClient.getDM().getKey("TeachEducationCaption"));
      teachEducationNameColumn.setColumnName("strEducation");
      teachEducationNameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
      teachEducationNameColumn.setPreferredOrdinal(3);
      teachEducationNameColumn.setEditable(false);
      teachEducationNameColumn.setServerColumnName("NewColumn1");
      teachEducationNameColumn.setSqlType(0);
      teachGradeColumn.setCaption(I18nClient.getDM().getKey("TeachGradeCaption"));
      teachGradeColumn.setColumnName("TeachGrade");
      teachGradeColumn.setDataType(com.borland.dx.dataset.Variant.INT);
      teachGradeColumn.setPreferredOrdinal(18);
      teachGradeColumn.setServerColumnName("NewColumn4");
      teachGradeColumn.setSqlType(0);
      teachGradeColumn.setVisible(0);
      teachGradeNameColumn.setCalcType(1);
      teachGradeNameColumn.setCaption(I18nClient.getDM().getKey("TeachGradeCaption"));
      teachGradeNameColumn.setColumnName("strGrade");
      teachGradeNameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
      teachGradeNameColumn.setPreferredOrdinal(4);
      teachGradeNameColumn.setEditable(false);
      teachGradeNameColumn.setServerColumnName("NewColumn1");
      teachGradeNameColumn.setSqlType(0);
      priceColumn.setCaption(I18nClient.getDM().getKey("PricePerMinuteCaption"));
      priceColumn.setColumnName("Price");
      priceColumn.setDataType(com.borland.dx.dataset.Variant.DOUBLE);
      priceColumn.setPreferredOrdinal(20);
      priceColumn.setServerColumnName("NewColumn5");
      priceColumn.setSqlType(0);
      priceColumn.setEditable(false);
      priceColumn.setVisible(0);
      priceNameColumn.setCalcType(1);
      priceNameColumn.setCaption(I18nClient.getDM().getKey("PricePerMinuteCaption"));
      priceNameColumn.setColumnName("strPrice");
      priceNameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
      priceNameColumn.setPreferredOrdinal(5);
      priceNameColumn.setEditable(false);
      priceNameColumn.setServerColumnName("NewColumn1");
      priceNameColumn.setSqlType(0);
      evaluationColumn.setCaption(I18nClient.getDM().getKey("Evaluation"));
      evaluationColumn.setColumnName("Evaluation");
      evaluationColumn.setDataType(com.borland.dx.dataset.Variant.INT);
      evaluationColumn.setPreferredOrdinal(19);
      evaluationColumn.setServerColumnName("NewColumn6");
      evaluationColumn.setSqlType(0);
      evaluationColumn.setVisible(0);
      evaluationNameColumn.setCalcType(1);
      evaluationNameColumn.setCaption(I18nClient.getDM().getKey("EvaluationCaption"));
      evaluationNameColumn.setColumnName("strEvaluation");
      evaluationNameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
      evaluationNameColumn.setPreferredOrdinal(6);
      evaluationNameColumn.setEditable(false);
      evaluationNameColumn.setServerColumnName("NewColumn1");
      evaluationNameColumn.setSqlType(0);
      countryColumn.setCaption(I18nClient.getDM().getKey("CountryCaption"));
      countryColumn.setColumnName("Country");
      countryColumn.setDataType(com.borland.dx.dataset.Variant.INT);
      countryColumn.setPreferredOrdinal(7);
      countryColumn.setVisible(0);
      countryColumn.setServerColumnName("NewColumn1");
      countryColumn.setSqlType(0);
      cityColumn.setCaption(I18nClient.getDM().getKey("CityCaption"));
      cityColumn.setColumnName("City");
      cityColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
      cityColumn.setPreferredOrdinal(8);
      cityColumn.setVisible(0);
      cityColumn.setServerColumnName("NewColumn2");
      cityColumn.setSqlType(0);
      provinceColumn.setCaption(I18nClient.getDM().getKey("Province"));
      provinceColumn.setColumnName("Province");
      provinceColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
      provinceColumn.setPreferredOrdinal(9);
      provinceColumn.setTableName("");
      provinceColumn.setVisible(0);
      provinceColumn.setServerColumnName("NewColumn3");
      provinceColumn.setSqlType(0);
      schoolNameColumn.setCaption(I18nClient.getDM().getKey("SchoolNameCaption"));
      schoolNameColumn.setColumnName("SchoolName");
      schoolNameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
      schoolNameColumn.setPreferredOrdinal(10);
      schoolNameColumn.setVisible(0);
      schoolNameColumn.setServerColumnName("NewColumn4");
      schoolNameColumn.setSqlType(0);
      currencyColumn.setCaption(I18nClient.getDM().getKey("CurrencyCaption"));
      currencyColumn.setColumnName("Currency");
      currencyColumn.setDataType(com.borland.dx.dataset.Variant.INT);
      currencyColumn.setPreferredOrdinal(11);
      currencyColumn.setVisible(0);
      currencyColumn.setServerColumnName("NewColumn5");
      currencyColumn.setSqlType(0);
      qualificationColumn.setCaption(I18nClient.getDM().getKey("Qualification"));
      qualificationColumn.setColumnName("Qualification");
      qualificationColumn.setDataType(com.borland.dx.dataset.Variant.INT);
      qualificationColumn.setPreferredOrdinal(12);
      qualificationColumn.setVisible(0);
      qualificationColumn.setServerColumnName("NewColumn6");
      qualificationColumn.setSqlType(0);
      eduLevelColumn.setCaption(I18nClient.getDM().getKey("EduLevelCaption"));
      eduLevelColumn.setColumnName("EduLevel");
      eduLevelColumn.setDataType(com.borland.dx.dataset.Variant.INT);
      eduLevelColumn.setPreferredOrdinal(13);
      eduLevelColumn.setVisible(0);
      eduLevelColumn.setServerColumnName("NewColumn7");
      eduLevelColumn.setSqlType(0);
      consultPlanColumn.setCaption(I18nClient.getDM().getKey("TeachPlanCaption"));
      consultPlanColumn.setColumnName("ConsultPlan");
      consultPlanColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
      consultPlanColumn.setPreferredOrdinal(14);
      consultPlanColumn.setVisible(0);
      consultPlanColumn.setServerColumnName("NewColumn8");
      consultPlanColumn.setSqlType(0);
      teacherIdColumn.setCaption(I18nClient.getDM().getKey("TeacherID"));
      teacherIdColumn.setColumnName("TeacherID");
      teacherIdColumn.setDataType(com.borland.dx.dataset.Variant.INT);
      teacherIdColumn.setPreferredOrdinal(15);
      teacherIdColumn.setVisible(0);
      teacherIdColumn.setServerColumnName("NewColumn1");
      teacherIdColumn.setSqlType(0);
      // Being modal, making the dialog visible blocks the caller until onClose disposes it.
      this.setModal(true);
      this.setResizable(false);
      this.setTitle(I18nClient.getDM().getKey("HTeacherResSearch"));
      closeButton.setFont(popupFont);
      closeButton.setMargin(new Insets(2, 2, 2, 2));
      closeButton.setText(I18nClient.getDM().getKey("Close"));
      closeButton.addActionListener(
      new SearchCloseListener(this));
      sexLabel.setFont(popupFont);
      sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      sexLabel.setText(I18nClient.getDM().getKey("Sex"));
      sexBox.setFont(popupFont);
      sexBox.setToolTipText(I18nClient.getDM().getKey("SelectSex"));
      // Registers the handler that fills the str display columns for each row of resultDataSet.
      resultDataSet.addCalcFieldsListener(new CalcFieldsHandler(this));
      currentPageLabel.setFont(popupFont);
      currentPageLabel.setBorder(null);
      currentPageLabel.setOpaque(true);
      currentPageLabel.setHorizontalAlignment(0);
      // Both page labels show 0 until the first successful search.
      currentPageLabel.setText("0");
      totalPagesLabel.setFont(popupFont);
      totalPagesLabel.setBorder(null);
      totalPagesLabel.setOpaque(true);
      totalPagesLabel.setHorizontalAlignment(0);
      totalPagesLabel.setText("0");
      slashLabel.setFont(popupFont);
      slashLabel.setText("/");
      currentPageCaptionLabel.setFont(popupFont);
      currentPageCaptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      currentPageCaptionLabel.setText(I18nClient.getDM().getKey("CurrentPage"));
      helpButton.setFont(popupFont);
      helpButton.setText("?");
      helpButton.addActionListener(new
         HelpListener(this));
      this.getContentPane().add(mainPanel);
      conditionPanel.add(countryBox, new XYConstraints(130, 9, 135, 23));
      resultPanel.add(resultScrollPane, BorderLayout.CENTER);
      mainPanel.add(bookmarkButton, new XYConstraints(197, 531, 118, -1));
      resultScrollPane.getViewport().add(resultTable, null);
      mainPanel.add(callButton, new XYConstraints(37, 531, 118, -1));
      mainPanel.add(detailButton, new XYConstraints(356, 531, 118, -1));
      mainPanel.add(conditionPanel, new XYConstraints(21, 30, 630, 227));
      mainPanel.add(resultPanel, new XYConstraints(21, 302, 630, 215));
      mainPanel.add(searchButton, new XYConstraints(21, 265, 85, -1));
      conditionPanel.add(provinceBox, new XYConstraints(130, 40, 136, 23));
      conditionPanel.add(cityBox, new XYConstraints(130, 70, 136, 23));
      conditionPanel.add(schoolNameField, new XYConstraints(130, 101, 258, 23));
      conditionPanel.add(teacherNameField, new XYConstraints(130, 162, 134, 23));
      conditionPanel.add(sexBox, new XYConstraints(130, 192, 93, 23));
      conditionPanel.add(countryLabel, new XYConstraints(3, 11, 120, -1));
      conditionPanel.add(provinceLabel, new XYConstraints(3, 42, 120, -1));
      conditionPanel.add(cityLabel, new XYConstraints(3, 72, 120, -1));
      conditionPanel.add(schoolNameLabel, new XYConstraints(3, 103, 120, -1));
      conditionPanel.add(eduLevelLabel, new XYConstraints(3, 133, 120, -1));
      conditionPanel.add(teacherNameLabel, new XYConstraints(3, 164, 120, -1));
      conditionPanel.add(perMinuteLabel, new XYConstraints(530, 164, 93, -1));
      conditionPanel.add(sexLabel, new XYConstraints(3, 194, 120, -1));
      mainPanel.add(closeButton, new XYConstraints(616, 531, -1, -1));
      mainPanel.add(currentPageCaptionLabel, new XYConstraints(337, 269, 119,
		    -1));
      mainPanel.add(prevPageButton, new XYConstraints(461, 266, -1, -1));
      mainPanel.add(currentPageLabel, new XYConstraints(518, 269, 34, -1));
      mainPanel.add(slashLabel, new XYConstraints(553, 268, 8, -1));
      mainPanel.add(totalPagesLabel, new XYConstraints(561, 269, 34, -1));
      mainPanel.add(nextPageButton, new XYConstraints(600, 266, -1, -1));
      mainPanel.add(noteLabel, new XYConstraints(21, 9, 495, -1));
      conditionPanel.add(helpButton, new XYConstraints(566, 70, 43, 23));
      conditionPanel.add(subjectBox, new XYConstraints(415, 10, 143, 23));
      conditionPanel.add(teachSubjectLabel, new XYConstraints(270, 12, 142, -1));
      conditionPanel.add(teachEducationLabel, new XYConstraints(270, 42, 142, -
		    1));
      conditionPanel.add(qualificationLabel, new XYConstraints(270, 72, 142, -
		    1));
      conditionPanel.add(currencyLabel, new XYConstraints(270, 133, 142, -1));
      conditionPanel.add(priceLabel, new XYConstraints(270, 164, 142, -1));
      conditionPanel.add(evaluationLabel, new XYConstraints(270, 194, 142, -1));
      conditionPanel.add(teachEducationBox, new XYConstraints(415, 40, 143, 23));
      conditionPanel.add(currencyBox, new XYConstraints(415, 131, 93, 23));
      conditionPanel.add(priceBox, new XYConstraints(415, 162, 93, 23));
      conditionPanel.add(evaluationBox, new XYConstraints(415, 192, 93, 23));
      conditionPanel.add(qualificationBox, new XYConstraints(415, 70, 143, 23));
      conditionPanel.add(eduLevelBox, new XYConstraints(130, 131, 167, 23));
      // Pressing Enter anywhere in the dialog triggers the search button.
      this.getRootPane().setDefaultButton(searchButton);
      // The array order differs from the preferred ordinals set above. The str columns come last
      // in the array but take display positions 1 to 6.
      resultDataSet.setColumns(new Column[]{netNameColumn, subjectColumn,
		    teachEducationColumn, teachGradeColumn, priceColumn,
		    evaluationColumn, sexColumn, countryColumn, cityColumn,
		    provinceColumn, schoolNameColumn, currencyColumn,
			qualificationColumn, eduLevelColumn, consultPlanColumn,
		    teacherIdColumn, sexNameColumn, teachEducationNameColumn,
		    teachGradeNameColumn, evaluationNameColumn,
		    priceNameColumn});
   }


   /**
    * Returns early, leaving the table and labels as they were, when validation fails, when the
    * service returns null, or when the remote call throws. Only a non-null reply resets the paging
    * controls.
    */
   void searchTeachers(ActionEvent e) 
   {
      if(!validateInput()) return;
      teacherCondition = buildCondition();
      // Searches always start at page 1.
      int nreq = 1;
      try 
      {
         // This first call only provides the page count for the labels. loadPage below calls the
         // service again for page 1 to fill the rows.
         PageDto newPage = ServiceStubRegistry.getInstance().getTeacherManage2().findTeachers(nreq, teacherCondition);
      	 AppLog.debug(newPage);
         if(newPage==null) return;
         page = newPage;
      }
      catch(RemoteException e2) 
      {
         I18nClient.getDM().showException(this, e2, "SearchError");
         return;
      }
      // Both buttons are reset first and only the next button can be re-enabled, because a fresh
      // search is always on its first page.
      nextPageButton.setEnabled(false);
      prevPageButton.setEnabled(false);
      // Example: with 3 total pages the label reads 1 of 3, next is enabled and prev stays
      // disabled. With 0 pages both labels read 0 and neither button is enabled.
      int np = page.getTotalPages();
      if(np!=0) currentPageLabel.setText("1");
      else currentPageLabel.setText("0");
      if(np>nreq) nextPageButton.setEnabled(true);
      totalPagesLabel.setText(page.getTotalPages() + "");
      // If this second fetch fails, the labels already show the new search but the table still
      // holds the previous rows.
      loadPage(nreq, teacherCondition);
   }

   /**
    * Fetches one page and replaces the table rows with its records. On a null reply or a
    * RemoteException, page and the rows are left unchanged. Callers detect this by comparing page
    * before and after the call.
    */
   private void loadPage(int nreq, TeacherDto anothertc) 
   {

      try 
      {
         PageDto newPage = ServiceStubRegistry.getInstance().getTeacherManage2().findTeachers(nreq, anothertc);
      	 AppLog.debug(newPage);
         // A null reply is dropped silently, with no message to the user.
         if(newPage==null) return;
         page = newPage;


      }
      catch(RemoteException e) 
      {
         // A single custom Ok choice is passed, so the dialog shows one button whatever option
         // type is given.
         Object[] choices = 
            {
               I18nClient.getDM().getKey("Ok")};
         JOptionPane.showOptionDialog(
            this, e.getMessage(),
		    I18nClient.getDM().getKey("SearchError"),
            JOptionPane.YES_NO_OPTION,
            JOptionPane.ERROR_MESSAGE, 
			null, choices, choices[0]);

         return;
      }
      // Rows are rebuilt from the stored reply, so the table and page always describe the same
      // reply after a successful load.
      fillRows(page.getRecords());

   }

   /**
    * Converts each record into a DataRow carrying the raw coded values. The str display columns
    * are then derived from those values by calcFields.
    */
   private void fillRows(Object[] newTeachers) 
   {
      // The dataset is opened before each fill so deleteAllRows and addRow act on an open dataset,
      // including on the first load.
      resultDataSet.open();
      // Rows from the previous page are removed before the new ones are added. The rows go in the
      // same order as the records array.
      resultDataSet.deleteAllRows();


      for (int i = 0; i < newTeachers.length; i++) 
      {

         // Every record is expected to be a TeacherDto; any other element type makes this cast
         // throw.
         TeacherDto tc = (TeacherDto)newTeachers[i];
         DataRow dr = new DataRow(resultDataSet);

         dr.setString("City", tc.getCity());
         dr.setInt("Country", tc.getCountry());
         dr.setInt("EduLevel", tc.getEduLevel());
         // The int cast drops any fractional part of the average, so an average of 4.8 is stored
         // as 4.
         dr.setInt("Evaluation", (int)tc.getAverageEvaluation());
         dr.setString("NetName", tc.getNetName());
         dr.setInt("Sex", tc.getSex());
         dr.setInt("Currency", tc.getCurrency());
         dr.setDouble("Price", tc.getPrice());
         dr.setString("Province",tc.getProvince());
         dr.setInt("Qualification",tc.getQualification());
         dr.setString("SchoolName", tc.getSchoolName());
         dr.setString("Subject", tc.getSubject());
         dr.setInt("TeachEducation", tc.getTeachEducation());
         dr.setInt("TeacherID", tc.getTeacherID());
         dr.setInt("TeachGrade", tc.getTeachgrade());
         dr.setString("ConsultPlan", tc.getConsultPlan());
         // addRow copies the DataRow values into the dataset, and a new DataRow is built for each
         // record.
         resultDataSet.addRow(dr);





      }
   }
   /**
    * Checks the inputs in a fixed order and reports only the first problem found. The warning text
    * is the tooltip of the offending box, so editing a tooltip also changes this message.
    */
   boolean  validateInput()
   {
      JComponent comp = null;
      // A country must be chosen from the list; no selection gives index -1.
      if(countryBox.getSelectedIndex() == -1){
         comp = countryBox;
      }
      else if(provinceBox.getSelectedItem() == null){
         comp = provinceBox;
      }
      else if(cityBox.getSelectedIndex() != -1){
         if(subjectBox.getSelectedIndex() == -1)
            comp = subjectBox;
      }
      // Example: country and province set, city at index 2, subject at index -1. comp is
      // subjectBox, its tooltip is shown, and the search does not run.
      if(comp!=null){
         
         Object[] choices =
            {
               I18nClient.getDM().getKey("Ok")};
         // The warning is parented to the main frame rather than to this dialog.
         JOptionPane.showOptionDialog(
            EerayDM.getDM().getMainFrame(), comp.getToolTipText(),
		    I18nClient.getDM().getKey("InputCheck"),
            JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE,
            null,
            choices,
            choices[0]);
         return false;
      }
      return true;
   }
   /**
    * Clears both lower boxes on every country change, then refills provinces only for country
    * index 1. For any other country both boxes stay empty and editable.
    */
   void onCountryChanged(ActionEvent e)
   { 
      int countryIndex = countryBox.getSelectedIndex();
      if(countryIndex==-1) return;
      // If clearing fires province events, onProvinceChanged sees index -1 and returns, so the
      // cascade stops there.
      provinceBox.removeAllItems();
      cityBox.removeAllItems();
	  // The country index itself is passed to initProvince.
	  if(countryIndex==1)
	  {
		EerayConstants.initProvince(countryIndex, provinceBox);
	  }
   }
   /**
    * Rebuilds the city list for the chosen province. Cities are loaded only for country index 1
    * and a province index above 0, so the first province entry never loads cities.
    */
   void onProvinceChanged(ActionEvent e)
   { 
      int countryIndex = countryBox.getSelectedIndex();
      if(countryIndex==-1) return;
      int index = provinceBox.getSelectedIndex();
      // Typed province text or an empty box gives -1, and the city box is then left as it was.
      if(index==-1) return;
      cityBox.removeAllItems();
	  if(countryIndex==1 && index>0)
	  {
		// The province index, not its text, selects which cities initCity loads.
		EerayConstants.initCity(index, cityBox);
	  }
   }
   /**
    * Most fields are sent as the selected list index, so -1 means no choice or a typed entry.
    * City, province, name, school and subject are sent as text.
    */
   private TeacherDto buildCondition()
   {
      TeacherDto tc = new TeacherDto();
      // For editable boxes getSelectedItem returns the typed or chosen text. It may be null when
      // the box is empty.
      tc.setCity((String)cityBox.getSelectedItem());
      tc.setCountry(countryBox.getSelectedIndex());
      tc.setEduLevel( eduLevelBox.getSelectedIndex());
      tc.setAverageEvaluation(evaluationBox.getSelectedIndex());
      // The teacher name is trimmed but the school name below is not, so surrounding spaces in the
      // school name are sent as typed.
      tc.setNetName(teacherNameField.getText().trim());
      tc.setSex(sexBox.getSelectedIndex());
      // Price is sent as the index of the chosen entry, not as an amount.
      tc.setPrice(priceBox.getSelectedIndex());
      tc.setCurrency(currencyBox.getSelectedIndex());
      tc.setProvince((String)provinceBox.getSelectedItem());
      tc.setQualification(qualificationBox.getSelectedIndex());
      tc.setSchoolName(schoolNameField.getText());
      // This trim needs a non-null subject. validateInput guarantees one only when a listed city
      // is chosen.
      tc.setSubject(((String)subjectBox.getSelectedItem()).trim());
      tc.setTeachEducation(teachEducationBox.getSelectedIndex());
      return tc;
   }

   /**
    * Moves one page back using the stored condition. The buttons and label are updated only when
    * loadPage actually replaced page.
    */
   public void onPrevPage(ActionEvent e)
   {
      // The page number comes from the last reply, not from the label. The label is set only after
      // the load succeeds, so it keeps the old number if the load fails.
      int index = page.getPage();
      index--;
      // On page 1 the computed index is 0, so nothing is loaded.
      if(index<=0) return;
      PageDto before = page;
      loadPage(index, teacherCondition);
      // An unchanged reference means loadPage failed or got null, so the controls keep showing the
      // old page.
      if(page==before) return;
      // Example: going from page 2 to page 1 disables prev, sets the label to 1 and re-enables
      // next.
      if(index==1) prevPageButton.setEnabled(false);
      currentPageLabel.setText(index + "");
      nextPageButton.setEnabled(true);
   }

   /**
    * Moves one page forward with the stored condition, mirroring onPrevPage.
    */
   public void onNextPage(ActionEvent e)
   {
      int index = page.getPage();
      index++;
      // Example: on page 3 of 3 the index becomes 4, which exceeds the total, so nothing is
      // loaded.
      if(index>page.getTotalPages()) return;
      PageDto before = page;
      loadPage(index, teacherCondition);
      // A failed or null load leaves page unchanged, and the controls are left as they were.
      if(page==before) return;
      // The total is read from the newly loaded reply. Example: on page 2 of 3, loading page 3
      // disables next, sets the label to 3 and enables prev.
      if(index==page.getTotalPages()) nextPageButton.setEnabled(false);
      currentPageLabel.setText(index +"");
      prevPageButton.setEnabled(true);
   }

   /**
    * Adds the selected teacher to the bookmark list, then opens a call session to that teacher.
    * Nothing happens without a selected row, a matching record in the current reply, or a
    * logged-in user.
    */
   public void addToBookmark(ActionEvent e)
   {
      // No selected row means there is nothing to act on, so the handler ends here.
      if(resultTable.getSelectedRow()==-1) return;
      TeacherDto teacherDto = getSelectedTeacher();
      if(teacherDto == null) return;
      BookmarkDto bookmark = new BookmarkDto();
      bookmark.setReserved(I18nClient.getDM().getKey("Teacher"));
      bookmark.setUserId(teacherDto.getTeacherID());
      bookmark.setNetName(teacherDto.getNetName());
      bookmark.setRole(teacherDto.getRole());
      bookmark.setEerayId(teacherDto.getEerayID());
      bookmark.setImIds(teacherDto.getImIDs());
      bookmark.setImMark(teacherDto.getImMark());
      bookmark.setImPriority(teacherDto.getImPriority());
      // The user check comes after the bookmark is built but before anything is stored or called,
      // so without a current user nothing changes.
      if(EerayDM.getDM().getCurrentUser()==null) return;

      BookmarkList.getBM().addBookmarkDto(bookmark);

      // open a call session with the selected teacher
      Vector<String> sw = new Vector<String>();
      sw.add(teacherDto.getEerayID());
      // The caller is the current login id, and the only participant is the teacher's id placed in
      // sw. The description is a fixed text.
      MagicCall newMagicCall = new MagicCall(EerayDM.getDM().getLoginId(), sw,"no Description");
	try
	{
		// A failed session is printed and reported to the user. The bookmark added above stays in place.
		EerayDM.getDM().commPlatform.createSession(newMagicCall).openSession();
	}
	catch(MagicSessionException mse)
	{
		mse.printStackTrace();
		JOptionPane.showMessageDialog(this, mse.getMessage(),
		    I18nClient.getDM().getKey("Call"), JOptionPane.ERROR_MESSAGE);
	}

   }

   /**
    * Adds the selected teacher to the bookmark list and then asks the communication platform for
    * that teacher's status. It builds the same bookmark as addToBookmark, with the same selection
    * and user checks.
    */
   public void queryStatus(ActionEvent e)
   {
      if(resultTable.getSelectedRow()==-1) return;
      TeacherDto teacherDto = getSelectedTeacher();
      if(teacherDto == null) return;
      BookmarkDto bookmark = new BookmarkDto();
      bookmark.setReserved(I18nClient.getDM().getKey("Teacher"));
      bookmark.setUserId(teacherDto.getTeacherID());
      bookmark.setNetName(teacherDto.getNetName());
      bookmark.setRole(teacherDto.getRole());
      bookmark.setEerayId(teacherDto.getEerayID());
      bookmark.setImIds(teacherDto.getImIDs());
      bookmark.setImMark(teacherDto.getImMark());
      bookmark.setImPriority(teacherDto.getImPriority());
      if(EerayDM.getDM().getCurrentUser()==null) return;

      BookmarkList.getBM().addBookmarkDto(bookmark);
      // The status query uses the id copied into the bookmark, which is the teacher's EerayID.
      EerayDM.getDM().commPlatform.queryPeerStatus(bookmark.getEerayId());
   }
   /**
    * Opens a detail dialog for the selected teacher, centered by Tools.center. Nothing opens when
    * no row is selected or no record in the current reply matches.
    */
   public void showDetail(ActionEvent e)
   {
      if(resultTable.getSelectedRow()==-1) return;
      TeacherDto teacherDto = getSelectedTeacher();
      if(teacherDto == null) return;
      // The dialog receives the TeacherDto from the current reply, so it can show fields that are
      // not stored in the table, such as the role and IM data.
      TeacherDetailDialog detailDialog = new TeacherDetailDialog(teacherDto);
      Tools.center(detailDialog);
      detailDialog.setVisible(true);
   }
   /**
    * Reads TeacherID from the selected table row and searches the current reply's records for it.
    * Returns null when nothing is selected or no record matches.
    */
   private TeacherDto getSelectedTeacher()
   {
      TeacherDto teacherDto = null;
      int selectedBlock = resultTable.getSelectedRow();
      if(selectedBlock != -1)
      {
         // The selected row's TeacherID is matched against the last reply's records. This holds
         // only while the reply behind the table is still the current page.
         Object[] teachers = page.getRecords();
         // Moving the dataset cursor to the selected row is needed before getInt reads that row's
         // TeacherID.
         resultDataSet.goToRow(selectedBlock);
         int teacherId = resultDataSet.getInt("TeacherID");
         for (int i = 0; i < teachers.length; i++)
         {
            // The loop does not stop at the first hit, so if two records share a TeacherID the
            // last one is returned.
            if(((TeacherDto)teachers[i]).getTeacherID() == teacherId) teacherDto = (TeacherDto)teachers[i];
         }
      }
      return teacherDto;
   }
   /**
    * Only releases the dialog. The last reply, the condition and the rows stay in the fields.
    */
   public void onClose(ActionEvent e) 
   {

      this.dispose();
   }

   // fills the display columns from the coded values of the current row
   public void calcFields(com.borland.dx.dataset.ReadRow readrow, com.borland.dx.dataset.DataRow datarow,boolean flag)
   {
      // All values are read from the row being calculated, not from the table selection.
      int nsex=readrow.getInt("Sex");
      int neducation=readrow.getInt("TeachEducation");
      int ngrade=readrow.getInt("TeachGrade");
      int nevaluation=readrow.getInt("Evaluation");
      double nprice=readrow.getDouble("Price");
      // The currency code is turned into text first so it can be appended to the price.
      String ncurrency=EerayConstants.strCurrency(readrow.getInt("Currency"));
      // An empty currency name is replaced by CURRENCY[1], so the price cell always has a currency
      // suffix.
      if(ncurrency.length()==0) ncurrency = EerayConstants.CURRENCY[1];
      // Java's double-to-string conversion is used, so a price of 2 shows as 2.0 followed by a
      // space and the currency name.
      String npricemonetary=nprice+" "+ncurrency;

      datarow.setString("strSex", EerayConstants.strSex(nsex));
      datarow.setString("strEducation", EerayConstants.strEducation(neducation));
      datarow.setString("strGrade", EerayConstants.strGrade(ngrade));
      datarow.setString("strEvaluation", EerayConstants.strEvaluation(nevaluation));
      // Every str column is rewritten on each calculation, so the shown text always follows the
      // current coded values.
      datarow.setString("strPrice",npricemonetary);
   }

   /**
    * Opens ProfessionalTitleDialog centered on screen. It does not read or change any search
    * state.
    */
   public void showHelp(ActionEvent e)
   {
	   ProfessionalTitleDialog ptd = new ProfessionalTitleDialog();
	   Tools.center(ptd);
	   ptd.setVisible(true);
   }
}
