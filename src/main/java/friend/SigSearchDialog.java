/*
 * Lets the user find other users by a chosen sig plus optional filters (sex, age scope, languages,
 * country, province, city), shows the matches page by page in a data-aware table, and can call,
 * bookmark or show details for a selected match. The constructor builds the widgets first and then
 * fills the combo boxes. A search validates the sig choice, saves the filters as a UserDto query
 * together with the sig index, asks the remote sig service for page 1 and refills the table. The
 * paging buttons reuse that saved query and sig index, so edits made to the filters after a search
 * only take effect after the next search. Table rows keep raw integer codes in hidden columns, and
 * a calc-fields listener turns them into display strings; row actions map the row's UserID back to
 * the UserDto in the current page.
 */
package friend;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;

import com.borland.dbswing.JdbTable;
import com.borland.dx.dataset.CalcFieldsListener;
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
import eeray.generated.UserDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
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
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;

import util.AppLog;
import util.Tools;

// Search friends by sig
public class SigSearchDialog extends JDialog {
	/**
	 * One icon per EerayConstants.SIG entry, at the same position that sigBox stores as its
	 * Integer item. A slot stays null when its URL cannot be built.
	 */
	ImageIcon[] sigIcons; // sig images
	/**
	 * Sig position saved at the last search. Paging sends this value, not the box's current
	 * selection, so every page belongs to the search that produced the first one.
	 */
	int sigIndex =0;

	JPanel contentPanel = new JPanel();
	XYLayout contentLayout = new XYLayout();
	JLabel languageLabel = new JLabel();
	JLabel provinceLabel = new JLabel();
	JLabel cityLabel = new JLabel();
	JPanel conditionPanel = new JPanel();
	XYLayout conditionLayout = new XYLayout();
	JComboBox peerLanguageBox = new JComboBox();

	JComboBox provinceBox = new JComboBox();
	JScrollPane resultScroll = new JScrollPane();
	JButton callButton = new JButton();
	JButton bookmarkButton = new JButton();
	JButton detailButton = new JButton();
	JdbTable resultTable = new JdbTable();
	JLabel countryLabel = new JLabel();
	JComboBox countryBox = new JComboBox();
	JButton searchButton = new JButton();
	JComboBox cityBox = new JComboBox();
	ButtonGroup choiceGroup = new ButtonGroup();
	JLabel noteLabel = new JLabel();
	JButton nextButton = new JButton();
	JButton prevButton = new JButton();

	/**
	 * Null until the first successful search, then the last page the service returned. Its records
	 * back both the table rows and selectedUser. The paging handlers read it without a null check,
	 * so prev and next stay disabled until a search has set it.
	 */
	PageDto currentPage = null; // result page
	/**
	 * Filter snapshot that buildQuery makes at search time; every later page request sends this
	 * same object.
	 */
	UserDto query = null; // search condition

	/**
	 * In-memory data set that fillRows fills by hand rather than through an SQL query; resultTable
	 * is bound to it in initComponents.
	 */
	QueryDataSet resultData = new QueryDataSet();
	Column netNameColumn = new Column();
	Column ageScopeColumn = new Column();
	Column userIdColumn = new Column();
	Column unusedColumn1 = new Column();
	Column strCountryColumn = new Column();
	Column unusedColumn2 = new Column();
	Column strLanguageColumn = new Column();
	Column strPractiseLanguageColumn = new Column();
	Column countryColumn = new Column();
	Column cityColumn = new Column();
	Column provinceColumn = new Column();
	Column practiseLanguageColumn = new Column();
	Column languageColumn = new Column();
	Column unusedColumn3 = new Column();
	Column unusedColumn4 = new Column();
	Column unusedColumn5 = new Column();
	Column unusedColumn6 = new Column();
	Column sexColumn = new Column();
	JButton closeButton = new JButton();
	JLabel sexLabel = new JLabel();
	Column strSexColumn = new Column();
	Column unusedColumn7 = new Column();
	Column strAgeScopeColumn = new Column();
	Column unusedColumn8 = new Column();
	Column unusedColumn9 = new Column();
	Column unusedColumn10 = new Column();
	Column unusedColumn11 = new Column();
	JLabel currentPageLabel = new JLabel();
	JLabel pageNumberLabel = new JLabel();
	JLabel pageSlashLabel = new JLabel();
	JLabel totalPagesLabel = new JLabel();
	JLabel sigLanguageLabel = new JLabel();
	JComboBox peerSigLanguageBox = new JComboBox();
	JLabel ageScopeLabel = new JLabel();
	JComboBox ageScopeBox = new JComboBox();
	JPanel sigPanel = new JPanel();
	JComboBox sexBox = new JComboBox();
	JLabel sigLabel = new JLabel();
	JComboBox sigBox = new JComboBox();
	XYLayout sigLayout = new XYLayout();
	JPanel filterPanel = new JPanel();
	XYLayout filterLayout = new XYLayout();
	/**
	 * Draws sigBox entries by turning each Integer item into the matching icon and sig name.
	 */
	SigCellRenderer sigRenderer = new SigCellRenderer();

