/*
 * A modal Swing dialog that collects trainer search criteria, asks a remote trainer service for
 * matching records one page at a time, and shows each page in a table backed by a DataExpress
 * dataset. A search validates the inputs, builds a TrainerDto from the criteria and keeps it in
 * trainerCriteria. Each page request reuses those criteria, and the latest reply is stored in
 * pageResult, which the paging, bookmark, call and detail actions all read. The navigation buttons
 * start disabled, so paging can only follow a successful search. calcFields turns the integer
 * codes in each row into display text, and changing the country or province refills the combos
 * below it.
 */
package app.trainer.search;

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

import eeray.generated.PageDto;
import eeray.generated.TrainerDto;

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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;
import pelreVo.ProfessionalTitleDialog;

import util.AppLog;
import util.Tools;

/**
 * Lists trainers matching the criteria entered by the user.
 * <p>
 * The criteria include:
 * <li> {@link TrainerDto#getCity() city}, {@link TrainerDto#getProvince()
 * province} and {@link TrainerDto#getCountry() country}.</li> <li> {@link TrainerDto#getNetName()
 * trainer's net name}.</li> <li>{@link TrainerDto#getSex() trainer}'s sex.</li>
 * <li>{@link TrainerDto#getCurrency() currency} and
 * {@link TrainerDto#getPrice() pay per minute price}.</li> <li>
 * {@link TrainerDto#getAverageEvaluation() trainer's evaluation}</li> <li> {@link TrainerDto#getLanguage() trainer's native language}</li>
 * <li> trainer's teach language</li> <li>
 * {@link TrainerDto#getTrainingCategory() Training category}</li> <li>
 * {@link TrainerDto#getEduLevel() trainer's education level}</li> <li>
 * {@link TrainerDto#getEmployer() current or recent working company}</li> <li>
 * {@link TrainerDto#getQualification() trainer's qualification}</li> <br/>
 * Clicking search button will start the search and show the matched records
 * page by page.
 * </p>
 * <p>
 * User could do three things for any selected
 * {@link TrainerDto trainer} from the search results:
 * <li>Add {@link TrainerDto trainer} to bookmark list and place a call to it.
 * <li>Add {@link TrainerDto trainer} to bookmark list.
 * <li>Show more detailed information about  {@link TrainerDto trainer}.
 */
@SuppressWarnings("serial")
public class TrainerSearchDialog extends JDialog {

	JPanel mainPanel = new JPanel();
	XYLayout mainLayout = new XYLayout();
	JLabel netNameLabel = new JLabel();
	JLabel trainCategoryLabel = new JLabel();
	JLabel provinceLabel = new JLabel();
	JLabel cityLabel = new JLabel();
	JTextField netNameField = new JTextField();
	JTextField companyNameField = new JTextField();
	JPanel criteriaPanel = new JPanel();
	XYLayout criteriaLayout = new XYLayout();
	JLabel companyNameLabel = new JLabel();
	JComboBox trainCategoryCombo = new JComboBox();
	JComboBox provinceCombo = new JComboBox();
	JLabel eduLevelLabel = new JLabel();
	JComboBox eduLevelCombo = new JComboBox();
	JScrollPane resultScrollPane = new JScrollPane();
	JButton callButton = new JButton();
	JButton bookmarkButton = new JButton();
	JButton detailButton = new JButton();
	JdbTable trainerTable = new JdbTable();
	JLabel priceLabel = new JLabel();
	JLabel currencyLabel = new JLabel();
	JLabel evaluationLabel = new JLabel();
	JLabel countryLabel = new JLabel();
	JComboBox countryCombo = new JComboBox();
	JComboBox priceCombo = new JComboBox();
	JComboBox currencyCombo = new JComboBox();
	JComboBox evaluationCombo = new JComboBox();
	JButton searchButton = new JButton();
	JComboBox cityCombo = new JComboBox();
	JPanel resultPanel = new JPanel();
	ButtonGroup buttonGroup = new ButtonGroup();
	BorderLayout borderLayout = new BorderLayout();
	JLabel perMinuteLabel = new JLabel();
	JLabel hintLabel = new JLabel();
	JButton nextButton = new JButton();
	JButton previousButton = new JButton();
	JLabel currentPageLabel = new JLabel();
	/**
	 * Last page reply accepted from the service; null until a search returns a non-null reply.
	 * previousPage, nextPage and selectedTrainer dereference it, and they only keep the current
	 * page's records usable while the table shows that same page.
	 */
	PageDto pageResult = null;
	/**
	 * Criteria built by the last search that passed validation; every later page request sends
	 * this same object, so paging stays on one query even if the user edits the fields in between.
	 */
	TrainerDto trainerCriteria = null;
	/**
	 * dataset bound to the {@link #trainerTable}
	 */
	QueryDataSet trainerDataSet = new QueryDataSet();
	Column netNameColumn = new Column();
	Column teachLanguageColumn = new Column();
	Column nativeLanguageColumn = new Column();
	/**
	 * Text partner of the hidden integer Language column; both share preferred ordinal 3, so the
	 * table shows the text in place of the code.
	 */
	Column nativeLanguageTextColumn = new Column();
	Column priceColumn = new Column();
	Column evaluationColumn = new Column();
	Column sexColumn = new Column();
	Column teachLanguageTextColumn = new Column();
	Column countryColumn = new Column();
	Column cityColumn = new Column();
	Column provinceColumn = new Column();
	Column companyNameColumn = new Column();
	Column currencyColumn = new Column();
	Column experienceColumn = new Column();
	Column eduLevelColumn = new Column();
	Column trainingPlanColumn = new Column();
	/**
	 * Hidden column that keeps each row's trainer ID so selectedTrainer can match a table row to a
	 * record of the current page.
	 */
	Column trainerIdColumn = new Column();
	JButton closeButton = new JButton();
	JComboBox sexCombo = new JComboBox();
	JLabel sexLabel = new JLabel();
	Column sexTextColumn = new Column();
	Column qualificationColumn = new Column();
	Column trainCategoryColumn = new Column();
	Column evaluationTextColumn = new Column();
	JLabel currentPageNumLabel = new JLabel();
	JLabel pageSlashLabel = new JLabel();
	JLabel totalPagesLabel = new JLabel();
	JLabel qualificationLabel = new JLabel();
	JComboBox qualificationCombo = new JComboBox();
	JLabel nativeLanguageLabel = new JLabel();
	JComboBox nativeLanguageCombo = new JComboBox();
	JLabel teachLanguageLabel = new JLabel();
	JComboBox teachLanguageCombo = new JComboBox();
	JButton helpButton = new JButton();

