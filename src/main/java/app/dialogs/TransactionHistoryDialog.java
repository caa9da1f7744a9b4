/*
 * Shows the logged-in user's account transactions in a modal, read-only table. The constructor
 * builds the columns and layout, packs, then fetches the list from the remote user service and
 * appends one dataset row per transaction; it does not make the dialog visible. Raw integer codes
 * for currency and bill type are stored in their own columns. Two string columns carry display
 * text that computeDisplayFields derives from those codes. The dialog disposes itself when no user
 * is logged in, the service returns null, or the remote call fails.
 */
package app.dialogs;

import com.borland.dbswing.JdbTable;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.sql.dataset.QueryDataSet;

import eeray.generated.UsertransactionDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;

import whiteBoard.BackgroundImagePanel;

public class TransactionHistoryDialog extends JDialog
{
	JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
	BorderLayout mainLayout = new BorderLayout();
	JScrollPane scrollPane = new JScrollPane();
	JPanel buttonPanel = new JPanel();
	/**
	 * In-memory dataset behind the table. Its columns are set at the end of buildUi and rows are
	 * filled by column name in loadTransactions, so the names used there must match the
	 * setColumnName values.
	 */
	QueryDataSet historyDataSet = new QueryDataSet();
	JdbTable historyTable = new JdbTable();
	FlowLayout buttonFlowLayout = new FlowLayout();
	JButton closeButton = new JButton();
	Column txIdColumn = new Column();
	Column accountIdColumn = new Column();
	Column currencyColumn = new Column();
	/**
	 * Not written by loadTransactions; computeDisplayFields fills it from the Currency code.
	 */
	Column strCurrencyColumn = new Column();
	Column txTimeColumn = new Column();
	Column balanceBeforeColumn = new Column();
	Column billTypeColumn = new Column();
	Column strBillTypeColumn = new Column();
	Column billNoColumn = new Column();
	Column amountColumn = new Column();
	Column taxColumn = new Column();
	Column netAmountColumn = new Column();
	Column balanceAfterColumn = new Column();
	Column tellerIdColumn = new Column();
	JLabel noteLabel = new JLabel();
	
	/**
	 * Owned by the main frame. buildUi must run before loadTransactions because rows can only be
	 * built once the dataset has its columns. Exceptions are printed and leave the dialog as far
	 * as it got.
	 */
	public TransactionHistoryDialog()
	{
		super(EerayDM.getDM().getMainFrame());
		
		try
		{
			this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			buildUi();
			pack();
			loadTransactions(); 
		}
		catch(Exception ex)
		{
			ex.printStackTrace(System.err);
		}
	}