	/**
	 * Widgets are built before initOptions fills the combos, and pack then sizes the dialog from
	 * the panels' preferred sizes. Any exception is only printed to stderr, and the dialog is
	 * still returned partly built.
	 */
	public SigSearchDialog() {
	  super(EerayDM.getDM().getMainFrame());
		try {
      initComponents();
			initOptions();
			pack();
		}
		catch (Exception ex) {
			ex.printStackTrace(System.err);
		}
	}

	// initialize combo boxes
	void initOptions() {
		// Each position i yields one Integer item i and one icon slot i. The combo index, the item
		// value and the sigIcons slot therefore always agree, and sigRenderer relies on that.
		int sigCount = EerayConstants.SIG.length;
		sigIcons = new ImageIcon[sigCount];
		Integer[] sigIndices = new Integer[sigCount];
		String baseDir = System.getProperty("user.dir");
		String imgFile = null;
		for (int i=0; i<sigIcons.length; i++) {
			sigIndices[i] = new Integer(i);
			imgFile = "sigico/" + EerayConstants.SIG[i] + ".gif";
			try {
				// The icon is read from a jar URL built from the working directory. A
				// MalformedURLException is only logged: the slot stays null, but the Integer item
				// is still added below.
				sigIcons[i] = new ImageIcon(new URL("jar:file:" + baseDir + "/eerayQuanoTecBase.jar!/pelreVo/" + imgFile));
			} catch (MalformedURLException mue) {
				AppLog.error(mue.getMessage());
			}
			// A description can be set only on an icon that was created.
			if (sigIcons[i] != null) {
				sigIcons[i].setDescription(EerayConstants.strSig(i));
			}
			sigBox.addItem(sigIndices[i]);
		}
		// These helpers fill the combos; buildQuery later sends their selected indexes as codes,
		// and fillCalcFields maps the codes back to text.
		EerayConstants.initCountry(countryBox);
		EerayConstants.initLanguage(peerLanguageBox);
		EerayConstants.initLanguage(peerSigLanguageBox);
		EerayConstants.initSex(sexBox);
		EerayConstants.initAgeScope(ageScopeBox);
	}