	/**
	 * The main frame is the owner, so the modal dialog blocks input to it while it is open. Any
	 * exception from building the components is printed, and the dialog is still constructed,
	 * possibly only partly set up.
	 */
	public TrainerSearchDialog() {
		super(EerayDM.getDM().getMainFrame());

		try {
			// Components must exist before initCombos fills them and before pack sizes the window
			// from their preferred sizes.
			this.initComponents();

			initCombos();

			pack();
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
		}
	}

	/**
	 * Fills the fixed lists from EerayConstants; the native and teach language combos get the same
	 * list. The province and city combos are not filled here because onCountryChanged and
	 * onProvinceChanged fill them from the current selection.
	 */
	void initCombos() {
		EerayConstants.initCountry(countryCombo);
		EerayConstants.initSex(sexCombo);
		EerayConstants.initTrain_Category(trainCategoryCombo);
		EerayConstants.initCurrency(currencyCombo);
		EerayConstants.initPrice(priceCombo);
		EerayConstants.initEvaluation(evaluationCombo);
		EerayConstants.initEduLevel(eduLevelCombo);
		EerayConstants.initLanguage(nativeLanguageCombo);
		EerayConstants.initLanguage(teachLanguageCombo);
		EerayConstants.initQualification(qualificationCombo);
	}