	/**
	 * Every failure path shows a message and disposes the dialog: no logged-in user, a null list,
	 * or a RemoteException. An empty array is not treated as missing and simply leaves the table
	 * with no rows.
	 */
	private void loadTransactions() 
	{
		if (EerayDM.getDM().getCurrentUser() == null)
		{
			JOptionPane.showConfirmDialog(
				this,
				I18nClient.getDM().getKey("ViewInfoNeedToLogin"),
				I18nClient.getDM().getKey("Prompt"),
				JOptionPane.DEFAULT_OPTION
				);
			dispose();
			return;
     	}
     	
     	final int userID = EerayDM.getDM().getCurrentUser().getUserID();
    	try
    	{
    		UsertransactionDto[] txList = 
   				ServiceStubRegistry.getInstance().getUserManager2().queryTxHistory(userID);
   			
   			if (txList == null)
   			{
   				final Object[] options = { I18nClient.getDM().getKey("Ok") };
   				JOptionPane.showOptionDialog(
   					this,
   					I18nClient.getDM().getKey("NoTransactionRecordFound"),
   					I18nClient.getDM().getKey("Prompt"),
   					JOptionPane.OK_OPTION,
   					JOptionPane.PLAIN_MESSAGE,
   					null,
   					options, options[0]
   					);
   					dispose();
   					return;
   			}
   			
   			// Rows are appended between open and close. Each DataRow is created from the dataset
   			// so it carries the dataset's columns, and its fields are set by name; the two string
   			// columns are left for computeDisplayFields.
   			historyDataSet.open();
   			historyDataSet.setMaxRows(0);
   			for(int i = 0; i < txList.length; i++)
   			{
   				DataRow row = new DataRow(historyDataSet);
   				row.setInt("TxID", txList[i].getTxID());
   				row.setInt("AccountID", txList[i].getAccountID());
   				row.setTimestamp("TxTime", txList[i].getTxTime());
   				row.setDouble("BalanceBefore", txList[i].getBalanceBefore());
   				// The bill type here, and the currency below, are stored as raw codes; the
   				// readable names come from the string columns.
   				row.setInt("BillDocType", txList[i].getBillDocType());
   				row.setString("BillDocNo", txList[i].getBillDocNo());
   				row.setDouble("Amount", txList[i].getAmount());
   				row.setDouble("Tax", txList[i].getTax());
   				row.setDouble("NetAmount", txList[i].getNetAmount());
   				row.setDouble("BalanceAfter", txList[i].getBalanceAfter());
   				row.setInt("TellerID", txList[i].getTellerID());
   				row.setInt("Currency", txList[i].getCurrency());
   				historyDataSet.addRow(row);
   			}
   			historyDataSet.close();
	   	}
    	catch(RemoteException ex)
    	{
			// Shown under the QueryError key; the dialog is then disposed whether or not any rows
			// were added.
			I18nClient.getDM().showException(this, ex, "QueryError");
			dispose();
    	}
	}

