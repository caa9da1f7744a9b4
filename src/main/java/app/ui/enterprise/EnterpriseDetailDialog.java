/*
 * Shows one enterprise's details in a modal dialog and lists the users who belong to it, so the
 * person picked in the table can be called or bookmarked. The constructor first builds the
 * components and the dataset's columns. It then copies the enterprise's fields into read-only text
 * fields and fetches the enterprise's users from the remote user manager, adding one dataset row
 * per user. That users array is shared state: the table shows copies of its values, and
 * bookmarking looks the selected row's UserID back up in it to get the full user object. The three
 * buttons reach callSelectedUser, bookmarkSelectedUser and close through small listener classes.
 */
package app.ui.enterprise;

import bookmark.BookmarkList;

import com.borland.dbswing.JdbTable;
import com.borland.dx.dataset.Column;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.exceptions.MagicSessionException;

import eeray.generated.EnterpriseDto;
import eeray.generated.UserDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;

/**
 * 显示企业的详细信息
 */
public class EnterpriseDetailDialog extends JDialog {

	/**
	 * Users fetched for this enterprise by populateFields; it stays null if that fetch fails, and
	 * bookmarkSelectedUser searches it by UserID.
	 */
	UserDto[] users;
	/**
	 * Enterprise whose fields fill the dialog; its enterpriseID selects which users are fetched.
	 */
	EnterpriseDto enterprise = null;
	JPanel mainPanel = new JPanel();
	XYLayout mainLayout = new XYLayout();
	JLabel provinceLabel = new JLabel();
	JLabel cityLabel = new JLabel();
	JTextField enterpriseNameField = new JTextField();
	JPanel infoPanel = new JPanel();
	XYLayout infoLayout = new XYLayout();
	JLabel enterpriseNameLabel = new JLabel();
	JTextField provinceField = new JTextField();
	JButton callButton = new JButton();
	JButton addBookmarkButton = new JButton();
	JButton closeButton = new JButton();
	JLabel countryLabel = new JLabel();
	JTextField countryField = new JTextField();
	JTextField cityField = new JTextField();
	ButtonGroup buttonGroup = new ButtonGroup();
	JLabel spacerLabel = new JLabel();
	JLabel basicInfoLabel = new JLabel();
	JPanel basicInfoPanel = new JPanel();
	XYLayout basicInfoLayout = new XYLayout();
	JLabel contactInfoLabel = new JLabel();
	JTextArea introductionArea = new JTextArea();
	JLabel introductionLabel = new JLabel();
	BorderLayout borderLayout = new BorderLayout();
	JLabel fieldLabel = new JLabel();
	JTextField occupationField = new JTextField();
	JTextField urlField = new JTextField();
	JLabel urlLabel = new JLabel();
	JScrollPane tableScroll = new JScrollPane();
	JdbTable userTable = new JdbTable();
	/**
	 * Row store behind the user table; rows are added by code rather than loaded by a query, and
	 * the column names defined in buildUi are the keys used to write and read them.
	 */
	QueryDataSet userDataSet = new QueryDataSet();
	Column userIdColumn = new Column();
	Column netNameColumn = new Column();
	Column departmentColumn = new Column();
	Column sexColumn = new Column();
	Column eerayIdColumn = new Column();