	// Component initialization
	private void initComponents() throws Exception {
		Font appInternationalFont = I18nClient.getDM().getFont();

		// The working directory is used to build jar: URLs to the navigation icons inside a jar in
		// that directory. new URL throws only for malformed syntax, and that exception would reach
		// the constructor's catch.
		String session = System.getProperty("user.dir");
		ImageIcon backSign = new ImageIcon(new URL("jar:file:" + session
				+ "/eerayQuanoTecBase.jar!/pelreVo/" + "sbuttons/go_back.gif"));
		ImageIcon forwardSign = new ImageIcon(new URL("jar:file:" + session
				+ "/eerayQuanoTecBase.jar!/pelreVo/"
				+ "sbuttons/go_forward.gif"));

		searchButton.setBackground(Color.pink);
		searchButton.setFont(appInternationalFont);
		searchButton.setText(I18nClient.getDM().getKey("Search"));
		searchButton.addActionListener(new SearchListener(this));
		mainPanel.setLayout(mainLayout);
		netNameLabel.setFont(appInternationalFont);
		netNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		netNameLabel.setText(I18nClient.getDM().getKey("NetName"));
		trainCategoryLabel.setFont(appInternationalFont);
		trainCategoryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		trainCategoryLabel.setText(I18nClient.getDM().getKey("TrainCategory"));
		provinceLabel.setFont(appInternationalFont);
		provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		provinceLabel.setText(I18nClient.getDM().getKey("Province"));
		cityLabel.setFont(appInternationalFont);
		cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cityLabel.setText(I18nClient.getDM().getKey("City"));
		criteriaPanel.setFont(appInternationalFont);
		criteriaPanel.setBorder(BorderFactory.createEtchedBorder());
		criteriaPanel.setPreferredSize(new Dimension(500, 213));
		criteriaPanel.setLayout(criteriaLayout);
		companyNameLabel.setFont(appInternationalFont);
		companyNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		companyNameLabel.setText(I18nClient.getDM().getKey("CompanyName"));
		eduLevelLabel.setFont(appInternationalFont);
		eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
		netNameField.setFont(appInternationalFont);
		netNameField.setToolTipText(I18nClient.getDM().getKey("SelectNetName"));
		netNameField.setText("");
		companyNameField.setFont(appInternationalFont);
		companyNameField.setToolTipText(I18nClient.getDM().getKey(
				"SelectCompanyName"));
		companyNameField.setText("");
		callButton.setFont(appInternationalFont);
		callButton.setMargin(new Insets(2, 2, 2, 2));
		callButton.setText(I18nClient.getDM().getKey("Call"));
		callButton.addActionListener(new BookmarkAndCallListener(this));
		bookmarkButton.setFont(appInternationalFont);
		bookmarkButton.setMargin(new Insets(2, 2, 2, 2));
		bookmarkButton.setText(I18nClient.getDM().getKey("AddToBookmark"));
		bookmarkButton.addActionListener(new AddToBookmarkListener(this));
		detailButton.setFont(appInternationalFont);
		detailButton.setMargin(new Insets(2, 2, 2, 2));
		detailButton.setText(I18nClient.getDM().getKey("DetailInfo"));
		detailButton.addActionListener(new ShowDetailListener(this));
		priceLabel.setFont(appInternationalFont);
		priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		priceLabel.setText(I18nClient.getDM().getKey("Price"));
		currencyLabel.setFont(appInternationalFont);
		currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		currencyLabel.setText(I18nClient.getDM().getKey("Currency"));
		evaluationLabel.setFont(appInternationalFont);
		evaluationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		evaluationLabel.setText(I18nClient.getDM().getKey("Evaluation"));
		countryLabel.setFont(appInternationalFont);
		countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		countryLabel.setText(I18nClient.getDM().getKey("Country"));
		resultPanel.setBorder(BorderFactory.createEtchedBorder());
		resultPanel.setLayout(borderLayout);

		trainCategoryCombo.setFont(appInternationalFont);
		trainCategoryCombo.setToolTipText(I18nClient.getDM().getKey(
				"SelectTrainingCategory_ToolTipText"));

		eduLevelCombo.setFont(appInternationalFont);
		eduLevelCombo.setToolTipText(I18nClient.getDM()
				.getKey("SelectEduLevel"));

		priceCombo.setFont(appInternationalFont);
		priceCombo.setToolTipText(I18nClient.getDM().getKey(
				"SelectLessonPrice"));
		// The price combo is editable, but buildCriteria sends only its selected index, so a typed
		// value that is not in the list is sent as -1.
		priceCombo.setEditable(true);

		perMinuteLabel.setFont(appInternationalFont);
		perMinuteLabel.setText(I18nClient.getDM().getKey("PerMinute"));

		evaluationCombo.setFont(appInternationalFont);
		evaluationCombo.setToolTipText(I18nClient.getDM().getKey("StudentAverageEvaluation"));
		cityCombo.setToolTipText(I18nClient.getDM()
				.getKey("SelectCity"));
		countryCombo
				.setToolTipText(I18nClient.getDM().getKey("SelectCountry"));
		countryCombo.addActionListener(new CountryChangedListener(this));
		provinceCombo.addActionListener(new ProvinceChangedListener(this));

		currencyCombo.setFont(appInternationalFont);
		currencyCombo.setToolTipText(I18nClient.getDM()
				.getKey("SelectCurrency"));

		countryCombo.setFont(appInternationalFont);
		cityCombo.setFont(appInternationalFont);
		// The city and province combos are editable, and buildCriteria sends their selected item
		// as a String, so typed text is sent as entered.
		cityCombo.setEditable(true);
		provinceCombo.setFont(appInternationalFont);
		provinceCombo.setToolTipText(I18nClient.getDM().getKey("SelectProvince"));
		provinceCombo.setEditable(true);

		hintLabel.setFont(appInternationalFont);
		hintLabel.setText(I18nClient.getDM().getKey("InputMoreTrainerCondition"));

		mainPanel.setFont(appInternationalFont);
		mainPanel.setPreferredSize(new Dimension(768, 574));
		resultScrollPane.getViewport().setBackground(Color.lightGray);
		resultScrollPane.setFont(appInternationalFont);
		trainerTable.setFont(appInternationalFont);
		trainerTable.getTableHeader().setFont(appInternationalFont);
		trainerTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		// The table shows whatever rows trainerDataSet holds; fillTrainerTable replaces those rows
		// for each page.
		trainerTable.setDataSet(trainerDataSet);
		// Both paging buttons start disabled, so nextPage and previousPage cannot be clicked while
		// pageResult is still null.
		nextButton.setEnabled(false);
		nextButton.setFont(appInternationalFont);
		nextButton.setText(""); // NOI18N
		nextButton.setIcon(forwardSign);
		nextButton.addActionListener(new NextPageListener(this));
		previousButton.setEnabled(false);
		previousButton.setFont(appInternationalFont);
		previousButton.setText(""); // NOI18N
		previousButton.setIcon(backSign);
		previousButton.addActionListener(new PreviousPageListener(this));
		currentPageLabel.setFont(appInternationalFont);
		currentPageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		currentPageLabel.setText(I18nClient.getDM().getKey("CurrentPage"));
		netNameColumn.setCaption(I18nClient.getDM().getKey("NetNameCaption"));
		netNameColumn.setColumnName("NetName");
		netNameColumn.setDataType(Variant.STRING);
		netNameColumn.setPreferredOrdinal(0);
		netNameColumn.setEditable(false);
		netNameColumn.setServerColumnName("NewColumn1");
		netNameColumn.setSqlType(0);
		sexColumn.setCaption(I18nClient.getDM().getKey("SexCaption"));
		sexColumn.setColumnName("Sex");
		sexColumn.setDataType(Variant.INT);
		sexColumn.setPreferredOrdinal(1);
		sexColumn.setServerColumnName("NewColumn1");
		sexColumn.setSqlType(0);
		// The raw sex code stays hidden and is kept only as input for calcFields.
		sexColumn.setVisible(0);
		// Calculated column filled by calcFields from the hidden Sex code. It shares preferred
		// ordinal 1 with that code column and takes its place in the table.
		sexTextColumn.setCalcType(1);
		sexTextColumn.setCaption(I18nClient.getDM().getKey("SexCaption"));
		sexTextColumn.setColumnName("strSex");
		sexTextColumn.setDataType(Variant.STRING);
		sexTextColumn.setPreferredOrdinal(1);
		sexTextColumn.setEditable(false);
		sexTextColumn.setServerColumnName("NewColumn1");
		sexTextColumn.setSqlType(0);
		teachLanguageColumn.setCaption(I18nClient.getDM().getKey(
				"TrainingLanguage"));
		teachLanguageColumn.setColumnName("TeachLanguage");
		teachLanguageColumn.setDataType(Variant.INT);
		teachLanguageColumn.setPreferredOrdinal(4);
		teachLanguageColumn.setServerColumnName("NewColumn2");
		teachLanguageColumn.setSqlType(0);
		teachLanguageColumn.setEditable(false);
		teachLanguageColumn.setVisible(0);
		teachLanguageTextColumn.setCaption(I18nClient.getDM().getKey(
				"TrainingLanguage"));
		teachLanguageTextColumn.setCalcType(1);
		teachLanguageTextColumn.setColumnName("StrTeachLanguage");
		teachLanguageTextColumn.setDataType(Variant.STRING);
		teachLanguageTextColumn.setPreferredOrdinal(4);
		teachLanguageTextColumn.setServerColumnName("NewColumn2");
		teachLanguageTextColumn.setSqlType(0);
		teachLanguageTextColumn.setEditable(false);
		nativeLanguageColumn.setCaption(I18nClient.getDM().getKey(
				"NativeLanguageCaption"));
		nativeLanguageColumn.setColumnName("Language");
		nativeLanguageColumn.setDataType(Variant.INT);
		nativeLanguageColumn.setPreferredOrdinal(3);
		nativeLanguageColumn.setVisible(0);
		nativeLanguageColumn.setServerColumnName("NewColumn7");
		nativeLanguageColumn.setSqlType(0);
		nativeLanguageTextColumn.setCaption(I18nClient.getDM().getKey(
				"NativeLanguageCaption"));
		nativeLanguageTextColumn.setCalcType(1);
		nativeLanguageTextColumn.setColumnName("StrLanguage");
		nativeLanguageTextColumn.setDataType(Variant.STRING);
		nativeLanguageTextColumn.setPreferredOrdinal(3);
		nativeLanguageTextColumn.setServerColumnName("NewColumn2");
		nativeLanguageTextColumn.setSqlType(0);
		nativeLanguageTextColumn.setEditable(false);
		priceColumn.setCaption(I18nClient.getDM().getKey("PricePerMinuteCaption"));
		priceColumn.setColumnName("Price");
		priceColumn.setDataType(Variant.DOUBLE);
		// The per-minute price is stored in each row but hidden, so it is not shown in the table.
		priceColumn.setPreferredOrdinal(19);
		priceColumn.setServerColumnName("NewColumn5");
		priceColumn.setSqlType(0);
		priceColumn.setVisible(0);
		evaluationColumn.setCaption(I18nClient.getDM().getKey(
				"EvaluationCaption"));
		evaluationColumn.setColumnName("AverageEvaluation");
		evaluationColumn.setDataType(Variant.INT);
		evaluationColumn.setPreferredOrdinal(8);
		evaluationColumn.setServerColumnName("NewColumn6");
		evaluationColumn.setSqlType(0);
		evaluationColumn.setVisible(0);
		evaluationTextColumn.setCalcType(1);
		evaluationTextColumn.setCaption(I18nClient.getDM().getKey(
				"EvaluationCaption"));
		evaluationTextColumn.setColumnName("strAverageEvaluation");
		evaluationTextColumn.setDataType(Variant.STRING);
		evaluationTextColumn.setPreferredOrdinal(8);
		evaluationTextColumn.setEditable(false);
		evaluationTextColumn.setServerColumnName("NewColumn1");
		evaluationTextColumn.setSqlType(0);
		countryColumn.setCaption(I18nClient.getDM()
				.getKey("CountryCaption"));
		countryColumn.setColumnName("Country");
		countryColumn.setDataType(Variant.INT);
		countryColumn.setPreferredOrdinal(5);
		// Country is stored as the selected index of the country list and is shown as that
		// integer, because no text column is paired with it.
		countryColumn.setVisible(1);
		countryColumn.setServerColumnName("NewColumn1");
		countryColumn.setSqlType(0);
		cityColumn.setCaption(I18nClient.getDM().getKey("CityCaption"));
		cityColumn.setColumnName("City");
		cityColumn.setDataType(Variant.STRING);
		cityColumn.setPreferredOrdinal(7);
		cityColumn.setVisible(1);
		cityColumn.setServerColumnName("NewColumn2");
		cityColumn.setSqlType(0);
		provinceColumn
				.setCaption(I18nClient.getDM().getKey("ProvinceCaption"));
		provinceColumn.setColumnName("Province");
		provinceColumn.setDataType(Variant.STRING);
		provinceColumn.setPreferredOrdinal(6);
		provinceColumn.setTableName("");
		provinceColumn.setVisible(1);
		provinceColumn.setServerColumnName("NewColumn3");
		provinceColumn.setSqlType(0);
		companyNameColumn.setCaption(I18nClient.getDM().getKey(
				"CompanyNameCaption"));
		companyNameColumn.setColumnName("Employer");
		companyNameColumn.setDataType(Variant.STRING);
		companyNameColumn.setPreferredOrdinal(10);
		companyNameColumn.setVisible(0);
		companyNameColumn.setServerColumnName("NewColumn4");
		companyNameColumn.setSqlType(0);
		currencyColumn.setCaption(I18nClient.getDM().getKey(
				"CurrencyCaption"));
		currencyColumn.setColumnName("Currency");
		currencyColumn.setDataType(Variant.INT);
		currencyColumn.setPreferredOrdinal(11);
		currencyColumn.setVisible(0);
		currencyColumn.setServerColumnName("NewColumn5");
		currencyColumn.setSqlType(0);
		eduLevelColumn.setCaption(I18nClient.getDM().getKey("EduLevelCaption"));
		eduLevelColumn.setColumnName("EduLevel");
		eduLevelColumn.setDataType(Variant.INT);
		eduLevelColumn.setPreferredOrdinal(13);
		eduLevelColumn.setVisible(0);
		eduLevelColumn.setServerColumnName("NewColumn7");
		eduLevelColumn.setSqlType(0);
		trainingPlanColumn.setCaption(I18nClient.getDM().getKey(
				"TrainingPlanCaption"));
		trainingPlanColumn.setColumnName("TrainingPlan");
		trainingPlanColumn.setDataType(Variant.STRING);
		trainingPlanColumn.setPreferredOrdinal(14);
		trainingPlanColumn.setVisible(0);
		trainingPlanColumn.setServerColumnName("NewColumn8");
		trainingPlanColumn.setSqlType(0);
		experienceColumn.setCaption(I18nClient.getDM().getKey(
				"TrainingExperienceCaption"));
		experienceColumn.setColumnName("Experience");
		experienceColumn.setDataType(Variant.STRING);
		experienceColumn.setPreferredOrdinal(13);
		experienceColumn.setVisible(0);
		experienceColumn.setServerColumnName("NewColumn7");
		qualificationColumn.setCaption(I18nClient.getDM().getKey(
				"QualificationCaption"));
		qualificationColumn.setColumnName("Qualification");
		qualificationColumn.setDataType(Variant.INT);
		qualificationColumn.setPreferredOrdinal(13);
		qualificationColumn.setVisible(0);
		qualificationColumn.setServerColumnName("NewColumn7");
		qualificationColumn.setSqlType(0);
		trainCategoryColumn.setCaption(I18nClient.getDM().getKey(
				"TrainingCategoryCaption"));
		trainCategoryColumn.setColumnName("TrainingCategory");
		trainCategoryColumn.setDataType(Variant.STRING);
		trainCategoryColumn.setPreferredOrdinal(2);
		trainCategoryColumn.setVisible(1);
		trainCategoryColumn.setServerColumnName("NewColumn7");
		trainerIdColumn.setCaption(I18nClient.getDM().getKey(
				"TrainerID"));
		trainerIdColumn.setColumnName("TrainerID");
		trainerIdColumn.setDataType(Variant.INT);
		trainerIdColumn.setPreferredOrdinal(15);
		// Hidden, but it must stay in the dataset because selectedTrainer reads TrainerID to find
		// the record.
		trainerIdColumn.setVisible(0);
		trainerIdColumn.setServerColumnName("NewColumn1");
		trainerIdColumn.setSqlType(0);
		// Being modal, setVisible(true) on this dialog blocks its caller until the dialog is
		// closed.
		setModal(true);
		setResizable(false);
		setTitle(I18nClient.getDM().getKey("TrainerResSearch"));
		closeButton.setFont(appInternationalFont);
		closeButton.setMargin(new Insets(2, 2, 2, 2));
		closeButton.setText(I18nClient.getDM().getKey("Close"));
		closeButton.addActionListener(new SearchCloseListener(this));
		sexCombo.setFont(appInternationalFont);
		sexCombo.setToolTipText(I18nClient.getDM().getKey("SelectSex"));
		sexLabel.setFont(appInternationalFont);
		sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		sexLabel.setText(I18nClient.getDM().getKey("Sex"));
		trainerDataSet.addCalcFieldsListener(new CalcFieldsForwarder(this));
		currentPageNumLabel.setFont(appInternationalFont);
		currentPageNumLabel.setBorder(null);
		currentPageNumLabel.setOpaque(true);
		currentPageNumLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Both page labels show 0 until a search sets them from the reply's page count.
		currentPageNumLabel.setText("0");
		pageSlashLabel.setFont(appInternationalFont);
		pageSlashLabel.setText("/");
		totalPagesLabel.setFont(appInternationalFont);
		totalPagesLabel.setBorder(null);
		totalPagesLabel.setOpaque(true);
		totalPagesLabel.setHorizontalAlignment(SwingConstants.CENTER);
		totalPagesLabel.setText("0");
		qualificationLabel.setFont(appInternationalFont);
		qualificationLabel.setToolTipText("");
		qualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		qualificationLabel.setText(I18nClient.getDM().getKey(
				"Qualification"));
		qualificationCombo.setFont(appInternationalFont);
		qualificationCombo.setToolTipText(I18nClient.getDM().getKey(
				"SelectTrainerQualification"));
		qualificationCombo.setEditable(false);
		nativeLanguageLabel.setFont(appInternationalFont);
		nativeLanguageLabel.setToolTipText("");
		nativeLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		nativeLanguageLabel.setText(I18nClient.getDM().getKey("NativeLanguage"));
		nativeLanguageCombo.setFont(appInternationalFont);
		teachLanguageLabel.setFont(appInternationalFont);
		teachLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		teachLanguageLabel.setText(I18nClient.getDM().getKey("TeachLanguage"));
		teachLanguageCombo.setFont(appInternationalFont);
		helpButton.setFont(appInternationalFont);
		helpButton.setHorizontalTextPosition(SwingConstants.TRAILING);
		helpButton.setText("?");
		helpButton.addActionListener(new HelpListener(this));

		getContentPane().add(mainPanel);
		resultPanel.add(resultScrollPane, BorderLayout.CENTER);
		resultScrollPane.getViewport().add(trainerTable, null);

		criteriaPanel.add(countryCombo, new XYConstraints(143, 6, 135, 23));
		criteriaPanel.add(companyNameLabel, new XYConstraints(3, 104, 133, -1));

		mainPanel.add(searchButton, new XYConstraints(19, 295, 85, -1));
		mainPanel.add(criteriaPanel, new XYConstraints(19, 31, 730, 258));
		mainPanel.add(resultPanel, new XYConstraints(19, 329, 730, 192));

		criteriaPanel.add(countryLabel, new XYConstraints(3, 8, 133, -1));

		criteriaPanel.add(nativeLanguageLabel, new XYConstraints(355, 8, 118, -1));
		criteriaPanel.add(nativeLanguageCombo, new XYConstraints(479, 6, 135,
				23));
		criteriaPanel.add(provinceLabel, new XYConstraints(3, 38, 133, -1));
		criteriaPanel.add(teachLanguageLabel,
				new XYConstraints(355, 36, 118, 23));
		criteriaPanel.add(cityLabel, new XYConstraints(3, 68, 133, -1));
		criteriaPanel.add(eduLevelLabel, new XYConstraints(355, 68, 118, -1));
		criteriaPanel.add(netNameLabel, new XYConstraints(3, 136, 133, -1));
		criteriaPanel.add(sexLabel, new XYConstraints(3, 166, 133, -1));
		criteriaPanel.add(qualificationLabel, new XYConstraints(3, 195, 133,
				22));
		criteriaPanel.add(evaluationLabel, new XYConstraints(3, 227, 133, -1));
		criteriaPanel.add(provinceCombo, new XYConstraints(143, 36, 136, 23));

		criteriaPanel.add(cityCombo, new XYConstraints(143, 66, 136, 23));
		criteriaPanel.add(companyNameField, new XYConstraints(143, 100, 284, 23));
		criteriaPanel.add(netNameField, new XYConstraints(143, 134, 111, 23));

		criteriaPanel.add(sexCombo, new XYConstraints(143, 164, 111, 23));
		criteriaPanel.add(evaluationCombo, new XYConstraints(143, 225, 111, 23));
		criteriaPanel.add(teachLanguageCombo, new XYConstraints(479, 36, 135,
				23));
		mainPanel.add(currentPageLabel, new XYConstraints(442, 299, 112, -1));
		mainPanel.add(previousButton, new XYConstraints(560, 296, -1, -1));
		mainPanel.add(currentPageNumLabel, new XYConstraints(618, 296, 34, 25));
		mainPanel.add(totalPagesLabel, new XYConstraints(659, 296, 34, 25));
		mainPanel.add(pageSlashLabel, new XYConstraints(654, 297, -1, 23));
		mainPanel.add(nextButton, new XYConstraints(698, 296, -1, -1));
		mainPanel.add(detailButton, new XYConstraints(492, 532, 120, -1));
		mainPanel.add(callButton, new XYConstraints(122, 532, 120, -1));
		mainPanel.add(bookmarkButton, new XYConstraints(307, 532, 120, -1));
		mainPanel.add(closeButton, new XYConstraints(683, 533, -1, -1));
		mainPanel.add(hintLabel, new XYConstraints(19, 11, 550, -1));
		criteriaPanel.add(trainCategoryLabel, new XYConstraints(355, 136, 118,
				-1));

		criteriaPanel.add(currencyLabel, new XYConstraints(355, 166, 118, -1));
		criteriaPanel.add(currencyCombo, new XYConstraints(479, 164, 111, 22));
		criteriaPanel.add(priceLabel, new XYConstraints(355, 197, 118, -1));
		criteriaPanel.add(priceCombo, new XYConstraints(479, 195, 111, 23));
		criteriaPanel.add(perMinuteLabel, new XYConstraints(593, 197, 106, -1));
		criteriaPanel.add(helpButton, new XYConstraints(300, 195, -1, 23));
		criteriaPanel.add(qualificationCombo, new XYConstraints(143, 195, 149,
				23));

		criteriaPanel.add(eduLevelCombo, new XYConstraints(479, 66, 168, 23));
		criteriaPanel.add(trainCategoryCombo, new XYConstraints(479, 134, 168,
				23));
		// Pressing Enter anywhere in the dialog activates the search button.
		getRootPane().setDefaultButton(searchButton);
		// Registers every column with the dataset. The array order differs from the preferred
		// ordinals, which give the intended display order. The calculated text columns must be
		// registered so calcFields has somewhere to write.
		trainerDataSet.setColumns(new Column[] { netNameColumn,
				teachLanguageColumn, nativeLanguageColumn,
				nativeLanguageTextColumn, priceColumn, evaluationColumn,
				sexColumn, teachLanguageTextColumn, countryColumn, cityColumn,
				provinceColumn, trainingPlanColumn, companyNameColumn,
				currencyColumn, qualificationColumn, trainCategoryColumn,
				experienceColumn, eduLevelColumn, trainerIdColumn, sexTextColumn,
				evaluationTextColumn });
	}