	/**
	 * Lays out every widget at fixed XY positions and defines the result columns. The prev and
	 * next icons come from the same jar as the sig icons. A malformed URL here throws out to the
	 * constructor, so initOptions and pack are then skipped.
	 */
	private void initComponents() throws Exception {
		Font defaultFont = I18nClient.getDM().getFont();
		String baseDir = System.getProperty("user.dir");
		String prefix = "jar:file:" + baseDir + "/eerayQuanoTecBase.jar!/pelreVo/";
		ImageIcon prevIcon = new ImageIcon(new URL(prefix + "sbuttons/go_back.gif"));
		ImageIcon nextIcon = new ImageIcon(new URL(prefix + "sbuttons/go_forward.gif"));

		// The fixed 20x20 preferred size sets the height of each sigBox row. With a maximum row
		// count of 17, the popup shows up to 17 sigs before it scrolls.
		sigRenderer.setPreferredSize(new Dimension(20, 20));
		sigBox.setRenderer(sigRenderer);
		sigBox.setFont(defaultFont);
		sigBox.setMaximumRowCount(17);

		searchButton.setBackground(Color.pink);
		searchButton.setFont(defaultFont);
		searchButton.setText(I18nClient.getDM().getKey("Search"));
		searchButton.addActionListener(new SearchListener(this));
		contentPanel.setLayout(contentLayout);
		languageLabel.setFont(defaultFont);
		languageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		languageLabel.setText(I18nClient.getDM().getKey("Language"));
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
		callButton.setFont(defaultFont);
		callButton.setMargin(new Insets(2, 2, 2, 2));
		callButton.setText(I18nClient.getDM().getKey("Call"));
		callButton.addActionListener(new CallListener(this));
		bookmarkButton.setFont(defaultFont);
		bookmarkButton.setMargin(new Insets(2, 2, 2, 2));
		bookmarkButton.setText(I18nClient.getDM().getKey("AddToBookmark"));
		bookmarkButton.addActionListener(new AddBookmarkListener(this));
		detailButton.setFont(defaultFont);
		detailButton.setMargin(new Insets(2, 2, 2, 2));
		detailButton.setText(I18nClient.getDM().getKey("DetailInfo"));
		detailButton.addActionListener(new DetailListener(this));
		countryLabel.setFont(defaultFont);
		countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		countryLabel.setText(I18nClient.getDM().getKey("Country"));
		peerLanguageBox.setFont(defaultFont);
		peerLanguageBox.setToolTipText(I18nClient.getDM().getKey("SelectPeerLanguage"));
		cityBox.setToolTipText(I18nClient.getDM().getKey("SelectCity"));
		countryBox.setToolTipText(I18nClient.getDM().getKey("SelectCountry"));
		// Country and province changes cascade: a country change rebuilds the province list, and a
		// province change rebuilds the city list.
		countryBox.addActionListener(new CountryChangeListener(this));
		provinceBox.addActionListener(new ProvinceChangeListener(this));
		countryBox.setFont(defaultFont);
		cityBox.setFont(defaultFont);
		// City and province are editable, so the user can type a value; buildQuery reads the
		// selected item as a String.
		cityBox.setEditable(true);
		provinceBox.setFont(defaultFont);
		provinceBox.setToolTipText(I18nClient.getDM().getKey("SelectProvince"));
		provinceBox.setEditable(true);
		noteLabel.setFont(defaultFont);
		noteLabel.setText(I18nClient.getDM().getKey("NoteInputMoreFriendsCondition"));
		contentPanel.setFont(defaultFont);
		contentPanel.setPreferredSize(new Dimension(650, 580));
		resultScroll.setFont(defaultFont);
		resultTable.setFont(defaultFont);
		resultTable.getTableHeader().setFont(defaultFont);
		resultTable.setAutoResizeMode(JdbTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		resultTable.setDataSet(resultData);
		// Both paging buttons start disabled; onSearch enables next only when the result has more
		// than one page.
		nextButton.setEnabled(false);
		nextButton.setFont(defaultFont);
		nextButton.setText("");
		nextButton.setIcon(nextIcon);
		nextButton.addActionListener(new NextPageListener(this));
		prevButton.setEnabled(false);
		prevButton.setFont(defaultFont);
		prevButton.setText("");
		prevButton.setIcon(prevIcon);
		prevButton.addActionListener(new PrevPageListener(this));
		// Columns follow one pattern. Each coded attribute has a hidden INT column (visible 0)
		// that holds the server value, and a visible STRING calc column (calc type 1) with the
		// same caption that fillCalcFields fills. NetName, City and Province are plain visible
		// strings.
		netNameColumn.setCaption(I18nClient.getDM().getKey("NetNameCaption"));
		netNameColumn.setColumnName("NetName");
		netNameColumn.setDataType(Variant.STRING);
		netNameColumn.setPreferredOrdinal(0);
		netNameColumn.setServerColumnName("NewColumn1");
		netNameColumn.setSqlType(0);
		netNameColumn.setEditable(false);
		// UserID is hidden; selectedUser uses it to find the UserDto behind the selected row.
		userIdColumn.setCaption("USerID");
		userIdColumn.setColumnName("UserID");
		userIdColumn.setDataType(Variant.INT);
		userIdColumn.setPreferredOrdinal(0);
		userIdColumn.setServerColumnName("NewColumn1");
		userIdColumn.setSqlType(0);
		userIdColumn.setVisible(0);
		userIdColumn.setEditable(false);
		sexColumn.setCaption(I18nClient.getDM().getKey("SexCaption"));
		sexColumn.setColumnName("Sex");
		sexColumn.setVisible(0);
		sexColumn.setDataType(Variant.INT);
		sexColumn.setPreferredOrdinal(1);
		sexColumn.setServerColumnName("NewCoulumn18");
		sexColumn.setSqlType(0);
		sexColumn.setEditable(false);
		strSexColumn.setCalcType(1);
		strSexColumn.setColumnName("StrSex");
		strSexColumn.setCaption(I18nClient.getDM().getKey("SexCaption"));
		strSexColumn.setDataType(Variant.STRING);
		strSexColumn.setPreferredOrdinal(1);
		strSexColumn.setServerColumnName("NewColumn1");
		strSexColumn.setSqlType(0);
		strSexColumn.setEditable(false);
		ageScopeColumn.setCaption(I18nClient.getDM().getKey("AgeScopeCaption"));
		ageScopeColumn.setColumnName("AgeScope");
		ageScopeColumn.setDataType(Variant.INT);
		ageScopeColumn.setPreferredOrdinal(2);
		ageScopeColumn.setServerColumnName("NewColumn2");
		ageScopeColumn.setSqlType(0);
		ageScopeColumn.setVisible(0);
		ageScopeColumn.setEditable(false);
		strAgeScopeColumn.setCalcType(1);
		strAgeScopeColumn.setCaption(I18nClient.getDM().getKey("AgeScopeCaption"));
		strAgeScopeColumn.setColumnName("StrAgeScope");
		strAgeScopeColumn.setDataType(Variant.STRING);
		strAgeScopeColumn.setPreferredOrdinal(2);
		strAgeScopeColumn.setEditable(false);
		strAgeScopeColumn.setVisible(1);
		strAgeScopeColumn.setServerColumnName("NewColumn1");
		strAgeScopeColumn.setSqlType(0);
		strAgeScopeColumn.setEditable(false);
		countryColumn.setCaption(I18nClient.getDM().getKey("CountryCaption"));
		countryColumn.setColumnName("Country");
		countryColumn.setDataType(Variant.INT);
		countryColumn.setPreferredOrdinal(5);
		countryColumn.setVisible(0);
		countryColumn.setServerColumnName("NewColumn1");
		countryColumn.setSqlType(0);
		countryColumn.setEditable(false);
		strCountryColumn.setCalcType(1);
		strCountryColumn.setCaption(I18nClient.getDM().getKey("CountryCaption"));
		strCountryColumn.setColumnName("StrCountry");
		strCountryColumn.setDataType(Variant.STRING);
		strCountryColumn.setPreferredOrdinal(6);
		strCountryColumn.setEditable(false);
		strCountryColumn.setVisible(1);
		strCountryColumn.setServerColumnName("NewColumn1");
		strCountryColumn.setSqlType(0);
		strCountryColumn.setEditable(false);
		cityColumn.setCaption(I18nClient.getDM().getKey("CityCaption"));
		cityColumn.setColumnName("City");
		cityColumn.setDataType(Variant.STRING);
		cityColumn.setPreferredOrdinal(7);
		cityColumn.setVisible(1);
		cityColumn.setServerColumnName("NewColumn2");
		cityColumn.setSqlType(0);
		cityColumn.setEditable(false);
		provinceColumn.setCaption(I18nClient.getDM().getKey("ProvinceCaption"));
		provinceColumn.setColumnName("Province");
		provinceColumn.setDataType(Variant.STRING);
		provinceColumn.setPreferredOrdinal(6);
		provinceColumn.setTableName("");
		provinceColumn.setVisible(1);
		provinceColumn.setServerColumnName("NewColumn3");
		provinceColumn.setSqlType(0);
		provinceColumn.setEditable(false);
		practiseLanguageColumn.setCaption(I18nClient.getDM().getKey("SigLanguageCaption"));
		practiseLanguageColumn.setColumnName("PractiseLanguage");
		practiseLanguageColumn.setDataType(Variant.INT);
		practiseLanguageColumn.setPreferredOrdinal(4);
		practiseLanguageColumn.setServerColumnName("NewColumn1");
		practiseLanguageColumn.setSqlType(0);
		practiseLanguageColumn.setVisible(0);
		practiseLanguageColumn.setEditable(false);
		strPractiseLanguageColumn.setCalcType(1);
		strPractiseLanguageColumn.setCaption(I18nClient.getDM().getKey("SigLanguageCaption"));
		strPractiseLanguageColumn.setColumnName("StrPractiseLanguage");
		strPractiseLanguageColumn.setDataType(Variant.STRING);
		strPractiseLanguageColumn.setPreferredOrdinal(4);
		strPractiseLanguageColumn.setEditable(false);
		strPractiseLanguageColumn.setVisible(1);
		strPractiseLanguageColumn.setServerColumnName("NewColumn2");
		strPractiseLanguageColumn.setSqlType(0);
		strPractiseLanguageColumn.setEditable(false);
		languageColumn.setCaption(I18nClient.getDM().getKey("LanguageCaption"));
		languageColumn.setColumnName("Language");
		languageColumn.setDataType(Variant.INT);
		languageColumn.setPreferredOrdinal(3);
		languageColumn.setServerColumnName("NewColumn1");
		languageColumn.setSqlType(0);
		languageColumn.setVisible(0);
		languageColumn.setEditable(false);
		strLanguageColumn.setCalcType(1);
		strLanguageColumn.setCaption(I18nClient.getDM().getKey("LanguageCaption"));
		strLanguageColumn.setColumnName("StrLanguage");
		strLanguageColumn.setDataType(Variant.STRING);
		strLanguageColumn.setPreferredOrdinal(3);
		strLanguageColumn.setEditable(false);
		strLanguageColumn.setVisible(1);
		strLanguageColumn.setServerColumnName("NewColumn1");
		strLanguageColumn.setSqlType(0);
		strLanguageColumn.setEditable(false);
		// Modal, so showing the dialog blocks the caller until it is closed.
		this.setModal(true);
		this.setResizable(false);
		this.setTitle(I18nClient.getDM().getKey("SigSearch"));
		closeButton.setFont(defaultFont);
		closeButton.setMargin(new Insets(2, 2, 2, 2));
		closeButton.setText(I18nClient.getDM().getKey("Close"));
		closeButton.addActionListener(new CloseListener(this));
		sexLabel.setFont(defaultFont);
		sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		sexLabel.setText(I18nClient.getDM().getKey("Sex"));
		sexBox.setFont(defaultFont);
		sexBox.setToolTipText(I18nClient.getDM().getKey("SelectSex"));
		// Fills the calc columns for the rows that fillRows adds, by way of fillCalcFields.
		resultData.addCalcFieldsListener(new RowCalcListener(this));
		currentPageLabel.setFont(defaultFont);
		currentPageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		currentPageLabel.setText(I18nClient.getDM().getKey("CurrentPage"));
		pageNumberLabel.setBorder(null);
		pageNumberLabel.setOpaque(true);
		pageNumberLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// The page counter reads "0 / 0" until a search returns pages.
		pageNumberLabel.setText("0");
		pageNumberLabel.setFont(defaultFont);
		pageSlashLabel.setFont(defaultFont);
		pageSlashLabel.setText("/");
		totalPagesLabel.setBorder(null);
		totalPagesLabel.setFont(defaultFont);
		totalPagesLabel.setOpaque(true);
		totalPagesLabel.setHorizontalAlignment(SwingConstants.CENTER);
		totalPagesLabel.setText("0");
		sigLanguageLabel.setFont(defaultFont);
		sigLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		sigLanguageLabel.setText(I18nClient.getDM().getKey("SigLanguage"));
		ageScopeLabel.setFont(defaultFont);
		ageScopeLabel.setToolTipText(I18nClient.getDM().getKey("SelectAgeScope"));
		ageScopeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		ageScopeLabel.setText(I18nClient.getDM().getKey("AgeScope"));
		peerSigLanguageBox.setToolTipText(I18nClient.getDM().getKey("SelextPeerSigLanguage"));
		peerSigLanguageBox.setFont(defaultFont);
		ageScopeBox.setFont(defaultFont);
		ageScopeBox.setToolTipText(I18nClient.getDM().getKey("SelectAgeScope"));
		sigPanel.setBorder(BorderFactory.createEtchedBorder());
		sigPanel.setLayout(sigLayout);
		sigLabel.setFont(defaultFont);
		sigLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		sigLabel.setText(I18nClient.getDM().getKey("Sig"));
		filterPanel.setLayout(filterLayout);
		filterPanel.setBorder(BorderFactory.createEtchedBorder());

		this.getContentPane().add(contentPanel, BorderLayout.CENTER);
		filterPanel.add(cityBox, new XYConstraints(408, 73, 136, 23));
		filterPanel.add(countryBox, new XYConstraints(408, 10, 135, 23));
		filterPanel.add(provinceBox, new XYConstraints(408, 42, 136, 23));
		filterPanel.add(peerSigLanguageBox, new XYConstraints(150, 109, 135, 23));
		filterPanel.add(sexBox, new XYConstraints(150, 10, 135, 23));
		filterPanel.add(ageScopeBox, new XYConstraints(150, 42, 135, 23));
		filterPanel.add(peerLanguageBox, new XYConstraints(150, 73, 135, 23));
		filterPanel.add(sexLabel, new XYConstraints(6, 10, 141, 23));
		filterPanel.add(sigLanguageLabel, new XYConstraints(6, 106, 141, 23));
		filterPanel.add(ageScopeLabel, new XYConstraints(6, 42, 141, 23));
		filterPanel.add(languageLabel, new XYConstraints(6, 74, 141, 23));
		filterPanel.add(countryLabel, new XYConstraints(284, 12, 120, -1));
		conditionPanel.add(sigPanel, new XYConstraints(15, 11, 563, 47));
		sigPanel.add(sigBox, new XYConstraints(211, 12, 180, 24));
		sigPanel.add(sigLabel, new XYConstraints(46, 14, 160, 21));
		contentPanel.add(nextButton, new XYConstraints(569, 266, -1, -1));
		contentPanel.add(searchButton, new XYConstraints(25, 265, 85, -1));
		contentPanel.add(currentPageLabel, new XYConstraints(292, 266, 131, 27));
		contentPanel.add(prevButton, new XYConstraints(425, 266, -1, -1));
		contentPanel.add(pageNumberLabel, new XYConstraints(479, 267, 34, 25));
		contentPanel.add(pageSlashLabel, new XYConstraints(518, 265, 9, 29));
		contentPanel.add(totalPagesLabel, new XYConstraints(531, 267, 34, 25));
		resultScroll.getViewport().add(resultTable, null);
		conditionPanel.add(filterPanel, new XYConstraints(15, 67, 563, 147));
		contentPanel.add(conditionPanel, new XYConstraints(26, 29, 595, 229));
		contentPanel.add(resultScroll, new XYConstraints(26, 299, 595, 231));
		contentPanel.add(closeButton, new XYConstraints(550, 538, 65, -1));
		contentPanel.add(detailButton, new XYConstraints(362, 538, 114, -1));
		contentPanel.add(callButton, new XYConstraints(93, 538, 114, -1));
		contentPanel.add(bookmarkButton, new XYConstraints(227, 538, 114, -1));
		contentPanel.add(noteLabel, new XYConstraints(25, 9, -1, -1));
		filterPanel.add(provinceLabel, new XYConstraints(285, 44, 119, -1));
		filterPanel.add(cityLabel, new XYConstraints(286, 75, 118, -1));

		// Pressing Enter anywhere in the dialog runs a search.
		this.getRootPane().setDefaultButton(searchButton);
		// Only the columns listed here exist in resultData. The names passed to setString, setInt
		// and getInt in fillRows, fillCalcFields and selectedUser must match these column names.
		resultData.setColumns(new Column[] {  netNameColumn, ageScopeColumn,
                              userIdColumn, strCountryColumn, countryColumn,
                              cityColumn, provinceColumn, practiseLanguageColumn,
                              languageColumn, strPractiseLanguageColumn,
                              strLanguageColumn, sexColumn, strSexColumn,
                              strAgeScopeColumn });
  }

  /**
   * A single JLabel serves every cell. Each call resets the colors and the icon for the entry
   * being drawn.
   */
  class SigCellRenderer extends JLabel implements ListCellRenderer {
    public SigCellRenderer() {
      setOpaque(true);
      setHorizontalAlignment(JLabel.LEFT);
      setVerticalAlignment(JLabel.CENTER);
    }

    /*
     * This method finds the image and text corresponding
     * to the selected value and returns the label, set up
     * to display the text and image.
     */
    public Component getListCellRendererComponent(
       JList list,
       Object value,
       int index,
       boolean isSelected,
       boolean cellHasFocus)
    {
			if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      }
			else { 
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }
      // The value is an Integer that initOptions added. Its int indexes both sigIcons and the sig
      // names; text and font are set only when that index has an icon.
      int sigIndex = ((Integer)value).intValue();
			ImageIcon icon = sigIcons[sigIndex];
      String strSig = EerayConstants.strSig(sigIndex);
      setIcon(icon);
      if (icon != null) {
        setText(strSig);
        setFont(list.getFont());
      }

      return this;
    }
  }

