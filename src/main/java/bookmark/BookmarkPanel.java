/*
 * Shows the user's bookmarked contacts as a sortable table under a toolbar of six buttons, with a
 * status line at the bottom. BookmarkTableModel reads rows from the bookmark list and offers a
 * status, a name and a group column, plus one icon column for each available IM. BookmarkTable
 * keeps an index array that maps each view row to a model row, and it sorts that array again when
 * a header is clicked. Every action on the selection (delete, call, message, chat, detail) turns
 * selected view rows into model rows through that array before it asks the bookmark list for the
 * contact. Calls and messages open a session on the comm platform unless a selected contact
 * already belongs to an open board; in that case the board is brought forward instead.
 */
package bookmark;

import app.profile.UserInfoDialog;
import app.profile.VipDetailDialog;

import com.eeray.comm.platform.session.MagicCall;

import eeray.generated.PriceInfo;

import i18n.EerayConstants;
import i18n.I18nClient;

import im.IM;
import im.IMManager;
import im.MessengerInterface;

import chat.MessageHistory;

import quanoTec.QuanoTec;

import util.AppLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import pelreVo.EerayDM;
import pelreVo.QuanoTecManager;
import pelreVo.MainFrame;
import pelreVo.ServiceStubRegistry;

import util.Tools;

public class BookmarkPanel extends JPanel {
	
	/**
	 * Contact list the rows come from; the model's getValueAt and the sort comparator both index
	 * into its getBookmarks vector by model row.
	 */
	BookmarkList bookmarks = null;
	
	//	Setup modules
	BorderLayout borderLayout = new BorderLayout();
	JPanel footerPanel = new JPanel();
	JPanel toolbarPanel = new JPanel();
	
	/**
	 * The titled borders are built with empty titles, so they draw only a frame.
	 */
	TitledBorder bodyBorder = new TitledBorder("");
	TitledBorder footerBorder = new TitledBorder("");
	TitledBorder toolbarBorder = new TitledBorder("");	
	
	//	Setup scrollable table
	JScrollPane tableScroll = new JScrollPane();

	/**
	 * The model and table are built in the constructor after bookmarks, because the table's
	 * constructor already reads the model row count to fill its sort index.
	 */
	BookmarkTableModel tableModel = null;
	BookmarkTable table = null;

	//	Setup status label
	JLabel statusLabel = new JLabel();

	/**
	 * Layout of the panel itself: initComponents puts the toolbar north, the table centre and the
	 * status label south.
	 */
	BorderLayout panelLayout = new BorderLayout();

	//	Icons related
	String userDir = System.getProperty("user.dir");

	/**
	 * Pixel height of every table row, applied once in initComponents.
	 */
	final int rowHeight = 30;

	FlowLayout toolbarLayout = new FlowLayout();

	/**
	 * Toolbar buttons; initComponents adds them left to right as delete, add, group, detail, call,
	 * configure.
	 */
	JButton deleteButton = new JButton();
	JButton addButton = new JButton();
	JButton groupButton = new JButton();
	JButton detailButton = new JButton();
	JButton magicCallButton = new JButton();
	JButton configureButton = new JButton();//配置
	// More icon can be put here and initialized in loadIcons() function
	ImageIcon offlineIcon = null;
	/**
	 * Status icons stay null until loadIcons runs, and the constructor runs it after
	 * initComponents, so getStatusIcon2 returns null for every status before then.
	 */
	ImageIcon onlineIcon = null;
	ImageIcon awayIcon = null;
	ImageIcon naIcon = null;
	ImageIcon dndIcon = null;
	ImageIcon invisibleIcon = null;
	ImageIcon favoriteIcon = null;
	ImageIcon spareIcon = null;
	/**
	 * Shared by loadAvatar, which overwrites it on each call and returns it, so a returned icon is
	 * also what the next call replaces.
	 */
	ImageIcon avatarIcon =null;
	private JScrollPane headerScroll;
	JLabel separatorLabel = new JLabel();
	
	/**
	 * Created last in the constructor from the bookmark list; it stays null if initComponents or
	 * loadIcons throws first.
	 */
	PeerStatusPoller controller = null;

	/**
	 * Builds the list, model and table in that order, then the widgets and icons. Any exception
	 * from the setup steps is printed to standard error and the panel is still returned, possibly
	 * half built.
	 */
	public BookmarkPanel(String serverip) {
		bookmarks = new BookmarkList(this, serverip);
		tableModel = new BookmarkTableModel();
		table = new BookmarkTable(tableModel);
		try {
			initComponents();
			loadIcons();
			controller = new PeerStatusPoller(bookmarks);

		} catch (Exception ex) {
			ex.printStackTrace(System.err);
		}
	}