	/**
	 * <p>Query trainers, update the page navigation and show the first page
	 * via loadPage().
	 * @param event
	 */
	void search(ActionEvent event) {
		// On failed validation the earlier results, labels and criteria are all left as they were.
		if (!validateCriteria()) return;
		// The criteria are stored before the request, so later paging uses them even if this
		// search's reply is null or the call fails.
		this.trainerCriteria = buildCriteria();
		int pageNum = 1;

		try {
			PageDto reply = ServiceStubRegistry.getInstance().getTrainerManage2()
					.findTrainers(pageNum, trainerCriteria);

			// call is success
			AppLog.debug(reply);
			// A null reply leaves pageResult, the table and the page labels unchanged, so the
			// previous results stay on screen.
			if (reply == null) {
				return;
			}
			pageResult = reply;
		} catch (RemoteException e) {
			// call is failed
			I18nClient.getDM().showException(this, e, "SearchError");
			return;
		}

		// first, change the displaying page number which is on the center of
		// bottom panel
		nextButton.setEnabled(false);
		previousButton.setEnabled(false);
		// For example, 3 total pages gives the labels 1 and 3 with next enabled and previous
		// disabled; 0 total pages gives 0 and 0 with both buttons disabled.
		int lastPageNum = pageResult.getTotalPages();
		if (lastPageNum != 0) {
			currentPageNumLabel.setText("1");
		} else {
			currentPageNumLabel.setText("0");
		}
		// Next is enabled only when there is more than one page, because pageNum is 1 here.
		if (lastPageNum > pageNum) {
			nextButton.setEnabled(true);
		}
		totalPagesLabel.setText(pageResult.getTotalPages() + "");
		// loadPage asks for page 1 again, and it is this second reply that fills the table. If
		// that call fails, the labels already show the new totals while the table keeps its old
		// rows.
		loadPage(pageNum, trainerCriteria);
	}