	/**
	 * Checks the sig choice, then saves the filters and the sig index for paging. It requests page
	 * 1 directly to read the total page count and set the counters, and loadPage then requests
	 * page 1 again to fill the table. A null page or a RemoteException returns before any label or
	 * button changes.
	 */
	void onSearch(ActionEvent e) {
		if (!validateInput()) {
			return;
		}

		query = buildQuery();
		sigIndex = sigBox.getSelectedIndex();

		// Pages are 1-based: the counter shows 1 for the first page, and onPrevPage refuses to go
		// below 1.
		int pageNumber = 1;
		int startIndex = sigIndex;
		try {
			PageDto page = ServiceStubRegistry.getInstance().getSigManage2().findBySig(startIndex, pageNumber, query);
			AppLog.debug(page);
			if (page == null) {
				return;
			}
			currentPage = page;
		} catch (RemoteException re) {
			Object[] options = {I18nClient.getDM().getKey("Ok")};
			JOptionPane.showOptionDialog(this, re.getMessage(), I18nClient.getDM().getKey("SearchError"), JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
			return;
		}

		// Both buttons are reset to clear the state left by an earlier search. Prev stays disabled
		// because a new search always starts on page 1.
		nextButton.setEnabled(false);
		prevButton.setEnabled(false);

		// Examples: totalPages 3 shows "1 / 3" and enables next, since 3 > 1. totalPages 1 shows
		// "1 / 1" with both buttons disabled. totalPages 0 shows "0 / 0".
		int totalPages = currentPage.getTotalPages();
		if (totalPages != 0) {
			pageNumberLabel.setText("1");
		} else {
			pageNumberLabel.setText("0");
		}

		// next page button
		if (totalPages > pageNumber) {
			nextButton.setEnabled(true);
		}

		totalPagesLabel.setText(currentPage.getTotalPages() + "");
		loadPage(startIndex, pageNumber, query);
	}

	/**
	 * Fetches one page and replaces the table rows. On a null page, currentPage keeps the previous
	 * page and the table keeps the previous rows.
	 */
	private void loadPage(int startIndex, int pageNumber, UserDto query) {
		// On a RemoteException an error is shown and currentPage is left as it was. onPrevPage and
		// onNextPage detect a failed load by checking whether currentPage is still the same
		// object.
		try {
			PageDto page = ServiceStubRegistry.getInstance().getSigManage2().findBySig(startIndex, pageNumber, query);
			AppLog.debug(page);
			if (page == null) {
				return;
			}
			currentPage = page;

			// Each record is cast to UserDto in fillRows. The table and currentPage are updated
			// together, so selectedUser always searches the page that is on screen.
			fillRows(currentPage.getRecords());

			int sigIndex = sigBox.getSelectedIndex();
		} catch (RemoteException re) {
			I18nClient.getDM().showException(this, re, "SearchError");
		}
	}

	// fill rows according to page data
	// data: user dto array
	private void fillRows(Object[] data) {
		// Opening the set, lifting the row limit with setMaxRows(0) and deleting all rows clears
		// the previous page before the refill. An empty record array leaves an empty table.
		resultData.open();
		resultData.setMaxRows(0);
		resultData.deleteAllRows();
		for (int i=0; i<data.length; i++) {
			UserDto user = (UserDto)data[i];
			// Each record gets a fresh DataRow shaped by resultData's columns. Only the stored
			// columns are set here; the calc columns are left to RowCalcListener.
			DataRow row = new DataRow(resultData);
			row.setString("Province", user.getProvince());
			row.setString("City", user.getCity());
			row.setInt("Country", user.getCountry());
			row.setInt("Language", user.getLanguage());
			row.setInt("PractiseLanguage", user.getPractiseLanguage());
			row.setInt("AgeScope", user.getAgeScope());
			row.setString("NetName", user.getNetName());
			row.setInt("Sex", user.getSex());
			row.setInt("UserID", user.getUserID());
			resultData.addRow(row);
		}
	}

	/**
	 * Only the sig selection is required; every other filter may be left empty. The warning text
	 * is the invalid component's tooltip, and the message box is parented on the main frame rather
	 * than on this dialog.
	 */
	boolean validateInput() {
		JComponent invalidComponent = null;
		if (sigBox.getSelectedIndex() == -1) {
			invalidComponent = sigBox;
		}
		if (invalidComponent != null) {
			Object[] options = {I18nClient.getDM().getKey("Ok")};
			JOptionPane.showOptionDialog(EerayDM.getDM().getMainFrame(), invalidComponent.getToolTipText(), I18nClient.getDM().getKey("InputCheck"), JOptionPane.OK_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
			return false;
		}
		return true;
	}

	/**
	 * Nothing is selected at -1, so the method returns without clearing anything. Otherwise
	 * province and city are always cleared, but only country index 1 has a province list. Other
	 * countries leave both boxes empty, and the user can still type into them.
	 */
	void onCountryChanged(ActionEvent e) {
		int countryIndex = countryBox.getSelectedIndex();
		if (countryIndex == -1) {
			return;
		}
		
		provinceBox.removeAllItems();
		cityBox.removeAllItems();
		if (countryIndex == 1) {
			EerayConstants.initProvince(countryIndex, provinceBox);
		} 
	}

	/**
	 * Both a country and a province must be selected, and the city list is always cleared. Cities
	 * are loaded only for country index 1 with a province index above 0. Province index 0, or any
	 * other country, leaves the city box empty.
	 */
	void onProvinceChanged(ActionEvent e) {
		int countryIndex = countryBox.getSelectedIndex();
		if (countryIndex == -1) {
			return;
		}

		int provinceIndex = provinceBox.getSelectedIndex();
		if (provinceIndex == -1) {
			return;
		}

		cityBox.removeAllItems();
		if (countryIndex == 1) {
			if (provinceIndex > 0) {
				EerayConstants.initCity(provinceIndex, cityBox);
			}
		}
	}

  /**
   * City and province are sent as the selected item, which is typed text in an editable box or
   * null when nothing is chosen. The other filters are sent as the selected index, or -1 when
   * nothing is selected. For example, choosing the second sexBox entry sends sex 1.
   */
  private UserDto buildQuery() {
		UserDto user = new UserDto();
		user.setCity((String)cityBox.getSelectedItem());
		user.setCountry(countryBox.getSelectedIndex());
		user.setProvince((String)provinceBox.getSelectedItem());
		user.setSex(sexBox.getSelectedIndex());
		user.setAgeScope(ageScopeBox.getSelectedIndex());
		user.setLanguage(peerLanguageBox.getSelectedIndex());
		user.setPractiseLanguage(peerSigLanguageBox.getSelectedIndex());
		return user;
	}

	/**
	 * Each listener below keeps the dialog that created it and forwards its event to one handler
	 * method on that dialog.
	 */
	class SearchListener implements ActionListener {
		SigSearchDialog owner;
		SearchListener(SigSearchDialog owner) {
			this.owner = owner;
		}
    public void actionPerformed(ActionEvent e) {
			owner.onSearch(e);
    }
	}

	class CountryChangeListener implements ActionListener {
		SigSearchDialog owner;
		CountryChangeListener(SigSearchDialog owner) {
			this.owner = owner;
		}
		public void actionPerformed(ActionEvent e) {
			owner.onCountryChanged(e);
		}
	}

	class ProvinceChangeListener implements ActionListener {
		SigSearchDialog owner;
		ProvinceChangeListener(SigSearchDialog owner) {
			this.owner = owner;
		}
		public void actionPerformed(ActionEvent e) {
			owner.onProvinceChanged(e);
		}
	}

	// prev page action
	class PrevPageListener implements ActionListener {
    private SigSearchDialog owner;
    PrevPageListener(SigSearchDialog owner) {
      this.owner = owner;
    }
		public void actionPerformed(ActionEvent e) {
			owner.onPrevPage(e);
		}
	}

	// next page action
	class NextPageListener implements ActionListener {
    private SigSearchDialog owner;
    NextPageListener(SigSearchDialog owner) {
      this.owner = owner;
    }
		public void actionPerformed(ActionEvent e) {
			owner.onNextPage(e);
		}
	}

	// call action
  class CallListener implements ActionListener {
    private SigSearchDialog owner;
    CallListener(SigSearchDialog owner) {
      this.owner = owner;
    }
		public void actionPerformed(ActionEvent e) {
			owner.onCall(e);
		}
	}

	// add bookmark
  class AddBookmarkListener implements ActionListener {
    private SigSearchDialog owner;
    AddBookmarkListener(SigSearchDialog owner) {
      this.owner = owner;
    }
		public void actionPerformed(ActionEvent e) {
			owner.onAddBookmark(e);
		}
	}

	// detail info action
  class DetailListener implements ActionListener {
    private SigSearchDialog owner;
    DetailListener(SigSearchDialog owner) {
      this.owner = owner;
    }
		public void actionPerformed(ActionEvent e) {
			owner.onDetailInfo(e);
		}
	}

	// close action
  class CloseListener implements ActionListener {
    private SigSearchDialog owner;
    CloseListener(SigSearchDialog owner) {
      this.owner = owner;
    }
		public void actionPerformed(ActionEvent e) {
			owner.onClose(e);
		}
	}

	// calculated column
  class RowCalcListener implements CalcFieldsListener {
    private SigSearchDialog owner;
    RowCalcListener(SigSearchDialog owner) {
      this.owner = owner;
    }

		public void calcFields(ReadRow row, DataRow calcRow, boolean restoreEdit) {
			owner.fillCalcFields(row, calcRow, restoreEdit);
		}
	}

	/**
	 * Example on page 3 of 3: target page 2 is loaded, and if the load succeeds the counter shows
	 * 2, next is enabled and prev stays enabled. From page 2, target page 1 also disables prev.
	 * From page 1 the target is 0, so the method returns at once.
	 */
	public void onPrevPage(ActionEvent e) {
		int targetPage = currentPage.getPage() - 1;
		if (targetPage <= 0) {
			return;
		}
		PageDto before = currentPage;
		loadPage(sigIndex, targetPage, query);
		// The same object means loadPage got a null page or failed, so the counter and buttons are
		// left as they were.
		if (currentPage == before) {
			return;
		}
		if (targetPage == 1) {
			prevButton.setEnabled(false);
		}
		// Labels and buttons change only after the load succeeds, so a failed loadPage leaves them
		// on the old page.
		pageNumberLabel.setText(targetPage + "");
		nextButton.setEnabled(true);
	}

	/**
	 * Example with 3 pages on page 2: target page 3 is loaded, the counter shows 3, next is
	 * disabled and prev is enabled. On page 3 the target 4 exceeds the total, so the method
	 * returns.
	 */
	public void onNextPage(ActionEvent e) {
		int targetPage = currentPage.getPage() + 1;
		if (targetPage > currentPage.getTotalPages()) {
			return;
		}
		PageDto before = currentPage;
		loadPage(sigIndex, targetPage, query);
		if (currentPage == before) {
			return;
		}
		// This uses the total from the page just loaded, so a total that changed on the server
		// still stops next at the new last page.
		if (targetPage == currentPage.getTotalPages()) {
			nextButton.setEnabled(false);
		}
		pageNumberLabel.setText(targetPage + "");
		prevButton.setEnabled(true);
	}

	/**
	 * Needs a selected row, which it resolves to the UserDto in currentPage and turns into a
	 * bookmark. If there is no current user, nothing happens at all. Otherwise the bookmark is
	 * added before the session opens, so it stays even when the call fails.
	 */
	public void onCall(ActionEvent e) {
		if (resultTable.getSelectedRow() == -1) {
			return;
		}

		UserDto user = selectedUser();

		BookmarkDto bm = new BookmarkDto();
		bm.setReserved(I18nClient.getDM().getKey("SigFriend"));
		bm.setUserId(user.getUserID());
		bm.setNetName(user.getNetName());
		bm.setRole(user.getRole());
		bm.setEerayId(user.getEerayID());
		bm.setImIds(user.getImIDs());
		bm.setImMark(user.getImMark());
		bm.setImPriority(user.getImPriority());
		if (EerayDM.getDM().getCurrentUser() == null) {
			return;
		}
		BookmarkList.getBM().addBookmarkDto(bm);

		// The callee list holds just the peer's eeray ID; the caller is identified by the local
		// login ID.
		Vector calls = new Vector();
		calls.add(user.getEerayID());
    MagicCall call = new MagicCall(EerayDM.getDM().getLoginId(), calls, "no Description");

		// A session error is printed and then shown in a message box titled with the Call key.
		try {
			EerayDM.getDM().commPlatform.createSession(call).openSession();
		} catch (MagicSessionException exp) {
			exp.printStackTrace();
			JOptionPane.showMessageDialog(this, exp.getMessage(), I18nClient.getDM().getKey("Call"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Builds the same bookmark as onCall, with the same fields and the SigFriend marker, but opens
	 * no session.
	 */
	public void onAddBookmark(ActionEvent e) {
		if (resultTable.getSelectedRow() == -1) {
			return;
		}
		UserDto user = selectedUser();

		BookmarkDto bm = new BookmarkDto();
		bm.setReserved(I18nClient.getDM().getKey("SigFriend"));
		bm.setUserId(user.getUserID());
		bm.setNetName(user.getNetName());
		bm.setRole(user.getRole());
		bm.setEerayId(user.getEerayID());
		bm.setImIds(user.getImIDs());
		bm.setImMark(user.getImMark());
		bm.setImPriority(user.getImPriority());
    // Without a current user, the bookmark is built but never added.
    if (EerayDM.getDM().getCurrentUser() == null) {
      return;
    }
		BookmarkList.getBM().addBookmarkDto(bm);
	}

	/**
	 * Needs a selected row; shows that user's details in a FriendDetailDialog positioned by
	 * Tools.center.
	 */
	public void onDetailInfo(ActionEvent e) {
		if (resultTable.getSelectedRow() == -1) {
			return;
		}
		FriendDetailDialog dialog = new FriendDetailDialog(selectedUser());
    Tools.center(dialog);
    dialog.setVisible(true);
	}

	/**
	 * Reads UserID from the row resultData is positioned on and scans currentPage's records for
	 * it. The first match is returned, and null when no record has that ID. This works because
	 * loadPage sets the table rows and currentPage from the same page.
	 */
	private UserDto selectedUser() {
		UserDto user;
		UserDto selectedUser = null;
		int userId = resultData.getInt("UserID");
		Object[] data = currentPage.getRecords();
		for (int i=0; i<data.length; i++) {
			user = (UserDto)data[i];
			if (user.getUserID() == userId) {
				selectedUser = user;
				break;
			}
		}
		return selectedUser;
	}

	/**
	 * Disposing releases the dialog; since it is modal, this also returns control to the code that
	 * showed it.
	 */
	public void onClose(ActionEvent e) {
		this.dispose();
	}

	/**
	 * Turns each hidden code into its display text. PractiseLanguage uses the same strLanguage
	 * lookup as Language because both hold codes from the same language list that initLanguage
	 * loads into the two language boxes.
	 */
	public void fillCalcFields(ReadRow row, DataRow calcRow, boolean restoreEdit) {
		calcRow.setString("StrSex", EerayConstants.strSex(row.getInt("Sex")));
		calcRow.setString("StrAgeScope", EerayConstants.strAgeScope(row.getInt("AgeScope")));
		calcRow.setString("StrCountry", EerayConstants.strCountry(row.getInt("Country")));
		calcRow.setString("StrLanguage", EerayConstants.strLanguage(row.getInt("Language")));
		calcRow.setString("StrPractiseLanguage", EerayConstants.strLanguage(row.getInt("PractiseLanguage")));
	}
}