	/**
	 * Opens as a child of the application's main frame. buildUi must run before populateFields,
	 * because rows can only be added once the dataset has its columns; pack then sizes the dialog
	 * from the panels' preferred sizes.
	 */
	public EnterpriseDetailDialog(EnterpriseDto enterprise) {
		super(EerayDM.getDM().getMainFrame());
		this.enterprise = enterprise;
		try {
			buildUi();
			populateFields();
			pack();
		} catch(Exception e) {
			// Any failure while building or filling is only printed, so the dialog still exists
			// but may be half built; if buildUi throws, populateFields is skipped.
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Copies the enterprise's values into the text fields, then replaces the table's rows with one
	 * row per user of the enterprise.
	 */
	private void populateFields() {
		cityField.setText(enterprise.getCity());
		// The country is stored as a code and turned into display text by EerayConstants.
		countryField.setText(EerayConstants.strCountry(enterprise.getCountry()));
		provinceField.setText(enterprise.getProvince());
		enterpriseNameField.setText(enterprise.getEnterpriseName());
		// The enterprise's field is likewise a code, mapped to its occupation text.
		occupationField.setText(EerayConstants.strOccupation(enterprise.getField()));
		urlField.setText(enterprise.getUrl());
		introductionArea.setText(enterprise.getIntroduction());

		try {
			users = ServiceStubRegistry.getInstance().getUserManager2().findByEnterpriseID(enterprise.getEnterpriseID());
		} catch(RemoteException e) {
			// On a remote failure the error is shown and the dialog disposed; returning here
			// leaves users null and the dataset unopened, so the table stays empty.
			I18nClient.getDM().showException(this, e, "Error");
			dispose();
			return;
		}
		// Opening and then clearing the dataset makes the table hold only this enterprise's users,
		// even if rows were already present.
		userDataSet.open();
		userDataSet.deleteAllRows();
		userDataSet.setMaxRows(0);

		// For example, three users returned give three rows, each carrying UserID, NetName,
		// eeRayID, Department and Sex under the column names set in buildUi.
		for(int i = 0;i < users.length;i++) {
			UserDto dto = users[i];
			com.borland.dx.dataset.DataRow row = new com.borland.dx.dataset.DataRow(userDataSet);
			row.setInt("UserID", dto.getUserID());
			row.setString("NetName", dto.getNetName());
			row.setString("eeRayID", dto.getEerayID());
			// The Department column, captioned as the service type, is filled from the user's
			// reserved value.
			row.setString("Department", dto.getReserved());
			row.setInt("Sex", dto.getSex());
			userDataSet.addRow(row);
		}
	}

	/**
	 * Sets fonts and localized texts, places components at fixed XYLayout coordinates inside
	 * nested panels, and defines the table's five dataset columns before binding the dataset to
	 * the table. Every label text comes from an I18nClient key, so changing a key changes only the
	 * text shown.
	 */
	private void buildUi() throws Exception {
		Font font = I18nClient.getDM().getFont();
		mainPanel.setLayout(mainLayout);
		provinceLabel.setFont(font);
		provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		provinceLabel.setText(I18nClient.getDM().getKey("Province"));
		cityLabel.setFont(font);
		cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cityLabel.setText(I18nClient.getDM().getKey("City"));
		infoPanel.setFont(font);
		infoPanel.setBorder(BorderFactory.createEtchedBorder());
		infoPanel.setPreferredSize(new Dimension(500, 213));
		infoPanel.setLayout(infoLayout);
		enterpriseNameLabel.setFont(font);
		enterpriseNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		enterpriseNameLabel.setText(I18nClient.getDM().getKey("EnterpriseName"));
		enterpriseNameField.setFont(font);
		enterpriseNameField.setEditable(false);
		enterpriseNameField.setText("");
		callButton.setFont(font);
		callButton.setMargin(new Insets(2, 2, 2, 2));
		callButton.setText(I18nClient.getDM().getKey("Call"));
		callButton.addActionListener(new CallButtonListener(this));
		addBookmarkButton.setFont(font);
		addBookmarkButton.setMargin(new Insets(2, 2, 2, 2));
		addBookmarkButton.setText(I18nClient.getDM().getKey("AddToBookmark"));
		addBookmarkButton.addActionListener(new BookmarkButtonListener(this));
		closeButton.setFont(font);
		closeButton.setMargin(new Insets(2, 2, 2, 2));
		closeButton.setText(I18nClient.getDM().getKey("Close"));
		closeButton.addActionListener(new CloseButtonListener(this));
		countryLabel.setFont(font);
		countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		countryLabel.setText(I18nClient.getDM().getKey("Country"));
		cityField.setToolTipText("");
		cityField.setEditable(false);
		cityField.setActionCommand("");
		countryField.setToolTipText("");
		countryField.setEditable(false);
		countryField.setActionCommand("");
		countryField.setEnabled(true);
		countryField.setFont(font);
		cityField.setFont(font);
		provinceField.setFont(font);
		provinceField.setToolTipText("");
		provinceField.setEditable(false);
		provinceField.setActionCommand("");
		mainPanel.setFont(font);
		mainPanel.setPreferredSize(new Dimension(553, 580));

		spacerLabel.setFont(font);
		basicInfoLabel.setFont(font);
		basicInfoLabel.setText(I18nClient.getDM().getKey("EnterpriseBasicInfo"));
		basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
		basicInfoPanel.setLayout(basicInfoLayout);
		contactInfoLabel.setFont(font);
		contactInfoLabel.setText(I18nClient.getDM().getKey("EnterpriseContactInfo"));
		introductionArea.setBorder(BorderFactory.createLoweredBevelBorder());
		introductionArea.setEditable(false);
		introductionLabel.setFont(font);
		introductionLabel.setText(I18nClient.getDM().getKey("EnterpriseIntroduction"));
		// Modal, so while shown it blocks input to the other windows it belongs to.
		this.setModal(true);
		this.setResizable(false);
		this.setTitle(I18nClient.getDM().getKey("EnterpriseDetailContactInfo"));
		this.getContentPane().setLayout(borderLayout);
		fieldLabel.setFont(font);
		fieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		fieldLabel.setText(I18nClient.getDM().getKey("Field"));

		occupationField.setEnabled(true);
		occupationField.setFont(font);
		occupationField.setEditable(false);
		urlField.setFont(font);
		urlField.setEditable(false);
		urlLabel.setFont(font);
		urlLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		urlLabel.setText(I18nClient.getDM().getKey("URL"));

		tableScroll.getViewport().setBackground(Color.white);
		tableScroll.setFont(font);
		tableScroll.setBorder(BorderFactory.createLoweredBevelBorder());
		userTable.setFont(font);
		userTable.setBorder(BorderFactory.createLoweredBevelBorder());

		userTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		// These column names must match the names used in populateFields, callSelectedUser and
		// bookmarkSelectedUser, since rows are written and read by name; preferred ordinals 0 to 4
		// set the display order.
		userIdColumn.setColumnName("UserID");
		userIdColumn.setDataType(com.borland.dx.dataset.Variant.INT);
		userIdColumn.setPreferredOrdinal(0);
		userIdColumn.setVisible(0);
		userIdColumn.setServerColumnName("NewColumn1");
		userIdColumn.setSqlType(0);
		netNameColumn.setCaption(I18nClient.getDM().getKey("ContactPerson"));
		netNameColumn.setColumnName("NetName");
		netNameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
		netNameColumn.setPreferredOrdinal(1);
		netNameColumn.setServerColumnName("NewColumn2");
		netNameColumn.setSqlType(0);
		departmentColumn.setCaption(I18nClient.getDM().getKey("ServiceType"));
		departmentColumn.setColumnName("Department");
		departmentColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
		departmentColumn.setPreferredOrdinal(2);
		departmentColumn.setServerColumnName("NewColumn3");
		departmentColumn.setSqlType(0);
		sexColumn.setCaption(I18nClient.getDM().getKey("SexCaption"));
		sexColumn.setColumnName("Sex");
		sexColumn.setDataType(com.borland.dx.dataset.Variant.INT);
		sexColumn.setPreferredOrdinal(3);
		sexColumn.setServerColumnName("NewColumn4");
		sexColumn.setSqlType(0);
		// Only this caption is a fixed string rather than a localized key.
		eerayIdColumn.setCaption("eeRayID");
		eerayIdColumn.setColumnName("eeRayID");
		eerayIdColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
		eerayIdColumn.setPreferredOrdinal(4);
		eerayIdColumn.setServerColumnName("NewColumn5");
		eerayIdColumn.setSqlType(0);
		mainPanel.add(spacerLabel, new XYConstraints(19, 269, -1, -1));
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		basicInfoPanel.add(urlField, new XYConstraints(130, 160, 211, -1));
		basicInfoPanel.add(cityField, new XYConstraints(130, 68, 136, 23));
		basicInfoPanel.add(enterpriseNameField, new XYConstraints(130, 98, 304, 23));
		basicInfoPanel.add(occupationField, new XYConstraints(130, 129, 124, -1));
		infoPanel.add(basicInfoPanel, new XYConstraints(19, 23, 463, 199));
		tableScroll.getViewport().add(userTable);
		basicInfoPanel.add(countryField, new XYConstraints(130, 7, 135, 23));
		infoPanel.add(introductionArea, new XYConstraints(19, 246, 463, 71));
		infoPanel.add(tableScroll, new XYConstraints(19, 340, 465, 154));
		mainPanel.add(infoPanel, new XYConstraints(22, 17, 503, 509));
		basicInfoPanel.add(provinceField, new XYConstraints(130, 37, 136, 23));
		basicInfoPanel.add(countryLabel, new XYConstraints(2, 8, 121, -1));
		basicInfoPanel.add(provinceLabel, new XYConstraints(2, 39, 121, -1));
		basicInfoPanel.add(cityLabel, new XYConstraints(2, 70, 121, -1));
		basicInfoPanel.add(enterpriseNameLabel, new XYConstraints(2, 101, 121, -1));
		basicInfoPanel.add(fieldLabel, new XYConstraints(2, 132, 121, -1));
		basicInfoPanel.add(urlLabel, new XYConstraints(2, 163, 121, -1));
		mainPanel.add(addBookmarkButton, new XYConstraints(261, 541, 120, -1));
		mainPanel.add(callButton, new XYConstraints(112, 541, 120, -1));
		mainPanel.add(closeButton, new XYConstraints(444, 541, 81, -1));
		infoPanel.add(basicInfoLabel, new XYConstraints(19, 6, 266, -1));
		infoPanel.add(introductionLabel, new XYConstraints(19, 229, 296, -1));
		infoPanel.add(contactInfoLabel, new XYConstraints(15, 322, 270, -1));
		// Pressing Enter in the dialog triggers the call button.
		this.getRootPane().setDefaultButton(callButton);
		// Setting the columns and binding the table last means populateFields can write rows by
		// column name and the table shows them at once.
		userDataSet.setColumns(new Column[] {userIdColumn, netNameColumn, departmentColumn, sexColumn, eerayIdColumn});
		userTable.setDataSet(userDataSet);

	}

	/**
	 * Starts a communication session from the logged-in user to the user picked in the table,
	 * identified by that row's eeRayID.
	 */
	public void callSelectedUser(ActionEvent e) {
		int row = userTable.getSelectedRow();
		// getSelectedRow returns -1 when nothing is selected, so the click then does nothing.
		if (row == -1) {
			return;
		}
		// Moving the dataset's cursor to the table's row index is what makes the following
		// getString read the selected user.
		userDataSet.goToRow(row);
		String destId = userDataSet.getString("eeRayID");
		// The session takes a list of recipients; here the list holds a single eeRayID.
		java.util.Vector victimList = new java.util.Vector();
		victimList.add(destId);
		MagicCall magicCall = new MagicCall(EerayDM.getDM().getLoginId(), victimList, "no Description");
		try {
			// The session is created from the call details and opened at once; a failure is
			// printed and also shown to the user in an error dialog.
			EerayDM.getDM().commPlatform.createSession(magicCall).openSession();
		} catch (MagicSessionException ex) {
			ex.printStackTrace();
			I18nClient.getDM().showException(this, ex, "Error");
		}
	}

	/**
	 * Adds the selected user to the bookmark list unless a bookmark with the same eeRayID already
	 * exists.
	 */
	public void bookmarkSelectedUser(ActionEvent e) {
		int row = userTable.getSelectedRow();
		if (row == -1) {
			return;
		}
		// The cursor is moved to the selected row so getInt reads that user's hidden-from-layout
		// UserID value.
		userDataSet.goToRow(row);
		int userId = userDataSet.getInt("UserID");
		UserDto dto = null;
		// The full UserDto is recovered by matching the row's UserID against the fetched users;
		// for example, a row with UserID 17 picks the entry of users whose getUserID() is 17,
		// stopping at the first match.
		for(int i = 0;i < users.length;i++) {
			if (userId == users[i].getUserID()) {
				dto = users[i];
				break;
			}
		}
		// Checking by eeRayID first keeps the same person from being bookmarked twice.
		if (BookmarkList.getBM().findByEerayId(dto.getEerayID()) != null) {
			return;
		}
		BookmarkList.getBM().addUser(dto);
	}

	/**
	 * Disposing releases the dialog's window; nothing is saved on the way out.
	 */
	public void close(ActionEvent e) {
		this.dispose();
	}
}