	/** <p>Inject queryDTO to Dataset
	 * 
	 * @param queryDTOs
	 */
	private void fillTrainerTable(Object[] queryDTOs) {

		// Every existing row is removed before this page's records are added. selectedTrainer maps
		// a table row back to a record by its TrainerID.
		trainerDataSet.open();
		// Clearing the dataset first means the table holds only the current page. An empty records
		// array leaves the table empty.
		trainerDataSet.deleteAllRows();
		trainerDataSet.setMaxRows(0);
		for (int i = 0; i < queryDTOs.length; i++) {
			// Each record is cast to TrainerDto, so a record of any other type throws
			// ClassCastException before later rows are added.
			TrainerDto queryDTO = (TrainerDto) queryDTOs[i];
			DataRow row = new DataRow(trainerDataSet);

			row.setString(cityColumn.getColumnName(), queryDTO.getCity());
			row.setInt(countryColumn.getColumnName(), queryDTO.getCountry());
			row.setInt(eduLevelColumn.getColumnName(), queryDTO.getEduLevel());
			// The evaluation is stored as an int, so any fractional part is dropped; for example,
			// 3.7 is stored as 3 before calcFields maps it to text.
			row.setInt(evaluationColumn.getColumnName(),
					(int) queryDTO.getAverageEvaluation());
			// The text columns such as strSex are not set here; the dataset fills them through
			// calcFields when each row is added.
			row.setString(netNameColumn.getColumnName(), queryDTO.getNetName());
			row.setInt(sexColumn.getColumnName(), queryDTO.getSex());
			row.setInt(currencyColumn.getColumnName(), queryDTO.getCurrency());
			row.setDouble(priceColumn.getColumnName(), queryDTO.getPrice());
			row.setString(provinceColumn.getColumnName(),
					queryDTO.getProvince());
			row.setString(experienceColumn.getColumnName(),
					queryDTO.getExperience());
			row.setInt(qualificationColumn.getColumnName(),
					queryDTO.getQualification());
			row.setString(companyNameColumn.getColumnName(),
					queryDTO.getEmployer());
			row.setInt(nativeLanguageColumn.getColumnName(),
					queryDTO.getLanguage());
			row.setInt(teachLanguageColumn.getColumnName(),
					queryDTO.getTeachLanguage());
			row.setString(trainCategoryColumn.getColumnName(),
					queryDTO.getTrainingCategory());
			// add trainer's ID ,hidden field
			row.setInt(trainerIdColumn.getColumnName(), queryDTO.getTrainerID());
			row.setString(trainingPlanColumn.getColumnName(),
					queryDTO.getTrainingPlan());

			trainerDataSet.addRow(row);
		}
	}