	/**
	 * Makes the dialog modal and not resizable, then defines fourteen columns, each with a
	 * caption, name, data type and preferred ordinal. The table, scroll pane, note label and Close
	 * button are laid out around the background panel with BorderLayout.
	 */
	private void buildUi() throws Exception
	{
		Font defFont = I18nClient.getDM().getFont();
		
		backgroundPanel.setLayout(mainLayout);
		this.setModal(true);
		this.setResizable(false);
		this.setTitle(I18nClient.getDM().getKey("QueryTransactions"));
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		buttonPanel.setOpaque(false);
		buttonPanel.setMinimumSize(new Dimension(10, 50));
		buttonPanel.setPreferredSize(new Dimension(10, 40));
		buttonPanel.setLayout(buttonFlowLayout);
		closeButton.setFont(defFont);
		closeButton.setText(I18nClient.getDM().getKey("Close"));
		closeButton.addActionListener(new TransactionHistoryCloseListener(this));
		scrollPane.setFont(defFont);
		scrollPane.setOpaque(false);
		scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		txIdColumn.setCaption(I18nClient.getDM().getKey("TransactionNo"));
		txIdColumn.setColumnName("TxID");
		txIdColumn.setDataType(com.borland.dx.dataset.Variant.INT);
		txIdColumn.setPreferredOrdinal(0);
		txIdColumn.setEditable(false);
		txIdColumn.setServerColumnName("NewColumn1");
		txIdColumn.setSqlType(0);
		accountIdColumn.setCaption(I18nClient.getDM().getKey("AccountNumCaption"));
		accountIdColumn.setColumnName("AccountID");
		accountIdColumn.setDataType(com.borland.dx.dataset.Variant.INT);
		accountIdColumn.setPreferredOrdinal(1);
		accountIdColumn.setVisible(0);
		accountIdColumn.setServerColumnName("NewColumn2");
		accountIdColumn.setSqlType(0);
		currencyColumn.setCaption(I18nClient.getDM().getKey("CurrencyCaption"));
		currencyColumn.setColumnName("Currency");
		currencyColumn.setDataType(com.borland.dx.dataset.Variant.INT);
		currencyColumn.setPreferredOrdinal(2);
		currencyColumn.setVisible(0);
		currencyColumn.setServerColumnName("NewColumn12");
		currencyColumn.setSqlType(0);
		currencyColumn.setVisible(0);
		strCurrencyColumn.setCalcType(1);
		strCurrencyColumn.setCaption(I18nClient.getDM().getKey("CurrencyCaption"));
		strCurrencyColumn.setColumnName("StrCurrency");
		strCurrencyColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
		strCurrencyColumn.setPreferredOrdinal(2);
		strCurrencyColumn.setEditable(false);
		strCurrencyColumn.setTableName("");
		strCurrencyColumn.setVisible(1);
		strCurrencyColumn.setServerColumnName("NewColumn1");
		strCurrencyColumn.setSqlType(0);
		txTimeColumn.setCaption(I18nClient.getDM().getKey("TransactionTime"));
		txTimeColumn.setColumnName("TxTime");
		txTimeColumn.setDataType(com.borland.dx.dataset.Variant.TIMESTAMP);
        // Timestamps display to the second on a 24-hour clock, year first.
        txTimeColumn.setDisplayMask("yyyy-MM-dd HH:mm:ss");
		txTimeColumn.setPreferredOrdinal(3);
		txTimeColumn.setEditable(false);
		txTimeColumn.setServerColumnName("NewColumn3");
		txTimeColumn.setSqlType(0);
		balanceBeforeColumn.setCaption(I18nClient.getDM().getKey("AmountBeforeTrade"));
		balanceBeforeColumn.setColumnName("BalanceBefore");
		balanceBeforeColumn.setDataType(com.borland.dx.dataset.Variant.DOUBLE);
		// Ordinal 12 places the opening balance after the net amount at 11, just before the
		// closing balance at 13.
		balanceBeforeColumn.setPreferredOrdinal(12);
		balanceBeforeColumn.setServerColumnName("NewColumn4");
		balanceBeforeColumn.setSqlType(0);
		billTypeColumn.setCaption(I18nClient.getDM().getKey("BillType"));
		billTypeColumn.setColumnName("BillDocType");
		billTypeColumn.setDataType(com.borland.dx.dataset.Variant.INT);
		billTypeColumn.setPreferredOrdinal(7);
		billTypeColumn.setServerColumnName("NewColumn5");
		billTypeColumn.setSqlType(0);
		billTypeColumn.setVisible(0);
		strBillTypeColumn.setCalcType(1);
		strBillTypeColumn.setCaption(I18nClient.getDM().getKey("BillType"));
		strBillTypeColumn.setColumnName("StrBillDocType");
		strBillTypeColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
		strBillTypeColumn.setPreferredOrdinal(6);
		strBillTypeColumn.setEditable(false);
		strBillTypeColumn.setVisible(1);
		strBillTypeColumn.setServerColumnName("NewColumn1");
		strBillTypeColumn.setSqlType(0);
		billNoColumn.setCaption(I18nClient.getDM().getKey("BillNo"));
		billNoColumn.setColumnName("BillDocNo");
		billNoColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
		billNoColumn.setPreferredOrdinal(8);
		billNoColumn.setServerColumnName("NewColumn6");
		billNoColumn.setSqlType(0);
		amountColumn.setCaption(I18nClient.getDM().getKey("Amount"));
		amountColumn.setColumnName("Amount");
		amountColumn.setDataType(com.borland.dx.dataset.Variant.DOUBLE);
		amountColumn.setPreferredOrdinal(9);
		amountColumn.setServerColumnName("NewColumn7");
		amountColumn.setSqlType(0);
		taxColumn.setCaption(I18nClient.getDM().getKey("Tax"));
		taxColumn.setColumnName("Tax");
		taxColumn.setDataType(com.borland.dx.dataset.Variant.DOUBLE);
		taxColumn.setPreferredOrdinal(10);
		taxColumn.setServerColumnName("NewColumn8");
		taxColumn.setSqlType(0);
		netAmountColumn.setCaption(I18nClient.getDM().getKey("NetAmount"));
		netAmountColumn.setColumnName("NetAmount");
		netAmountColumn.setDataType(com.borland.dx.dataset.Variant.DOUBLE);
		netAmountColumn.setPreferredOrdinal(11);
        netAmountColumn.setServerColumnName("NewColumn9");
        netAmountColumn.setSqlType(0);
		balanceAfterColumn.setCaption(I18nClient.getDM().getKey("CurrentAmount"));
		balanceAfterColumn.setColumnName("BalanceAfter");
		balanceAfterColumn.setDataType(com.borland.dx.dataset.Variant.DOUBLE);
		balanceAfterColumn.setPreferredOrdinal(13);
		balanceAfterColumn.setServerColumnName("NewColumn10");
		balanceAfterColumn.setSqlType(0);
		tellerIdColumn.setCaption(I18nClient.getDM().getKey("TellerID"));
		tellerIdColumn.setColumnName("TellerID");
		tellerIdColumn.setDataType(com.borland.dx.dataset.Variant.INT);
		tellerIdColumn.setPreferredOrdinal(14);
		tellerIdColumn.setServerColumnName("NewColumn11");
		tellerIdColumn.setSqlType(0);
		historyTable.setFont(defFont);
        historyTable.getTableHeader().setFont(defFont);
        // Dragging one column's edge resizes the columns to its right so the total width stays the
        // same.
        historyTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		historyTable.setDataSet(historyDataSet);
		// Editing is turned off on the dataset itself, not just on the table; the listener
		// registered next is built with this dialog.
		historyDataSet.setEditable(false);
		historyDataSet.addCalcFieldsListener(new TransactionHistoryCalcFieldsForwarder(this));
		backgroundPanel.setPreferredSize(new Dimension(680, 440));
		noteLabel.setFont(defFont);
		noteLabel.setBorder(BorderFactory.createEtchedBorder());
		noteLabel.setPreferredSize(new Dimension(34, 30));
		noteLabel.setText(I18nClient.getDM().getKey("TransactionHistoryNotes"));
		this.getContentPane().add(backgroundPanel);
		backgroundPanel.add(scrollPane, BorderLayout.CENTER);
		scrollPane.getViewport().add(historyTable);
		backgroundPanel.add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.add(closeButton);
		backgroundPanel.add(noteLabel, BorderLayout.NORTH);
		// Pressing Enter activates Close.
		this.getRootPane().setDefaultButton(closeButton);
		// All fourteen columns are assigned in one call, after the table and the listener are
		// attached; loadTransactions depends on these column names.
		historyDataSet.setColumns(new Column[]{
				txIdColumn,
				accountIdColumn,
				currencyColumn,
				strCurrencyColumn,
				txTimeColumn,
				strBillTypeColumn,
				billTypeColumn,
				billNoColumn,
				amountColumn,
				taxColumn,
				netAmountColumn,
				balanceBeforeColumn,
				balanceAfterColumn,
				tellerIdColumn });
	}
	
	/**
	 * Has the same effect as the window's close button under DISPOSE_ON_CLOSE.
	 */
	public void closeDialog(ActionEvent e)
	{
		this.dispose();
	}
	
	/**
	 * Fills one row's two string columns from its integer codes: StrCurrency from Currency through
	 * EerayConstants.strCurrency, and StrBillDocType from BillDocType through strBillDocType. The
	 * parameters match the dataset's calc-fields callback, and the boolean is not read. Currency
	 * and BillDocType must stay in the dataset because this method reads them.
	 */
	public void computeDisplayFields(ReadRow row, DataRow calcFields, boolean bef)
	{
		calcFields.setString("StrCurrency", 
			EerayConstants.strCurrency(row.getInt("Currency")));
		calcFields.setString("StrBillDocType", 
			EerayConstants.strBillDocType(row.getInt("BillDocType")));
	}
}
