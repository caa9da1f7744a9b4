/*
 * Shows the logged-in user's past consultation sessions in a read-only table inside a modal
 * dialog. initComponents defines the columns of an in-memory QueryDataSet, binds it to a JdbTable
 * and registers a calc-fields listener built around this dialog. loadHistory then fetches the
 * session records from the remote user manager and copies each record into a new row. Numeric
 * codes for consult type, currencies and evaluation are stored in their own columns, and
 * computeCalcFields writes readable text for them into separate Str columns. A missing login, a
 * null result or a remote failure shows a message and disposes the dialog.
 */
package app.dialogs;

import com.borland.dbswing.JdbTable;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.sql.dataset.QueryDataSet;

import eeray.generated.SessionhistoryDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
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

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;

import whiteBoard.BackgroundImagePanel;

public class ConsultHistoryDialog extends JDialog
{
    /**
     * Root panel with a background image. Its BorderLayout puts the notice at the top, the table
     * in the middle and the close-button strip at the bottom.
     */
    JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
    BorderLayout layout = new BorderLayout();
    JPanel buttonPanel = new JPanel();
    JScrollPane scrollPane = new JScrollPane();
    JdbTable table = new JdbTable();
    /**
     * No query is set on this dataset here. It is filled row by row from the remote DTOs in
     * loadHistory, not from SQL.
     */
    QueryDataSet dataSet = new QueryDataSet();
    JButton closeButton = new JButton();
    /**
     * Each column's setColumnName must match the strings used in loadHistory and
     * computeCalcFields, since rows are written and read only by those names. Renaming one side
     * alone makes those lookups fail.
     */
    Column sessionIdColumn = new Column();
    Column servantIdColumn = new Column();
    Column customerIdColumn = new Column();
    Column consultTypeColumn = new Column();
    Column startTimeColumn = new Column();
    Column endTimeColumn = new Column();
    Column durationColumn = new Column();
    Column pricePerMinuteColumn = new Column();
    Column chargeColumn = new Column();
    Column evaluationColumn = new Column();
    Column servantCurrencyColumn = new Column();
    Column customerCurrencyColumn = new Column();
    Column exchangeRateColumn = new Column();
    /**
     * The four Str columns from here on hold display text derived from the code columns, not
     * values received from the server.
     */
    Column consultTypeNameColumn = new Column();
    Column servantCurrencyNameColumn = new Column();
    Column customerCurrencyNameColumn = new Column();
    Column evaluationNameColumn = new Column();
    JLabel noticeLabel = new JLabel();

    /**
     * initComponents must run before loadHistory, because the rows are built from the columns it
     * defines. Any exception other than RemoteException is only printed, so the dialog can still
     * appear partly built. loadHistory runs after pack, so a dialog it disposes stays disposed.
     */
    public ConsultHistoryDialog() {
        super(EerayDM.getDM().getMainFrame());
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            initComponents();
            pack();
            loadHistory();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Needs a logged-in user. Every path that ends without data (no user, a null result, a
     * RemoteException) shows a message first and then disposes this dialog. On success the added
     * rows show through the table bound to dataSet.
     */
    private void loadHistory()
    {
        // Without a current user there is no ID to query, so the dialog is disposed before any
        // remote call.
        if (EerayDM.getDM().getCurrentUser() == null) {
            JOptionPane.showConfirmDialog(this, I18nClient.getDM().getKey("ViewInfoNeedToLogin"), I18nClient.getDM().getKey("Prompt"), JOptionPane.DEFAULT_OPTION);
            this.dispose();
            return;
        }
        int userID = EerayDM.getDM().getCurrentUser().getUserID();
        try {
            SessionhistoryDto[] dtos =
                    ServiceStubRegistry.getInstance().getUserManager2().querySessionHistory(userID);
            // Only a null result counts as "no records" and closes the dialog. An empty array
            // skips the loop and leaves the dialog open with an empty table.
            if (dtos == null) {
                Object[] os = {I18nClient.getDM().getKey("Ok")};
                JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("NoRecord"), I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, os, os[0]);
                this.dispose();
                return;
            }
            dataSet.open();
            dataSet.setMaxRows(0);
            // Copies the 13 stored fields of each DTO into a new DataRow by column name and
            // appends it. The four Str columns are not set here because computeCalcFields fills
            // them.
            for (int i = 0; i < dtos.length; i++) {
                DataRow row = new DataRow(dataSet);
                row.setInt("SessionID", dtos[i].getSessionID());
                row.setDouble("Charge", dtos[i].getCharge());
                row.setTimestamp("StartTime", dtos[i].getStartTime());
                row.setTimestamp("EndTime", dtos[i].getEndTime());
                row.setInt("ConsultType", dtos[i].getConsultType());
                row.setInt("Duration", dtos[i].getDuration());
                row.setInt("Evaluation", dtos[i].getEvaluation());
                row.setDouble("PricePerMinute", dtos[i].getPricePerMinute());
                row.setInt("ServantID", dtos[i].getServantID());
                row.setInt("CustomerID", dtos[i].getCustomerID());
                row.setInt("ServantCurrency", dtos[i].getServantCurrency());
                row.setInt("CustomerCurrency", dtos[i].getCustomerCurrency());
                row.setDouble("ExchangeRate", dtos[i].getExchangeRate());
                dataSet.addRow(row);
            }
            dataSet.close();
        } catch (RemoteException e) {
            // The error is shown under the QueryError key before disposal, so the user sees why
            // the dialog closed.
            I18nClient.getDM().showException(this, e, "QueryError");
            this.dispose();
        }
    }