	/**
	 * <p>Some of search conditions are compulsory.
	 * country -> province -> (city) -> trainCategory</p>
	 * 
	 * @return
	 */
	boolean validateCriteria() {
		// Only the first missing field, checked in the order country, province, category, is
		// reported, and its tooltip text is used as the warning message.
		JComponent inputField = null;

		// An index of -1 means no country is selected.
		if (countryCombo.getSelectedIndex() == -1) {
			inputField = countryCombo;
		} else if (provinceCombo.getSelectedItem() == null
				|| provinceCombo.getSelectedItem().toString().length() == 0) {
			inputField = provinceCombo;
		} else if (cityCombo.getSelectedIndex() != -1
				&& trainCategoryCombo.getSelectedIndex() == -1) {
			inputField = trainCategoryCombo;
		}

		if (inputField != null) {
			Object[] options = { I18nClient.getDM().getKey("Ok") };
			// Whatever the user does with this dialog, validation returns false and the search
			// stops.
			JOptionPane.showOptionDialog(EerayDM.getDM().getMainFrame(),
					inputField.getToolTipText(),
					I18nClient.getDM().getKey("InputCheck"),
					JOptionPane.OK_OPTION, JOptionPane.WARNING_MESSAGE, null,
					options, options[0]);
			return false;
		}

		return true;
	}