	/**
	 * Load all icons required by bookmark
	 *
	 */
	void loadIcons() {
		// Every icon URL points into eerayQuanoTecBase.jar in the working directory. Only a
		// malformed URL is caught; it is logged as fatal and leaves that icon and all later ones
		// in this block null.
		try {
			offlineIcon = new ImageIcon(new URL(
			  "jar:file:" + userDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/offline.gif"));
			onlineIcon = new ImageIcon(new URL(
			  "jar:file:" + userDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/online.png"));
			awayIcon = new ImageIcon(new URL(
			  "jar:file:" + userDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/away.png"));
			invisibleIcon = new ImageIcon(new URL(
			  "jar:file:" + userDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/invisible.gif"));

			dndIcon = new ImageIcon(new URL(
			  "jar:file:" + userDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/dnd.png"));
			naIcon = new ImageIcon(new URL(
			  "jar:file:" + userDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/na.png"));

		} catch (MalformedURLException e) {
			AppLog.fatal(e.getMessage());
		}
	}

	public JLabel getStatusLabel() {
		return statusLabel;
	}

	public BookmarkTable getTable() {	
		return table;
	}

	/**
	 * The name must be the header text as it is shown, which is localized; JTable.getColumn throws
	 * IllegalArgumentException when no column has that identifier.
	 */
	public void removeColumnByName(String name) {
		TableColumn col = table.getColumn(name);
		table.removeColumn(col);
		refreshColumns();
	}

	/**
	 * fireTableDataChanged reaches BookmarkTable.tableChanged, which resets the index array to
	 * model order, so the sort by the current column has to come after it. The widths go to view
	 * positions 0 to 2, which are the first three visible columns, whatever those are after
	 * removals.
	 */
	public void refreshColumns() {
		tableModel.fireTableDataChanged();
		table.sortByColumn(table.sortColumn);

		table.getColumnModel().getColumn(1).setPreferredWidth(150);
		table.getColumnModel().getColumn(2).setPreferredWidth(100);
		table.getColumnModel().getColumn(0).setPreferredWidth(90);
	}

	/**
	 * Only writes the list through saveToFile; nothing is read back here.
	 */
	public void reloadBookmarks() {
		bookmarks.saveToFile();
	}

	private void initComponents() throws Exception {

		// One font from I18nClient is used for the table, its header, the scroll pane and every
		// button, so a language change has to set it again (see refreshLocalizedText).
		Font f = I18nClient.getDM().getFont();
		table.setFont(f);
		table.setRowHeight(rowHeight);
		table.getTableHeader().setFont(f);
		table.setBorder(BorderFactory.createLoweredBevelBorder());
		table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		table.setAutoCreateColumnsFromModel(true);
		// Row clicks go to BookmarkMouseHandler, which is given this panel to call back into.
		table.addMouseListener(new BookmarkMouseHandler(this));

		tableScroll.setFont(f);
		tableScroll.setBorder(BorderFactory.createLoweredBevelBorder());
		separatorLabel.setPreferredSize(new Dimension(2, 50));
		ImageIcon separatorIcon = new ImageIcon( new URL(
		  "jar:file:" + this.userDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/seperate.png"));
		separatorLabel.setIcon(separatorIcon);
		//	为按钮加入鼠标事件
		//	Handling button actions
		// mouse press listener
		final MouseAdapter mousePressListener = new MouseAdapter() {
			// While a button is held down it gets a thin line border in the shadow color, so it
			// looks pressed.
			public void mousePressed(MouseEvent e) {
				JButton button = (JButton) e.getSource();
				button.setBorder(BorderFactory.createLineBorder(MainFrame.mShadowColor, 1));
			}
		};
		//	mouse release listener
		final MouseAdapter mouseReleaseListener = new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				JButton button = (JButton) e.getSource();
				// The raised look comes back on release only while the background still has the
				// hover color, that is while the pointer has not left; otherwise the exit listener
				// has already flattened it.
				if (button.getBackground().equals(MainFrame.mEnterColor)) {
					button.setBackground(MainFrame.mEnterColor);
					button.setBorder(BorderFactory.createBevelBorder(
					  BevelBorder.RAISED, MainFrame.mEnterColor, MainFrame.mShadowColor));
				}
			} //	mouse release listener ends here
		};

		//	mouse enter listener
		MouseAdapter mouseEnterListener = new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				JButton button = (JButton) e.getSource();
				// Hovering gives the hover background and a raised bevel in the hover and shadow
				// colors.
				button.setBackground(MainFrame.mEnterColor);
				button.setBorder(BorderFactory.createBevelBorder(
				  BevelBorder.RAISED, MainFrame.mEnterColor, MainFrame.mShadowColor));
			} //	mouse enter listener ends here
		};

		//	mouse exit listener
		MouseAdapter mouseExitListener = new MouseAdapter() {
			public void mouseExited(MouseEvent e) {
				JButton button = (JButton) e.getSource();
				// Leaving restores the resting look: the exit color with a 2-pixel flat border of
				// the same color, which replaces any raised or pressed border.
				button.setBackground(MainFrame.mExitColor);
				button.setBorder(BorderFactory.createLineBorder(MainFrame.mExitColor, 2));
			} //	mouse exit listener ends here
		};

		//	loading icon
		ImageIcon deleteIcon = new ImageIcon(
		  new URL(
		  "jar:file:" + this.userDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/deletefriend.png"));
		ImageIcon groupIcon = new ImageIcon(
		  new URL(
		  "jar:file:" + this.userDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/modifygroup.png"));
		ImageIcon addfriendIcon = new ImageIcon(
		  new URL(
		  "jar:file:" + this.userDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/addfriend.png"));
		ImageIcon sendmsgIcon = new ImageIcon(
		  new URL(
		  "jar:file:" + this.userDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/sendmessage.png"));
		ImageIcon callIcon = new ImageIcon(
		  new URL(
		  "jar:file:" + this.userDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/meeting.png"));
		ImageIcon configureIcon = new ImageIcon(
		  new URL(
		  "jar:file:" + this.userDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/config.png"));
		ImageIcon detailIcon = new ImageIcon(
		  new URL(
		  "jar:file:" + this.userDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/detail.png"));
		favoriteIcon = new ImageIcon(
		  new URL(
		  "jar:file:" + this.userDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/favorite.gif"));
		
		//	Setup toolbar
		deleteButton.setFocusable(false);
		// None of the buttons takes keyboard focus, so clicking one leaves the focus where it was,
		// for example in the table.
		groupButton.setFocusable(false);
		addButton.setFocusable(false);
		magicCallButton.setFocusable(false);
		detailButton.setFocusable(false);
		configureButton.setFocusable(false);

		//	adding listener
		addButton.addMouseListener(mousePressListener);
		// The press and release listeners go on all six buttons here; each button gets its enter
		// and exit listeners in its own setup below.
		addButton.addMouseListener(mouseReleaseListener);

		deleteButton.addMouseListener(mousePressListener);
		deleteButton.addMouseListener(mouseReleaseListener);

		groupButton.addMouseListener(mousePressListener);
		groupButton.addMouseListener(mouseReleaseListener);

		magicCallButton.addMouseListener(mousePressListener);
		magicCallButton.addMouseListener(mouseReleaseListener);

		detailButton.addMouseListener(mousePressListener);
		detailButton.addMouseListener(mouseReleaseListener);
		
		configureButton.addMouseListener(mousePressListener);
		configureButton.addMouseListener(mouseReleaseListener);
		
		//add detailButton
		detailButton.setText(I18nClient.getDM().getKey("Detail"));
		detailButton.setHorizontalTextPosition(SwingConstants.CENTER);
		detailButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		detailButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		detailButton.setBackground(MainFrame.mExitColor);
		// Each button rests with a 2-pixel light grey line border until the first exit event swaps
		// it for one in MainFrame.mExitColor.
		detailButton.setBorder(BorderFactory.createLineBorder(new Color(238, 238, 238), 2));
		detailButton.addMouseListener(mouseEnterListener);
		detailButton.addMouseListener(mouseExitListener);

		// The click is routed through DetailClickListener, which is given this panel.
		detailButton.addActionListener(new DetailClickListener(this));
		detailButton.setToolTipText(I18nClient.getDM().getKey("DetailInfo"));
		detailButton.setIcon(detailIcon);
		detailButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		detailButton.setFont(f);
		// A 50 by 50 button holds the icon with the label centred under it, because of the bottom
		// alignment and text position set above.
		detailButton.setPreferredSize(new Dimension(50, 50));
	
		
		
		//	Setup "delete" button
		deleteButton.setFont(f);
		deleteButton.setText(I18nClient.getDM().getKey("Delete"));
		deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
		deleteButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		deleteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		deleteButton.setPreferredSize(new Dimension(50, 50));
		deleteButton.setToolTipText(I18nClient.getDM().getKey("DeleteFriend"));
		deleteButton.setIcon(deleteIcon);
		deleteButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		deleteButton.setBackground(MainFrame.mExitColor);
		deleteButton.setBorder(BorderFactory.createLineBorder(new Color(238, 238, 238), 2));
		deleteButton.addMouseListener(mouseEnterListener);
		deleteButton.addMouseListener(mouseExitListener);
		
		// The click is routed through DeleteActionForwarder, which is given this panel.
		deleteButton.addActionListener(new DeleteActionForwarder(this));

		//	group add add button
		groupButton.setFont(f);
		addButton.setFont(f);
		groupButton.setPreferredSize(new Dimension(50, 50));
		addButton.setPreferredSize(new Dimension(50, 50));

		groupButton.setToolTipText(I18nClient.getDM().getKey("ModifyGroup"));
		addButton.setToolTipText(I18nClient.getDM().getKey("AddFriends"));

		//	Setup "group" button
		groupButton.setText(I18nClient.getDM().getKey("Group"));
		groupButton.setHorizontalTextPosition(SwingConstants.CENTER);
		groupButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		groupButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		groupButton.setBackground(MainFrame.mExitColor);
		groupButton.setBorder(BorderFactory.createLineBorder(new Color(238, 238, 238), 2));
		groupButton.addMouseListener(mouseEnterListener);
		groupButton.addMouseListener(mouseExitListener);
		
		//	Setup "add" button
		addButton.setText(I18nClient.getDM().getKey("Add"));
		addButton.setHorizontalTextPosition(SwingConstants.CENTER);
		addButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		addButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		addButton.setBackground(MainFrame.mExitColor);
		addButton.setBorder(BorderFactory.createLineBorder(new Color(238, 238, 238), 2));
		addButton.addMouseListener(mouseEnterListener);
		addButton.addMouseListener(mouseExitListener);
		
		groupButton.setIcon(groupIcon);
		addButton.setIcon(addfriendIcon);
		groupButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		addButton.setMargin(new java.awt.Insets(0, 0, 0, 0));

		//	Code for focus - list
		groupButton.addActionListener(new AddFriendClickListener(this));

		//	Code for focus - addfriends
		addButton.addActionListener(new GroupActionForwarder(this));

		//	Setup "call" button
		magicCallButton.setFont(f);
		magicCallButton.setPreferredSize(new Dimension(50, 50));
		magicCallButton.setToolTipText(I18nClient.getDM().getKey("eaziboCommunication"));
		magicCallButton.setText(I18nClient.getDM().getKey("MagicCall"));
		magicCallButton.setHorizontalTextPosition(SwingConstants.CENTER);
		magicCallButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		magicCallButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		magicCallButton.setBackground(MainFrame.mExitColor);
		magicCallButton.setBorder(BorderFactory.createLineBorder(new Color(238, 238, 238), 2));
		magicCallButton.addMouseListener(mouseEnterListener);
		magicCallButton.addMouseListener(mouseExitListener);
		magicCallButton.setIcon(callIcon);
		magicCallButton.setMargin(new java.awt.Insets(0, 0, 0, 0));	
		//	Code for focus - call
		magicCallButton.addActionListener(new CallActionForwarder(this));

		//	Setup "configure" button
		configureButton.setFont(f);
		configureButton.setSize(new Dimension(60, 50));
		configureButton.setToolTipText(I18nClient.getDM().getKey("configuretoolTip"));
		configureButton.setText(I18nClient.getDM().getKey("configure"));
		configureButton.setHorizontalTextPosition(SwingConstants.CENTER);
		configureButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		configureButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		configureButton.setBackground(MainFrame.mExitColor);
		configureButton.setBorder(BorderFactory.createLineBorder(new Color(238, 238, 238), 2));
		configureButton.addMouseListener(mouseEnterListener);
		configureButton.addMouseListener(mouseExitListener);
		
		configureButton.setIcon(configureIcon);
		configureButton.setMargin(new java.awt.Insets(0, 0, 0, 0));	
	
		//	Code for focus -> configure
		configureButton.addActionListener(new ConfigureClickRelay(this));
		
		//	Setup "status" label
		statusLabel.setFont(f);
		statusLabel.setBorder(BorderFactory.createEtchedBorder());
		// The label starts with the connecting text; refreshLocalizedText is the method here that
		// picks connected or connecting from EerayDM's boot state.
		statusLabel.setPreferredSize(new Dimension(41, 30));		
		statusLabel.setText(I18nClient.getDM().getKey("StatusCaption") + I18nClient.getDM().getKey("Connecting"));

		//	Setup panels
		footerPanel.setBorder(footerBorder);
		footerPanel.setPreferredSize(new Dimension(100, 14));
		toolbarPanel.setBorder(toolbarBorder);
		// FlowLayout places the buttons in one row in the order they are added below, centred by
		// its default alignment.
		toolbarPanel.setPreferredSize(new Dimension(100, 70));
		toolbarPanel.setLayout(toolbarLayout);
		this.setLayout(panelLayout);

		//	Add compnents to toolbar
		toolbarPanel.add(deleteButton);
		toolbarPanel.add(addButton);
		toolbarPanel.add(groupButton);
		toolbarPanel.add(detailButton);
		toolbarPanel.add(magicCallButton);
		toolbarPanel.add(configureButton);
		
		table.setOpaque(true);
		// The table goes into the scroll pane's viewport, so the scroll pane shows the table
		// header in its column-header area.
		tableScroll.getViewport().add(this.table);
		this.table.setPreferredScrollableViewportSize(new Dimension(500, 70));
		this.add(tableScroll, BorderLayout.CENTER);
		this.add(statusLabel, BorderLayout.SOUTH);
		this.add(toolbarPanel, BorderLayout.NORTH);
		

		// The widths are set only now, after the table has auto-created its columns from the
		// model; before that, getColumn(2) would fail.
		table.getColumnModel().getColumn(1).setPreferredWidth(150);
		table.getColumnModel().getColumn(2).setPreferredWidth(100);
		table.getColumnModel().getColumn(0).setPreferredWidth(90);
		// The first sort uses column 0 and ascending order, so rows start ordered by status rank,
		// online first.
		table.sortByColumn(table.sortColumn);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The table listens on its own header, so header clicks change sortColumn and the
		// direction.
		table.installSortListener(table);
		table.setShowGrid(false);
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);		
	}

	/**
	 * Each toolbar handler first hides the shared tip dialog, so it does not stay open over the
	 * dialog or call that follows.
	 */
	public void onCallClicked(ActionEvent e) {
		BookmarkTipDialog.getInstance().hideDialog();
		this.startCall();
	}

	public void onAddFriendClicked(ActionEvent e) {
		BookmarkTipDialog.getInstance().hideDialog();
		this.showAddFriendDialog();
	}

	/**
	 * Unlike showAddFriendDialog, nothing is saved or refreshed after this dialog returns.
	 */
	public void onGroupClicked(ActionEvent e) {
		BookmarkTipDialog.getInstance().hideDialog();
		AddFriendDialog dlg = new AddFriendDialog();		
		Tools.center(dlg);
		dlg.setVisible(true);
	}

	public void onDeleteClicked(ActionEvent e) {
		BookmarkTipDialog.getInstance().hideDialog();
		this.deleteSelectedFriends();
	}

	public void onDetailClicked(ActionEvent e) {
		BookmarkTipDialog.getInstance().hideDialog();
		this.showDetail();
	}

	public void onConfigureClicked(ActionEvent e) {
		BookmarkTipDialog.getInstance().hideDialog();
		ConfigDialog dlg = new ConfigDialog();
		dlg.setVisible(true);
		Tools.center(dlg);
	}

	/**
	 * 用于改变BookmarkPanel桌面快捷栏的语言
	 */
	public void refreshLocalizedText() {
		// Font, button texts and tooltips are all read again from I18nClient; the configure
		// button's font is not part of this set.
		Font f = I18nClient.getDM().getFont();
		detailButton.setFont(f);
		deleteButton.setFont(f);
		groupButton.setFont(f);
		addButton.setFont(f);
		magicCallButton.setFont(f);
		deleteButton.setText(I18nClient.getDM().getKey("Delete"));
		groupButton.setText(I18nClient.getDM().getKey("Group"));
		addButton.setText(I18nClient.getDM().getKey("Add"));
		magicCallButton.setText(I18nClient.getDM().getKey("MagicCall"));
		detailButton.setText(I18nClient.getDM().getKey("Detail"));
		deleteButton.setToolTipText(I18nClient.getDM().getKey("DeleteFriend"));
		groupButton.setToolTipText(I18nClient.getDM().getKey("ModifyGroup"));
		addButton.setToolTipText(I18nClient.getDM().getKey("AddFriends"));
		magicCallButton.setToolTipText(I18nClient.getDM().getKey("eaziboCommunication"));
		detailButton.setToolTipText(I18nClient.getDM().getKey("DetailInfo"));
		configureButton.setToolTipText(I18nClient.getDM().getKey("configuretoolTip"));
		configureButton.setText(I18nClient.getDM().getKey("configure"));
		
		// The status text follows EerayDM's boot flag at the moment of the call.
		if(EerayDM.getDM().isPlatformBooted()){
			statusLabel.setText(I18nClient.getDM().getKey("StatusCaption") + I18nClient.getDM().getKey("Connected"));
		}else{
			statusLabel.setText(I18nClient.getDM().getKey("StatusCaption") + I18nClient.getDM().getKey("Connecting"));
		}
		// With autoCreateColumnsFromModel set, a structure change rebuilds every column from the
		// model and rereads the localized headers; refreshColumns then sorts the rows again and
		// sets the widths, and the columns hidden in ConfigDialog are removed again.
		tableModel.fireTableStructureChanged();
		refreshColumns();
		ConfigDialog.hideColumns(this);
		

	}

	//	Delete selected friends
	public void deleteSelectedFriends() {
		// getSelectedRows gives view indices; sortedRows turns each into a model index. Example:
		// selection {0, 2} with sortedRows {3, 1, 0} picks bookmarks 3 and 0.
		int[] rows = table.getSelectedRows();
		if (rows == null || rows.length==0) {
			return;
		}

		int[] sortedRows = table.getSortedRowIndexes();
		Vector selectedFriends = new Vector();
		// Names are listed one per line after a leading newline, so the confirmation shows them
		// under the question text.
		String nicknames = "\n";

		for (int i = 0; i < rows.length; i++) {
			BookmarkDto dto = bookmarks.getBookmark(sortedRows[rows[i]]);
			//	Add selected friend to vector
			selectedFriends.add(dto);
			nicknames += dto.getDisplayName() + "\n";
		}

		int r = JOptionPane.showConfirmDialog(this, I18nClient.getDM().getKey("ComfirmDeleteFriend") + nicknames+I18nClient.getDM().getKey("DeleteFromBookmark"), I18nClient.getDM().getKey("Warning"), JOptionPane.YES_NO_OPTION);

		// Only Yes deletes; No or closing the dialog leaves the list alone. refreshColumns then
		// rebuilds and sorts the index array again for the shorter list.
		if (r == JOptionPane.YES_OPTION) {
			BookmarkList.getBM().removeBookmarks(selectedFriends);
			refreshColumns();
		}
	}

	/**
	 * Show add friends dialog
	 *
	 */
	public void showAddFriendDialog() {
		// When the dialog returns, the list is saved through reloadBookmarks and the table is
		// refreshed and sorted again.
		GroupManagerDialog groupDia = new GroupManagerDialog();		
		Tools.center(groupDia);
		groupDia.setVisible(true);
		this.reloadBookmarks();
		refreshColumns();
	}

	public void handleRowDoubleClick(MouseEvent e) {
		// The selection is read before any branch. A left double click acts on the clicked column,
		// and a right click opens the popup menu.
		BookmarkDto selected = bookmarks.findSelected();
		
		String host = null;

		if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
			//-- Get selected column
			int column = table.getSelectedColumn();
			// Model indices are compared, so the branches still match after columns are moved or
			// removed.
			int colModelIndex = table.convertColumnIndexToModel(column);

			// A double click on the status column calls the selected contacts, the same as the
			// call button.
			if (colModelIndex == BookmarkTable.COLUMN_STATUS) {
				BookmarkTipDialog.getInstance().hideDialog();
				//get the selected row List  
				
				this.startCall();			
			}
			// Model columns from 3 up are IM columns; column c maps to available IM c - 3, so with
			// two IMs, columns 3 and 4 map to IMs 0 and 1.
			if (colModelIndex > BookmarkTable.COLUMN_NICKNAME + 1) {//图标
				BookmarkTipDialog.getInstance().hideDialog();
				BookmarkDto dto = bookmarks.findSelected();

				//	find the selected IM
				IM im = (IM) IMManager.getInstance().getAvailableIMs().elementAt(colModelIndex - 3);
				int imtype = im.getImType();
				String address = "";
				// The address comes from the contact's first tip whose type equals this IM's type;
				// with no tips, or no matching tip, the method returns without opening anything.
				IMtip[] imTips = selected.getImTips();
				if (imTips == null) {
					return;
				}
				// find the address for this IM
				for (int i = 0; i < imTips.length; i++) {
					if (imTips[i].getType() == imtype) {
						address = imTips[i].getAddress();
						break;
					}
				}

				if (address == "" || address.length() == 0) {
					return;
				}
				MessageHistory mainFrame = MessageHistory.getInstance();
				// The matched IM type, its address and the contact go to MessageHistory.
				mainFrame.addFriend(imtype, address, dto);
				System.out.println("this is skype you can call :" + dto.getEerayId());
			}
			// Reached only after a left double click, so the boot check has no effect on the
			// right-click branch.
			if (!EerayDM.getDM().isPlatformBooted()) {
				return;
			}
		}
		// A right click opens FriendPopupMenu at the click point, and only while a bookmark is
		// selected.
		if (e.getButton() == MouseEvent.BUTTON3) {
			if (selected == null) {
				return;
			}

			//	right click pop menu
			if (host == null) {
				FriendPopupMenu menu = new FriendPopupMenu(this);
				menu.show(table, e.getX(), e.getY());
			}
		}
	}

	/**
	 * The tooltip is set for the whole table and only when the status column is selected; it is
	 * not cleared for other columns, so once set it stays.
	 */
	public void showFirstColumnTip(MouseEvent e) {
		int column = table.getSelectedColumn();
		int colModelIndex = table.convertColumnIndexToModel(column);
		if (colModelIndex == BookmarkTable.COLUMN_STATUS) {
			System.out.println("这是第一列");
			table.setToolTipText(I18nClient.getDM().getKey("DoubleClickToEaziboCommunicate"));
		}
	}

	//	handle row click (single left button click)
	public void handleRowClick(MouseEvent e) {
		
		// Only single left clicks are handled here; double clicks go through handleRowDoubleClick.
		if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 1) {

			int rowIndex = table.getSelectedRow();
			if (rowIndex < 0) {
				return;
			}
			int[] sortedRows = table.getSortedRowIndexes();
			// The selected view row is mapped to its model row through the sort index before the
			// bookmark is fetched.
			BookmarkDto selected = bookmarks.getBookmark(sortedRows[rowIndex]);

			// The shared tip dialog is hidden, filled with this contact and then shown again.
			BookmarkTipDialog.getInstance().hideDialog();
			BookmarkTipDialog.getInstance().setupContent(this, selected);

			// The click point is converted from table to screen coordinates in place; only its y
			// value is used.
			Point tablePoint = e.getPoint();
			SwingUtilities.convertPointToScreen(tablePoint, this.table);

			// The tip is placed 380 pixels left of the main frame's x position, level with the
			// click.
			BookmarkTipDialog.getInstance().showAt(
			  EerayDM.getDM().getMainFrame().getX() - 380,
			  tablePoint.getY());

			// With several rows selected the tip is hidden again right after it was shown, so it
			// stays only for a single selection.
			if (table.getSelectedRowCount() > 1) {
				BookmarkTipDialog.getInstance().hideDialog();
			}
		}
	}

	/**
	 * Turns the selected rows into peer ids through the sort index and returns at once when
	 * nothing is selected.
	 */
	public void startCall() {
		int[] rows = table.getSelectedRows();
		if(rows.length <=0){
			return;
		}
		Vector v = new Vector();

		String[] peerIds = new String[rows.length];
		for (int i = 0; i < rows.length; i++) {
			int[] sortedRows = table.getSortedRowIndexes();
			peerIds[i] = bookmarks.getBookmark(sortedRows[rows[i]]).getEerayId();
			v.add(peerIds[i]);
		}

		// If any peer is already a member of an open board, that board is activated and no new
		// call starts.
		if (isAnyInActiveBoard(v) == true) {
			return;
		}

		Vector peerList = v;

		String attachment = "";
		AppLog.debug(attachment);
		// The call event carries the login id, the peer id vector and an empty attachment.
		MagicCall event = new MagicCall(EerayDM.getDM().getLoginId(),peerList, attachment);
		
		// A call to several peers needs confirmation in MagicCallDialog, whose confirmed flag is
		// read after setVisible returns; a single peer is called straight away.
		if(v.size()>1){
			MagicCallDialog dlg = new MagicCallDialog(event);		
			Tools.center(dlg);
			dlg.setVisible(true);
			if(!dlg.confirmed){
				dlg.dispose();
				return;
			}else{
				 dlg.dispose();
			}
		}
		

		try {
			EerayDM.getDM().commPlatform.createSession(event).openSession();
			
			// Peer status is queried only after the session opens. Any exception from either step
			// is printed and shown to the user.
			EerayDM.getDM().commPlatform.queryPeerStatus(peerList);
			
		} catch (Exception e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(this, e1.getMessage(), I18nClient.getDM().getKey("Warning"), JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * Same flow as startCall, but with a fixed attachment in the event and no confirmation dialog
	 * for several peers.
	 */
	public void sendMessage() {
		int[] rows = table.getSelectedRows();//返回所选中的行
		
		if (rows.length <=0) {
			return;
		}

		Vector v = new Vector();

		String[] peerIds = new String[rows.length];
		for (int i = 0; i < rows.length; i++) {
			int[] sortedRows = table.getSortedRowIndexes();
			peerIds[i] = bookmarks.getBookmark(sortedRows[rows[i]]).getEerayId();
			v.add(peerIds[i]);
		}

		if (isAnyInActiveBoard(v) == true) {
			return;
		}

		Vector peerList = v;
		// This attachment string is the only difference between the event built here and the one
		// in startCall.
		String attachment = "IGMESSAGE@";
		AppLog.debug(attachment);
		MagicCall event = new MagicCall(EerayDM.getDM().getLoginId(),peerList, attachment);

		for (int i = 0; i < v.size(); i++) {
			String id = (String) v.elementAt(i);
			bookmarks.findByEerayId(id).getStatus();
		}

		try {
			EerayDM.getDM().commPlatform.createSession(event).openSession();
			EerayDM.getDM().commPlatform.queryPeerStatus(peerList);
		} catch (Exception e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(this, e1.getMessage(), I18nClient.getDM().getKey("Warning"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * For each selected contact, finds an IM that both the current user and the contact have
	 * through their IM mask bits, looks up the contact's address for it and hands both to
	 * MessageHistory.
	 */
	public void openChatWindows() {
		int[] rows = table.getSelectedRows();
		if (rows.length<0) {
			return;
		}

		int[] sortedRows = table.getSortedRowIndexes();
		for (int i = 0; i < rows.length; i++) {
			BookmarkDto dto = bookmarks.getBookmark(sortedRows[rows[i]]);
			// The bitwise AND keeps the IMs the two share. Example: masks 0b0110 and 0b0011 give
			// 0b0010; a result of 0 means none in common, so the row is skipped.
			int imMask = EerayDM.getDM().getCurrentUser().getImMark() & dto.getImMark();
			if (imMask == 0) {
				continue;
			}
			// getIMByMask picks the IM for the shared mask; a null result skips the row.
			MessengerInterface im = IMManager.getInstance().getIMByMask(imMask);
			if (im == null) {
				continue;
			}
			int imtype = ((IM) im).getImType();
			String address = "";
			IMtip[] imTips = dto.getImTips();
			// A contact with no IM tips ends the whole method, so selected rows after it are not
			// handled.
			if (imTips == null) {
				return;
			}
			// find the address for this IM
			for (int j = 0; j < imTips.length; j++) {
				if (imTips[j].getType() == imtype) {
					address = imTips[j].getAddress();

					break;
				}
			}
			MessageHistory mainFrame = MessageHistory.getInstance();
			// If no tip matches the IM type, address is still the empty string when it is passed
			// here.
			if (mainFrame.addFriend(imtype, address, dto)) {
			}

		}
	}

	/**
	 * Check if any selected participant is in another board
	 *
	 * @return   a boolean value
	 */
	boolean isAnyInActiveBoard(Vector v) {

		// Boards are checked in the order the board map returns them; the first board that holds
		// any of the ids is activated and true is returned, so at most one board is activated.
		for (QuanoTec mb : (Collection<QuanoTec>) 
			QuanoTecManager.getInstance().getBoards().values()) {

			Collection acs = mb.getMembers();
			for (int i = 0; i < v.size(); i++) {
				
				if (acs.contains((String) v.elementAt(i))) {
					
					mb.activate();
					return true;
				
				}
			}
		}
		return false;
	}

	/**
	 * Show details for current user
	 *
	 */
	public void showDetail() {

		// Works on the bookmark that findSelected returns and does nothing when there is none.
		BookmarkDto dto = bookmarks.findSelected();
		if (dto == null) {
			return;
		}
		// A contact with a service role (any role but user and school user) shows his service
		// profiles and prices to this user, any other contact his user profile.
		if ((dto.getRole() & ~((1 << EerayConstants.USER) | (1 << EerayConstants.SUSER))) != 0) {
			try {
				// The price lookup is a remote call for the current user and the contact; a
				// RemoteException is shown through showException with the QueryError key, and no
				// dialog opens.
				PriceInfo priceInfo = ServiceStubRegistry.getInstance().getSessionManage2().getPriceInfo(
						EerayDM.getDM().getCurrentUser().getUserID(), dto.getUserId());
				VipDetailDialog vipDialog = new VipDetailDialog(dto.getDisplayName(), dto.getEerayId(), priceInfo);
				Tools.center(vipDialog);
				vipDialog.setVisible(true);
			} catch (RemoteException ex) {
				I18nClient.getDM().showException(this, ex, "QueryError");
			}
			return;
		}
		    // Contacts that are not service roles show the user record that getOrFetchUser returns
		    // for their id.
		    UserInfoDialog dlg = new UserInfoDialog(EerayDM.getDM().getOrFetchUser(dto.getEerayId()));
		    Tools.center(dlg);
		    dlg.setVisible(true);
		
	}

    public void setHeaderScroll(JScrollPane headerScroll) {
        this.headerScroll = headerScroll;
    }


    /**
	 * Bookmark table class
	 *
	 **/
	public class BookmarkTable extends JTable {
		private final boolean sortEnabled = true;
		
		/**
		 * Model column indices. Model column 2 is the group (reserved) column and columns from 3
		 * up are IM columns; those are written as plain numbers elsewhere in this file.
		 */
		public static final int COLUMN_STATUS = 0;
		public static final int COLUMN_NICKNAME = 1;
		
		ImageIcon pageNextIcon = null;
		ImageIcon pagePrevIcon = null;
		/**
		 * sortedRows[v] is the model row shown at view row v. Its length should equal the model
		 * row count, and tableChanged keeps that by rebuilding the array.
		 */
		private int[] sortedRows;
		private boolean sortAscending = true;
		/**
		 * sortState and lastClickedColumn track repeated header clicks; lastClickedColumn holds a
		 * view index while sortColumn holds a model index.
		 */
		int sortState = 0;
		public int sortColumn = 0;
		public int lastClickedColumn = 0;

		public BookmarkTable(BookmarkTableModel model) {
			super(model);
			getDefaultRenderer(String.class);
			//	This code will load sort icons

			try {
				pageNextIcon = new ImageIcon(new java.net.URL(
				  "jar:file:" + userDir + "/eerayQuanoTecBase.jar!/pelreVo/"
				  + "buttons/page_next.png"));
				pagePrevIcon = new ImageIcon(new java.net.URL(
				  "jar:file:" + userDir + "/eerayQuanoTecBase.jar!/pelreVo/"
				  + "buttons/page_prev.png"));
			} catch (MalformedURLException ex) {
				AppLog.fatal(ex.getMessage());
			}

			// Fills the index array in model order, so the view matches the model until the first
			// sort.
			this.resetSortedRows();
		}

		public void setTableModel(BookmarkTableModel model) {
			super.setModel(model);
			this.resetSortedRows();
		}

		public int[] getSortedRowIndexes() {
			return sortedRows;
		}

		/**
		 * Every cell read goes through sortedRows; an index past the array, or any exception from
		 * the model, gives null instead of an error.
		 */
		public Object getValueAt(int aRow, int aColumn) {
			verifySortedRows();
			int modelColumn = convertColumnIndexToModel(aColumn);
			try {
				return dataModel.getValueAt(sortedRows[aRow], modelColumn);
			} catch (Exception e) {
				return null;
			}
		}

		/**
		 * Writes are mapped the same way but not guarded, so a stale index throws here; the
		 * model's setValueAt ignores the value anyway.
		 */
		public void setValueAt(Object aValue, int aRow, int aColumn) {
			verifySortedRows();
			int modelColumn = convertColumnIndexToModel(aColumn);
			dataModel.setValueAt(aValue, sortedRows[aRow], modelColumn);
		}

		/**
		 * After any model event the view is in model order until sortByColumn runs again, which is
		 * why refreshColumns sorts right after firing.
		 */
		public void tableChanged(TableModelEvent e) {
			// the sort index array is thrown away and rebuilt in model order
			resetSortedRows();
			super.tableChanged(e);
		}

		public void installSortListener(final JTable sourceTable) {
			final BookmarkTable sorter = this;

			// The listener is attached to the given table's header and sorts this table, which
			// installSortListener(table) makes one and the same.
			sourceTable.getTableHeader().addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {

						TableColumnModel colModel = sourceTable.getColumnModel();
						int tableViewColumn = colModel.getColumnIndexAtX(e.getX());
						int column = sourceTable.convertColumnIndexToModel(tableViewColumn);

						// Only single clicks on a real column change the sort; -1 means the x
						// position lies past the last column.
						if (e.getClickCount() == 1 && tableViewColumn != -1) {

							// Ascending when the clicked column differs from the current sort
							// column or sortState is 1. Trace from the start state (column 0,
							// state 0): clicking column 0 sorts descending and sets state 1;
							// clicking it again sorts ascending and sets state 0.
							sorter.applySort(column,
							  (sortColumn != column || sortState == 1));
							sortColumn = column;

							// A click on a different view column starts over at state 0; repeated
							// clicks on the same column switch between 0 and 1.
							if (lastClickedColumn != tableViewColumn) {
								sortState = 0;
							} else {
								if (sortState == 1) {
									sortState = 0;
								} else {
									sortState = 1;
								}
							}
							lastClickedColumn = tableViewColumn;
						}
					}
				});

		}

		/**
		 * Prints non-blank messages to standard output with a TableSorter prefix; null or blank
		 * ones are dropped.
		 */
		private final void logDebug(String msg) {
			if (msg == null || msg.trim().equals("")) {
				return;
			}
			System.out.println("TableSorter: -- " + msg);
		}

		// Verify that we haven't been informed about more rows in the
		// data model than we have in our cached sort index array
		private void verifySortedRows() {
			// A mismatch is only reported on standard error; reads go on with the stale array, and
			// getValueAt turns the resulting out-of-range indices into null.
			if (sortedRows.length != dataModel.getRowCount()) {
				System.err.println(
				  "Sorter not informed of a change in model.");
			}
		}

		/**
		 * Example: with 3 model rows the array becomes {0, 1, 2}.
		 */
		private void resetSortedRows() {
			int modelRowCount = dataModel.getRowCount();
			sortedRows = new int[modelRowCount];
			for (int i = 0; i < modelRowCount; i++) {
				sortedRows[i] = i;
			}
		}

		/**
		 * Keeps the current direction and only changes the column.
		 */
		public void sortByColumn(int column) {
			applySort(column, sortAscending);
		}

		/**
		 * Calls JTable's own tableChanged and bypasses the override, so the freshly sorted array
		 * is not reset to model order; the event covers all rows, so the whole view is redrawn.
		 */
		private void applySort(int column, boolean ascending) {
			sortAscending = ascending;
			sortColumn = column;
			sortRows(this);
			super.tableChanged(new TableModelEvent(dataModel));

		}

		/**
		 * Sorts the index array in place: a copy serves as the scratch array, and mergeSort writes
		 * the result back into sortedRows.
		 */
		public void sortRows(Object object) {
			//		Do a merge sort (2-way merge)
			verifySortedRows();
			int[] index = sortedRows;
			int[] tmp = (int[]) index.clone();
			mergeSort(tmp, index, 0, index.length);
		}

		/**
		 * Sorts dest over [low, high) with src as scratch; the two arrays swap roles at each
		 * level, so both must start with the same contents, which the clone in sortRows ensures.
		 * Runs shorter than 2 are already sorted.
		 */
		private void mergeSort(int[] src, int[] dest, int low, int high) {
			int length = high - low;
			if (length < 2) {
				return;
			}
			//	Recursively sort halves of dest into src
			int mid = (low + high) / 2;
			mergeSort(dest, src, low, mid);
			mergeSort(dest, src, mid, high);
			int destLow = low;
			int destLow2 = mid;
			// try to avoid the merge if the index subset is already completely ordered
			if (length >= 4 && compareRows(src[mid - 1], src[mid]) <= 0) {
				// When the last entry of the left half sorts no later than the first of the right,
				// the halves are already in order and a plain copy replaces the merge; this is
				// only tried for ranges of 4 or more.
				for (int i = low; i < high; i++) {
					dest[i] = src[i];
				}
				return;
			}
			//	Merge sorted halves into destination
			for (int i = low; i < high; i++) {
				// Take from the left half while it has items and either the right half is used up
				// or the left item is not greater; taking the left one on ties keeps the sort
				// stable.
				if (destLow < mid && ((destLow2 >= high) || !(
				  compareRows(src[destLow], src[destLow2]) > 0))) {
					dest[i] = src[destLow++];
				} else {
					dest[i] = src[destLow2++];
				}
			}
		}

		/**
		 * Rank is the position in the list, for example ONLINE 0 and OFFLINE 5. Matching is
		 * case-sensitive, and an unknown name ranks 0, the same as ONLINE.
		 */
		private int statusRank(String status) {
			String[] statusNames = {"ONLINE", "AWAY", "NA", "DND", 
				"INVISIBLE", "OFFLINE"};
			for (int i = 0; i < statusNames.length; i++) {
				if (status.equals(statusNames[i])) {
					return i;
				}
			}
			return 0;
		}

		/**
		 * Descending order is made by negating the column comparison, so ties stay ties in both
		 * directions.
		 */
		private int compareRows(int row1, int row2) {
			int comparison = compareRowsByColumn(row1, row2, sortColumn);
			if (comparison != 0) {
				return sortAscending ? comparison : -comparison;
			}
			return 0;
		}

		/**
		 * Fetches both bookmarks by model row, builds a comparable value for the column, and
		 * compares them with nulls first.
		 */
		private int compareRowsByColumn(int row1, int row2, int column) {
			Vector bv = bookmarks.getBookmarks();

			BookmarkDto bd1 = (BookmarkDto) bv.elementAt(row1);
			BookmarkDto bd2 = (BookmarkDto) bv.elementAt(row2);

			Object o1 = null, o2 = null;
			// sort status field
			if (column == COLUMN_STATUS) {
				// Ranks are compared as strings; each is a single digit, so string order equals
				// numeric order, for example "0" before "5".
				o1 = Integer.toString(statusRank(bd1.getStatus()));
				o2 = Integer.toString(statusRank(bd2.getStatus()));
			}
			// sort nick name field
			else if (column == COLUMN_NICKNAME) {
				// Uses the same fallback to the Eeray id as the model's getValueAt, so the name
				// order matches the text shown.
				String nickname = bd1.getDisplayName();
				if (nickname != null && nickname.trim().length() > 0) {
					o1 = nickname;
				} else {
					o1 = bd1.getEerayId();
				}

				nickname = bd2.getDisplayName();
				if (nickname != null && nickname.trim().length() > 0) {
					o2 = nickname;
				} else {
					o2 = bd2.getEerayId();
				}
			}
			// sort reserved field
			else if (column == 2) {
				// The group column compares the raw reserved strings; a null value sorts as
				// missing.
				o1 = bd1.getReserved();
				o2 = bd2.getReserved();

			} else if ((column - 3) > (IMManager.getInstance().getAvailableIMs().size() - 1)) {
				// Columns past the last IM compare as equal. Example: with two IMs, column 5 gives
				// 5 - 3 = 2, which is more than 1.
				return 0; // no IM for this column
			}
			// sort the matched IM account for
			else {
				// IM columns are ordered by the label of the contact's matching tip, not by the
				// icon drawn in the cell; a contact without a matching tip gets a null value.
				IM im = (IM) IMManager.getInstance().getAvailableIMs().elementAt(column - 3);

				IMtip[] imTips = bd1.getImTips();
				if (imTips != null) {
					for (int i = 0; i < imTips.length; i++) {

						if (imTips[i].getType() == im.getImType()) {
							o1 = imTips[i].getLabel();
							break;
						}

					}
				}
				imTips = bd2.getImTips();
				if (imTips != null) {
					for (int i = 0; i < imTips.length; i++) {

						if (imTips[i].getType() == im.getImType()) {
							o2 = imTips[i].getLabel();
							break;
						}

					}
				}
			}

			// process null values, null is less than everything
			if (o1 == null && o2 == null) {
				// Two missing values tie; otherwise the missing one sorts first in ascending order
				// and, because compareRows negates, last in descending order.
				return 0;
			} else if (o1 == null) {
				return -1;
			} else if (o2 == null) {
				return 1;
			}

			if (o1 instanceof Integer) {
				int i1 = ((Integer) o1).intValue();
				int i2 = ((Integer) o2).intValue();
				if (i1 < i2) {
					return -1;
				} else if (i1 > i2) {
					return 1;
				} else {
					return 0;
				}
			}

			// String.compareTo orders by character code, so uppercase names sort before lowercase
			// ones, for example "Zoe" before "alice".
			if (o1 instanceof String) {
				return ((String) o1).compareTo((String) o2);
			}
			return 0;
		}
	}

	/**
	 * Bookmark table model
	 *
	 */
	class BookmarkTableModel extends AbstractTableModel {
		/**
		 * The fixed column names are I18nClient keys, turned into headers in getColumnName; IM
		 * columns follow them.
		 */
		final String[] columnNames = {"Status", "NickName", "Group" };


		public BookmarkTableModel() {
		}
		
		/**
		 * Looks for imagename.jpg in the Images folder of a per-login directory under the working
		 * directory, and falls back to the bundled logo when no such file exists.
		 */
		public ImageIcon loadAvatar( String imagename ){
			
			String proxy = EerayDM.getDM().getLoginId();
			String localpath = userDir+File.separator+proxy+"/Images/";//向本地地址存取
			File localcachepath = new File(localpath);
			if (! localcachepath.exists() ){
				// File.mkdir creates only the final directory, and its result is not checked.
				localcachepath.mkdir(); 
			}
			String imageurl = new String();
			
			// The .jpg extension is always appended, so imagename is passed without it.
			String path = localpath + imagename+".jpg";
			boolean existflag = new File(path).exists();
			if (existflag) {
				avatarIcon = new ImageIcon(path);
			} else {
			
				try {
					avatarIcon = new ImageIcon(new URL(
					  "jar:file:" + userDir + "/eerayQuanoTecBase.jar!/pelreVo/"
					  + "images/logo32.png"));
				} catch (MalformedURLException ex) {
					AppLog.fatal(ex.getMessage());
				}
			}
			return avatarIcon;
		}

		/**
		 * Maps a status name to its icon, ignoring case, unlike statusRank. Null counts as
		 * offline, and an unknown name gives null.
		 */
		public ImageIcon getStatusIcon2(String status) {
			if(status  == null){
				return offlineIcon;
			}
			if (status.equalsIgnoreCase("OFFLINE")) {
				return offlineIcon;
			} else if (status.equalsIgnoreCase("ONLINE")) {
				return onlineIcon;
			} else if (status.equalsIgnoreCase("AWAY")) {
				return awayIcon;
			} else if (status.equalsIgnoreCase("INVISIBLE")) {
				return invisibleIcon;
			} else if (status.equalsIgnoreCase("DND")) {
				return dndIcon;
			} else if (status.equalsIgnoreCase("NA")) {
				return naIcon;
			} else {
				return null;
			}
		}

		/**
		 * Three fixed columns plus one per available IM; example: two IMs give 5 columns.
		 */
		public int getColumnCount() {
			return columnNames.length + IMManager.getInstance().getAvailableIMs().size();
		}

		/**
		 * The row count comes from BookmarkList.getBM(), while getValueAt reads the bookmarks
		 * field, so both must describe the same list for row indices to match.
		 */
		public int getRowCount() {
			return BookmarkList.getBM().size();
		}

		/**
		 * Fixed columns show their localized key; column c from 3 up shows the name of available
		 * IM c - 3.
		 */
		public String getColumnName(int col) {
			if (col < columnNames.length) {
				return I18nClient.getDM().getKey(columnNames[col]);
			} else {
				return ((IM) IMManager.getInstance().getAvailableIMs().elementAt(col - columnNames.length)).getImName();
			}
		}

		public Object getValueAt(int row, int col) {
			// row is a model index; BookmarkTable has already mapped it through its sort array.
			BookmarkDto dto = (BookmarkDto) bookmarks.getBookmarks().elementAt(row);
			switch (col) {
				case BookmarkTable.COLUMN_STATUS: {
					String status = dto.getStatus();
					ImageIcon statusIcon = getStatusIcon2(status);
					return statusIcon;
				}
				case BookmarkTable.COLUMN_NICKNAME: {
					String nikname = dto.getDisplayName();
					if (nikname != null && nikname.trim().length() > 0) {
						return dto.getDisplayName();
					} else {
						return dto.getEerayId();
					}
				}
				case 2: {
					String reserved = dto.getReserved();
					return reserved;
				}

				default: {
					//	get the im at the index (col-3)
					IM im = (IM) IMManager.getInstance().getAvailableIMs().elementAt(col - 3);
					// An IM column shows the icon that the IM gives for the label of the contact's
					// matching tip, or null when the contact has no tips or none of that type.
					IMtip[] imTips = dto.getImTips();
					if (imTips == null) {
						return null;
					}
					for (int i = 0; i < imTips.length; i++) {
						if (imTips[i].getType() == im.getImType()) {
							return ((MessengerInterface) im).getStatusIcon(imTips[i].getLabel());
						}
					}
					return null;
				}
			}
		}

		/**
		 * The status and IM columns report ImageIcon, so JTable draws them with its icon renderer;
		 * only the name and group columns are drawn as text.
		 */
		public Class getColumnClass(int c) {
			if (c != BookmarkTable.COLUMN_NICKNAME && c != 2) {
				return ImageIcon.class;
			} else {
				return String.class;
			}
		}

		/**
		 * The table is read-only, and setValueAt below ignores any value.
		 */
		public boolean isCellEditable(int row, int col) {
			return false;
		}

		public void setValueAt(Object value, int row, int col) {
		}
	}

}