    /**
     * Defines 17 columns, 13 of them matching the DTO fields and 4 string columns for display
     * text. It then lays out the notice, the table and the close button. It must finish before
     * loadHistory, which builds its rows from these columns.
     */
    private void initComponents() throws Exception
    {
        Font font = I18nClient.getDM().getFont();
        backgroundPanel.setLayout(layout);
        buttonPanel.setFont(font);
        buttonPanel.setOpaque(false);
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        // Only the height of 40 matters here, because BorderLayout stretches the south panel to
        // the dialog's full width.
        buttonPanel.setPreferredSize(new Dimension(10, 40));
        sessionIdColumn.setCaption(I18nClient.getDM().getKey("ConsultNumberCaption"));
        sessionIdColumn.setColumnName("SessionID");
        sessionIdColumn.setDataType(com.borland.dx.dataset.Variant.INT);
        // Preferred ordinals run from 0 for the session number to 12 for the evaluation text:
        // consult type text 1, servant 2, price 3, servant currency text 4, consulter 5, consulter
        // currency text 6, start 7, end 8, duration 9, exchange rate 10, charge 11. The four code
        // columns get no ordinal.
        sessionIdColumn.setPreferredOrdinal(0);
        sessionIdColumn.setServerColumnName("NewColumn1");
        sessionIdColumn.setSqlType(0);
        servantIdColumn.setCaption(I18nClient.getDM().getKey("Servant"));
        servantIdColumn.setColumnName("ServantID");
        servantIdColumn.setDataType(com.borland.dx.dataset.Variant.INT);
        servantIdColumn.setPreferredOrdinal(2);
        servantIdColumn.setVisible(0);
        servantIdColumn.setServerColumnName("NewColumn2");
        servantIdColumn.setSqlType(0);
        // ConsultType holds the numeric code sent by the server. computeCalcFields reads it by
        // this name to fill StrConsultType, so both columns must stay in the dataset.
        consultTypeColumn.setCaption(I18nClient.getDM().getKey("ConsultTypeCaption"));
        consultTypeColumn.setColumnName("ConsultType");
        consultTypeColumn.setDataType(com.borland.dx.dataset.Variant.INT);
        consultTypeColumn.setServerColumnName("NewColumn4");
        consultTypeColumn.setSqlType(0);
        consultTypeColumn.setVisible(0);
        // StrConsultType has no DTO field and is not editable. Its text comes only from
        // computeCalcFields, which passes the ConsultType code to EerayConstants.getStrRole.
        consultTypeNameColumn.setCalcType(1);
        consultTypeNameColumn.setCaption(I18nClient.getDM().getKey("ConsultTypeCaption"));
        consultTypeNameColumn.setColumnName("StrConsultType");
        consultTypeNameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
        consultTypeNameColumn.setPreferredOrdinal(1);
        consultTypeNameColumn.setEditable(false);
        consultTypeNameColumn.setVisible(1);
        consultTypeNameColumn.setServerColumnName("NewColumn1");
        consultTypeNameColumn.setSqlType(0);
        // ServantCurrency and CustomerCurrency both carry currency codes, and each is turned into
        // text by EerayConstants.strCurrency.
        servantCurrencyColumn.setCaption(I18nClient.getDM().getKey("ServantCurrency"));
        servantCurrencyColumn.setColumnName("ServantCurrency");
        servantCurrencyColumn.setDataType(com.borland.dx.dataset.Variant.INT);
        servantCurrencyColumn.setServerColumnName("NewColumn11");
        servantCurrencyColumn.setSqlType(0);
        servantCurrencyColumn.setVisible(0);
        servantCurrencyNameColumn.setCaption(I18nClient.getDM().getKey("ServantCurrency"));
        servantCurrencyNameColumn.setCalcType(1);
        servantCurrencyNameColumn.setColumnName("StrServantCurrency");
        servantCurrencyNameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
        servantCurrencyNameColumn.setPreferredOrdinal(4);
        servantCurrencyNameColumn.setEditable(false);
        servantCurrencyNameColumn.setVisible(1);
        servantCurrencyNameColumn.setServerColumnName("NewColumn1");
        servantCurrencyNameColumn.setSqlType(0);
        pricePerMinuteColumn.setCaption(I18nClient.getDM().getKey("PricePerMinuteCaption"));
        pricePerMinuteColumn.setColumnName("PricePerMinute");
        pricePerMinuteColumn.setDataType(com.borland.dx.dataset.Variant.DOUBLE);
        pricePerMinuteColumn.setPreferredOrdinal(3);
        pricePerMinuteColumn.setServerColumnName("NewColumn8");
        pricePerMinuteColumn.setSqlType(0);
        customerIdColumn.setCaption(I18nClient.getDM().getKey("ConsulterCaption"));
        customerIdColumn.setColumnName("CustomerID");
        customerIdColumn.setDataType(com.borland.dx.dataset.Variant.INT);
        customerIdColumn.setPreferredOrdinal(5);
        customerIdColumn.setServerColumnName("NewColumn3");
        customerIdColumn.setSqlType(0);
        customerCurrencyColumn.setCaption(I18nClient.getDM().getKey("ConsulterCurrency"));
        customerCurrencyColumn.setColumnName("CustomerCurrency");
        customerCurrencyColumn.setDataType(com.borland.dx.dataset.Variant.INT);
        customerCurrencyColumn.setServerColumnName("NewColumn11");
        customerCurrencyColumn.setSqlType(0);
        customerCurrencyColumn.setVisible(0);
        customerCurrencyNameColumn.setCalcType(1);
        customerCurrencyNameColumn.setCaption(I18nClient.getDM().getKey("ConsulterCurrency"));
        customerCurrencyNameColumn.setColumnName("StrCustomerCurrency");
        customerCurrencyNameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
        customerCurrencyNameColumn.setPreferredOrdinal(6);
        customerCurrencyNameColumn.setEditable(false);
        customerCurrencyNameColumn.setVisible(1);
        customerCurrencyNameColumn.setServerColumnName("NewColumn1");
        customerCurrencyNameColumn.setSqlType(0);
        startTimeColumn.setCaption(I18nClient.getDM().getKey("StartTimeCaption"));
        startTimeColumn.setColumnName("StartTime");
        startTimeColumn.setDataType(com.borland.dx.dataset.Variant.TIMESTAMP);
        // Start and end timestamps display as year-month-day followed by 24-hour time to the
        // second.
        startTimeColumn.setDisplayMask("yyyy-MM-dd HH:mm:ss");
        startTimeColumn.setPreferredOrdinal(7);
        startTimeColumn.setServerColumnName("NewColumn5");
        startTimeColumn.setSqlType(0);
        endTimeColumn.setCaption(I18nClient.getDM().getKey("FinishTimeCaption"));
        endTimeColumn.setColumnName("EndTime");
        endTimeColumn.setDataType(com.borland.dx.dataset.Variant.TIMESTAMP);
        endTimeColumn.setDisplayMask("yyyy-MM-dd HH:mm:ss");
        endTimeColumn.setPreferredOrdinal(8);
        endTimeColumn.setServerColumnName("NewColumn6");
        endTimeColumn.setSqlType(0);
        durationColumn.setCaption(I18nClient.getDM().getKey("DurationCaption"));
        durationColumn.setColumnName("Duration");
        durationColumn.setDataType(com.borland.dx.dataset.Variant.INT);
        durationColumn.setPreferredOrdinal(9);
        durationColumn.setServerColumnName("NewColumn7");
        durationColumn.setSqlType(0);
        chargeColumn.setCaption(I18nClient.getDM().getKey("ConsultFeeCaption"));
        chargeColumn.setColumnName("Charge");
        chargeColumn.setDataType(com.borland.dx.dataset.Variant.DOUBLE);
        // Charge displays with at most two decimal places, and the exchange rate below with at
        // most three. The stored doubles keep their full value.
        chargeColumn.setDisplayMask("###.##");
        chargeColumn.setPreferredOrdinal(11);
        chargeColumn.setServerColumnName("NewColumn9");
        chargeColumn.setSqlType(0);
        // Evaluation holds the code that computeCalcFields maps through
        // EerayConstants.strEvaluation into StrEvaluation.
        evaluationColumn.setCaption(I18nClient.getDM().getKey("AverageEvaluation"));
        evaluationColumn.setColumnName("Evaluation");
        evaluationColumn.setDataType(com.borland.dx.dataset.Variant.INT);
        evaluationColumn.setServerColumnName("NewColumn10");
        evaluationColumn.setSqlType(0);
        evaluationColumn.setVisible(0);
        evaluationNameColumn.setCaption(I18nClient.getDM().getKey("EvaluationCaption"));
        evaluationNameColumn.setCalcType(1);
        evaluationNameColumn.setColumnName("StrEvaluation");
        evaluationNameColumn.setDataType(com.borland.dx.dataset.Variant.STRING);
        evaluationNameColumn.setPreferredOrdinal(12);
        evaluationNameColumn.setEditable(false);
        evaluationNameColumn.setVisible(1);
        evaluationNameColumn.setServerColumnName("NewColumn1");
        evaluationNameColumn.setSqlType(0);
        exchangeRateColumn.setCaption(I18nClient.getDM().getKey("ExchangeRateCaption"));
        exchangeRateColumn.setColumnName("ExchangeRate");
        exchangeRateColumn.setDataType(com.borland.dx.dataset.Variant.DOUBLE);
        exchangeRateColumn.setDisplayMask("###.###");
        exchangeRateColumn.setPreferredOrdinal(10);
        exchangeRateColumn.setServerColumnName("NewColumn13");
        exchangeRateColumn.setSqlType(0);
        closeButton.setFont(font);
        closeButton.setPreferredSize(new Dimension(60, 28));
        closeButton.setMargin(new Insets(2, 2, 2, 2));
        closeButton.setText(I18nClient.getDM().getKey("Close"));
        // Enter also closes the dialog, because closeButton is made the root pane's default button
        // further down.
        closeButton.addActionListener(new CloseListener(this));
        table.setFont(font);
        table.getTableHeader().setFont(font);
        // With AUTO_RESIZE_SUBSEQUENT_COLUMNS, widening one column shrinks the columns to its
        // right, so the total width stays within the scroll pane.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        // Binding here lets the rows that loadHistory adds later appear in the table with no
        // further calls on the table.
        table.setDataSet(dataSet);
        backgroundPanel.setFont(font);
        backgroundPanel.setPreferredSize(new Dimension(888, 666));
        scrollPane.setFont(font);
        scrollPane.setOpaque(false);
        this.setModal(true);
        this.setResizable(false);
        this.setTitle(I18nClient.getDM().getKey("ConsultHistory"));
        // Registered before the columns are set and before loadHistory adds any row.
        dataSet.addCalcFieldsListener(new CalcFieldsRelay(this));
        noticeLabel.setFont(font);
        noticeLabel.setBorder(BorderFactory.createEtchedBorder());
        noticeLabel.setPreferredSize(new Dimension(41, 30));
        noticeLabel.setText(I18nClient.getDM().getKey("SessionHistoryNotice"));
        this.getContentPane().add(backgroundPanel);
        backgroundPanel.add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add(closeButton);
        rootPane.setDefaultButton(closeButton);
        backgroundPanel.add(scrollPane, BorderLayout.CENTER);
        backgroundPanel.add(noticeLabel, BorderLayout.NORTH);
        scrollPane.getViewport().add(table);
        // setColumns must run before loadHistory, because new DataRow(dataSet) and the name-based
        // setters need these columns to exist. The array order here differs from the preferred
        // ordinals set above.
        dataSet.setColumns(new Column[]{sessionIdColumn, consultTypeNameColumn, servantIdColumn, pricePerMinuteColumn, servantCurrencyNameColumn, customerIdColumn, customerCurrencyNameColumn, startTimeColumn, endTimeColumn, durationColumn, exchangeRateColumn, chargeColumn, evaluationNameColumn, evaluationColumn, customerCurrencyColumn, servantCurrencyColumn, consultTypeColumn});
    }

    /**
     * Closes the dialog without contacting the server.
     */
    public void closeDialog(ActionEvent e) {
        this.dispose();
    }

    // Fills the display columns with the readable texts for the stored codes.
    public void computeCalcFields(ReadRow readRow, DataRow calcRow, boolean calcRec) {
        // Each call reads the four code columns of one row by name and writes one string into each
        // matching Str column. For example, the CustomerCurrency code goes through strCurrency
        // into StrCustomerCurrency.
        calcRow.setString("StrConsultType", EerayConstants.getStrRole(readRow.getInt("ConsultType")));
        calcRow.setString("StrServantCurrency", EerayConstants.strCurrency(readRow.getInt("ServantCurrency")));
        calcRow.setString("StrCustomerCurrency", EerayConstants.strCurrency(readRow.getInt("CustomerCurrency")));
        calcRow.setString("StrEvaluation", EerayConstants.strEvaluation(readRow.getInt("Evaluation")));
    }
}