	/**
	 * Manage country combo box state changed event. Fill province combo box
	 * 
	 * @param event
	 */
	void onCountryChanged(ActionEvent event) {
		int selectedIndex = countryCombo.getSelectedIndex();
		// With no country selected, the province and city combos are left untouched.
		if (selectedIndex == -1) {
			return;
		}

		// Both lower levels are cleared first, so a stale province or city from another country
		// cannot stay selected.
		provinceCombo.removeAllItems();
		cityCombo.removeAllItems();

		// Only country index 1 gets a province list. For any other country both combos stay empty,
		// and the user must type a province to pass validation.
		if (selectedIndex == 1) {
			// fill province combo box
			EerayConstants.initProvince(selectedIndex, provinceCombo);
		}
	}

	/**
	 * Manage province combo box state changed event. Fill city combo box
	 * 
	 * @param event
	 */
	void onProvinceChanged(ActionEvent event) {
		int selectedCountryIndex = countryCombo.getSelectedIndex();
		if (selectedCountryIndex == -1) {
			return;
		}

		// This guard also stops events that arrive while the province list is empty, for example
		// just after onCountryChanged clears it.
		int selectedProvinceIndex = provinceCombo.getSelectedIndex();
		if (selectedProvinceIndex == -1) {
			return;
		}

		cityCombo.removeAllItems();

		// Cities are listed only for country index 1 and a province index above 0. Province index
		// 0, or any other country, leaves the editable city combo empty for typing.
		if (selectedCountryIndex == 1
				&& selectedProvinceIndex > 0) {
			// fill cities combo box

			EerayConstants.initCity(selectedProvinceIndex, cityCombo);
		}
	}

	/**
	 * <p>Collect user input as search criteria.
	 * @return
	 */
	private TrainerDto buildCriteria() {
		TrainerDto criteria = new TrainerDto();

		// City, province and category are sent as the selected item's text, which must be a
		// String, while the other combos are sent as indices, with -1 when nothing is selected.
		criteria.setCity((String) cityCombo.getSelectedItem());
		// The country is sent as its list index, the same index that onCountryChanged tests for 1.
		criteria.setCountry(countryCombo.getSelectedIndex());
		criteria.setProvince((String) provinceCombo.getSelectedItem());
		criteria.setEduLevel(eduLevelCombo.getSelectedIndex());
		criteria.setAverageEvaluation(evaluationCombo.getSelectedIndex());
		// The net name is trimmed, so spaces alone become an empty name. The employer text below
		// is sent without trimming.
		criteria.setNetName(netNameField.getText().trim());
		criteria.setSex(sexCombo.getSelectedIndex());
		criteria.setCurrency(currencyCombo.getSelectedIndex());
		criteria.setPrice(priceCombo.getSelectedIndex());
		criteria.setLanguage(nativeLanguageCombo.getSelectedIndex());
		criteria.setTeachLanguage(teachLanguageCombo.getSelectedIndex());
		criteria.setEmployer(companyNameField.getText());
		criteria.setQualification(qualificationCombo.getSelectedIndex());
		criteria.setTrainingCategory((String) trainCategoryCombo
				.getSelectedItem());

		return criteria;
	}

	/**
	 * Workflow of click on button "pre page"
	 * 
	 * @param event unused.
	 */
	public void previousPage(ActionEvent event) {
		// Example: on page 3 this requests page 2. Page 1 returns at once, because a page number
		// of 0 or below is refused.
		int currentPageNum = pageResult.getPage();
		int previousPage = currentPageNum - 1;
		if (previousPage <= 0) {
			return;
		}
		// loadPage replaces pageResult only when it gets a non-null reply, so an unchanged
		// reference means the request failed or returned nothing, and the labels and buttons must
		// stay as they are.
		PageDto before = pageResult;
		loadPage(previousPage, trainerCriteria);
		if (pageResult == before) {
			return;
		}

		// Reaching the first page disables the previous button; next is re-enabled because a later
		// page now exists.
		if (previousPage == 1) {
			previousButton.setEnabled(false);
		}

		// The label and buttons are updated only after loadPage succeeds, so they keep showing the
		// old page if that query fails.
		currentPageNumLabel.setText(previousPage + "");
		nextButton.setEnabled(true);
	}

	/**
	 * Workflow of click on button "next page"
	 * 
	 * @param event unused.
	 */
	public void nextPage(ActionEvent event) {
		// Example: on page 2 of 3 this requests page 3. On the last page it returns without a
		// request.
		int currentPageNum = pageResult.getPage();
		int nextPage = currentPageNum + 1;

		if (nextPage > pageResult.getTotalPages()) {
			return;
		}
		// Same check as in previousPage: a reference that did not change means loadPage failed, so
		// the navigation state is left alone.
		PageDto before = pageResult;
		loadPage(nextPage, trainerCriteria);
		if (pageResult == before) {
			return;
		}

		// The page count is read from the new reply, so if the total changed between requests,
		// next is disabled by the current count.
		if (nextPage == pageResult.getTotalPages()) {
			nextButton.setEnabled(false);
		}

		// The label is set from the requested number rather than the reply's page number.
		currentPageNumLabel.setText(nextPage + "");
		previousButton.setEnabled(true);
	}

	/**
	 * <p>Query results of pageNum.
	 * 
	 * @param pageNum
	 * @param trainerCriteria
	 */
	private void loadPage(int pageNum, TrainerDto trainerCriteria) {
		// The parameter hides the field of the same name; callers pass the field.
		try {
			PageDto reply = ServiceStubRegistry.getInstance().getTrainerManage2()
					.findTrainers(pageNum, trainerCriteria);

			// call is success
			AppLog.debug(reply);
			// Only a non-null reply replaces pageResult and refills the table, and the paging
			// methods rely on that to detect failure.
			if (reply == null) {
				return;
			}
			pageResult = reply;

			// The table is refilled from the same reply that is now stored in pageResult, which
			// keeps selectedTrainer's row-to-record lookup consistent.
			fillTrainerTable(pageResult.getRecords());
		} catch (RemoteException e) {
			// call is failed
			I18nClient.getDM()
					.showException(this, e, "SearchError");
		}
	}

	/**
	 * Adds the selected trainer to the bookmark list and places a call to it.
	 * 
	 * @param event
	 */
	public void bookmarkAndCall(ActionEvent event) {
		if (trainerTable.getSelectedRow() == -1) {
			// nothing selected
			return;
		}
		TrainerDto selected = selectedTrainer();
		if (selected == null) {
			return;
		}

		// The bookmark takes its role from the trainer record, unlike addToBookmark, which sets a
		// fixed teacher bit.
		BookmarkDto bk = new BookmarkDto();
		bk.setReserved(I18nClient.getDM().getKey("Trainer"));
		bk.setUserId(selected.getTrainerID());
		bk.setNetName(selected.getNetName());
		bk.setRole(selected.getRole());
		bk.setEerayId(selected.getEerayID());
		bk.setImIds(selected.getImIDs());
		bk.setImMark(selected.getImMark());
		bk.setImPriority(selected.getImPriority());

		// With no current user, this returns after building the bookmark: nothing is added and no
		// call is placed.
		if (EerayDM.getDM().getCurrentUser() == null) {
			return;
		}

		// The bookmark is added before the call is attempted, so it stays even if opening the
		// session fails.
		BookmarkList.getBM().addBookmarkDto(bk);

		// Dial
		// prepare the call context
		Vector calleeIdAsdf = new Vector();
		// The callee list holds exactly one entry, the selected trainer's platform ID, and the
		// caller is the logged-in ID.
		calleeIdAsdf.add(selected.getEerayID());
		MagicCall call = new MagicCall(EerayDM.getDM().getLoginId(),
				calleeIdAsdf, "no Description");
		try {
			EerayDM.getDM().commPlatform.createSession(call).openSession();
		} catch (MagicSessionException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(),
			    I18nClient.getDM().getKey("Call"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Workflow of click on button "add to bookmark".
	 * 
	 * @param event
	 *            never used.
	 */
	public void addToBookmark(ActionEvent event) {
		if (trainerTable.getSelectedRow() == -1) {
			// nothing selected
			return;
		}
		TrainerDto result = selectedTrainer();
		if (result == null) {
			return;
		}

		BookmarkDto bk = new BookmarkDto();
		bk.setReserved(I18nClient.getDM().getKey("Trainer"));
		bk.setUserId(result.getTrainerID());
		bk.setNetName(result.getNetName());
		// The role is a bit mask with only the TEACHER bit set, whatever role the record itself
		// carries.
		bk.setRole(1 << EerayConstants.TEACHER);
		bk.setEerayId(result.getEerayID());
		bk.setImIds(result.getImIDs());
		bk.setImMark(result.getImMark());
		bk.setImPriority(result.getImPriority());

		// Without a current user, the bookmark is built but not added.
		if (EerayDM.getDM().getCurrentUser() == null) {
			return;
		}

		BookmarkList.getBM().addBookmarkDto(bk);
	}

	/**
	 * Workflow of click on button "detailed info"
	 * 
	 * @param event unused
	 */
	public void showTrainerDetail(ActionEvent event) {
		if (this.trainerTable.getSelectedRow() == -1) {
			// nothing selected
			return;
		}

		TrainerDto tnDto = this.selectedTrainer();
		if (tnDto == null) {
			return;
		}

		// Opens a new detail dialog on each click, using the record found for the selected row.
		TrainerDetailDialog tdd = new TrainerDetailDialog(tnDto);
		Tools.center(tdd);
		tdd.setVisible(true);
	}

	/**
	 * <p>Looks up the record of the current page for the selected table row.<p>
	 * 
	 * @return selected {@link TrainerDto trainer}, or null if no row is selected.
	 */
	private TrainerDto selectedTrainer() {
		TrainerDto result = null;
		int selectedRow = trainerTable.getSelectedRow();
		if (selectedRow == -1) {
			return null;
		}

		// Matches the selected row's TrainerID against the records of the page last loaded, so it
		// must not run after pageResult was replaced by another page without the table being
		// refilled.
		trainerDataSet.goToRow(selectedRow);
		// For example, if the selected row holds TrainerID 57, the records are scanned in order
		// until one has ID 57. With duplicate IDs the first match wins; with no match the result
		// is null and the callers do nothing.
		int trainerId = trainerDataSet.getInt("TrainerID");
		Object[] records = pageResult.getRecords();
		for (int i = 0; i < records.length; i++) {
			if (((TrainerDto) records[i]).getTrainerID() == trainerId) {
				result = (TrainerDto) records[i];
				break;
			}
		}

		return result;
	}

	public void close(ActionEvent event) {
		// Disposing releases the dialog's window resources; a later search needs a new instance.
		dispose();
	}

	/**
	 * Fills the calculated text columns for one row: each integer code read from readRow is turned
	 * into display text by EerayConstants and written into destRow.
	 */
	public void calcFields(ReadRow readRow, DataRow destRow, boolean isPosted) {
		int sexIndex = readRow.getInt("Sex");
		int evaluationIndex = readRow.getInt("AverageEvaluation");
		int teachLangIndex = readRow.getInt("TeachLanguage");
		int languageIndex = readRow.getInt("Language");

		String labelCurrency = EerayConstants.strCurrency(readRow
				.getInt("Currency"));
		if (labelCurrency.length() == 0) {
			labelCurrency = EerayConstants.strCurrency(1);
		}

		// Each code is passed straight to its lookup, so the text shown for an index such as -1
		// depends on EerayConstants.
		String stringSex = EerayConstants.strSex(sexIndex);
		String stringEvaluation = EerayConstants.strEvaluation(evaluationIndex);
		String stringTeachLanguage = EerayConstants
				.strTeachLanguage(teachLangIndex);
		String stringLanguage = EerayConstants.strLanguage(languageIndex);
		destRow.setString("strAverageEvaluation", stringEvaluation);
		destRow.setString("strSex", stringSex);
		destRow.setString("strTeachLanguage", stringTeachLanguage);
		destRow.setString("strLanguage", stringLanguage);
	}

	public void showHelp(ActionEvent event) {
		// A new dialog is created and centered on each click; the help button sits next to the
		// qualification combo.
		ProfessionalTitleDialog dialog = new ProfessionalTitleDialog();
		
		Tools.center(dialog);
		dialog.setVisible(true);
	}
}
