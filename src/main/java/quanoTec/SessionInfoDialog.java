/*
 * Modal, read-only summary of one finished consultation taken from a SessionhistoryDto. The
 * constructor runs buildLayout, which sets fonts, captions and non-editable fields and places them
 * at fixed coordinates. It then runs fillFields, which formats the record into those fields, and
 * then pack; any exception is only printed. Nothing is written back to the record. The close
 * button is wired through SecondaryActionRelay, and onClose disposes the dialog, as does the
 * window's close box.
 */
package quanoTec;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.SessionhistoryDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import whiteBoard.BackgroundImagePanel;

public class SessionInfoDialog extends JDialog{
    /**
     * The record shown; it is read in fillFields and never changed here.
     */
    SessionhistoryDto session;
    JPanel contentPanel = new BackgroundImagePanel("bgimages/background0.png");
    XYLayout contentLayout = new XYLayout();
    JLabel startLabel = new JLabel();
    JLabel finishLabel = new JLabel();
    JLabel durationLabel = new JLabel();
    JLabel priceLabel = new JLabel();
    JLabel feeLabel = new JLabel();
    JPanel infoPanel = new JPanel();
    XYLayout infoLayout = new XYLayout();
    JTextField startField = new JTextField();
    JTextField finishField = new JTextField();
    JTextField durationField = new JTextField();
    JTextField chargeField = new JTextField();
    JTextField pricePerMinuteField = new JTextField();
    JLabel customerCurrencyLabel = new JLabel();
    JLabel servantCurrencyLabel = new JLabel();
    JLabel infoLabel = new JLabel();
    JButton closeButton = new JButton();
    JLabel minuteLabel = new JLabel();
    JLabel numberLabel = new JLabel();
    JTextField sessionIdField = new JTextField();
    JLabel currencyLabel = new JLabel();
    JTextField revenueField = new JTextField();
    JLabel serviceFeeLabel = new JLabel();
    JLabel currencyLabel2 = new JLabel();
    JTextField commissionField = new JTextField();
    JLabel amountLabel = new JLabel();

    public SessionInfoDialog(QuanoTec board,SessionhistoryDto session){
        // The title given here is replaced in buildLayout by the CurrentSession caption.
        super(board,I18nClient.getDM().getKey("DisplayConsultInfo"),true);
        this.session = session;
        try {
            // Closing from the window frame disposes the dialog, the same as onClose.
            this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            buildLayout();
            // Must follow buildLayout: fillFields overwrites the placeholder Currency caption that
            // buildLayout put on the customer and servant currency labels.
            fillFields();
            this.pack();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    void fillFields(){
        // Start and end times are treated as epoch milliseconds and printed in the JVM's default
        // time zone.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        startField.setText(fmt.format(new Date(session.getStartTime())));
        finishField.setText(fmt.format(new Date(session.getEndTime())));
        // Up to two decimals, trailing zeros dropped and no grouping: 3.14159 prints as 3.14 and
        // 7.0 prints as 7.
        DecimalFormat df = new DecimalFormat("###.##");
        // Concatenating with "" turns the id, duration and price into their plain string forms.
        sessionIdField.setText(session.getSessionID() + "");
        // Duration is printed raw, next to the Minute caption placed at (185, 130).
        durationField.setText(session.getDuration() + "");
        pricePerMinuteField.setText(session.getPricePerMinute() + "");
        // Charge and revenue are divided by the exchange rate before formatting; commission is
        // shown as stored, without that division.
        chargeField.setText(df.format(session.getCharge() / session.getExchangeRate()));

        customerCurrencyLabel.setText(EerayConstants.strCurrency(session.
                getCustomerCurrency()));
        servantCurrencyLabel.setText(EerayConstants.strCurrency(session.getServantCurrency()));
        revenueField.setText(df.format(session.getRevenue() / session.
                               getExchangeRate()));
        commissionField.setText(df.format(session.getCommision()));
    }

    private void buildLayout() throws Exception {
        // All captions come from I18nClient keys and all text uses its font, so no shown text is
        // hard-coded here.
        Font dlgFont = I18nClient.getDM().getFont();
        contentPanel.setLayout(contentLayout);
        startLabel.setFont(dlgFont);
        startLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        startLabel.setText(I18nClient.getDM().getKey("StartTime"));
        finishLabel.setFont(dlgFont);
        finishLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        finishLabel.setText(I18nClient.getDM().getKey("FinishTime"));
        durationLabel.setFont(dlgFont);
        durationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        durationLabel.setText(I18nClient.getDM().getKey("Duration"));
        priceLabel.setFont(dlgFont);
        priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        priceLabel.setText(I18nClient.getDM().getKey("ConsultPrice"));
        // Repeats the modality already set by the constructor.
        this.setModal(true);
        this.setResizable(false);
        // This title wins over the one passed to super.
        this.setTitle(I18nClient.getDM().getKey("CurrentSession"));
        feeLabel.setFont(dlgFont);
        feeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        feeLabel.setText(I18nClient.getDM().getKey("ConsultFee"));
        infoPanel.setBorder(BorderFactory.createEtchedBorder());
        infoPanel.setOpaque(false);
        infoPanel.setLayout(infoLayout);
        startField.setFont(dlgFont);
        // Every field is set non-editable, so the dialog only displays the record.
        startField.setEditable(false);
        finishField.setFont(dlgFont);
        finishField.setEditable(false);
        durationField.setFont(dlgFont);
        durationField.setPreferredSize(new Dimension(65, 24));
        durationField.setEditable(false);
        chargeField.setFont(dlgFont);
        chargeField.setPreferredSize(new Dimension(65, 24));
        chargeField.setEditable(false);
        pricePerMinuteField.setFont(dlgFont);
        pricePerMinuteField.setPreferredSize(new Dimension(65, 24));
        pricePerMinuteField.setEditable(false);
        customerCurrencyLabel.setFont(dlgFont);
        customerCurrencyLabel.setPreferredSize(new Dimension(50, 18));
        customerCurrencyLabel.setText(I18nClient.getDM().getKey("Currency"));
        servantCurrencyLabel.setFont(dlgFont);
        servantCurrencyLabel.setPreferredSize(new Dimension(50, 18));
        servantCurrencyLabel.setText(I18nClient.getDM().getKey("Currency"));
        infoLabel.setFont(dlgFont);
        infoLabel.setText(I18nClient.getDM().getKey("ConsultInfo"));
        closeButton.setFont(dlgFont);
        closeButton.setText(I18nClient.getDM().getKey("Close"));
        closeButton.addActionListener(new SecondaryActionRelay(this));
        contentPanel.setMinimumSize(new Dimension(618, 260));
        // pack sizes the dialog from this 603×260 preferred size; the wider 618 minimum is set
        // separately.
        contentPanel.setPreferredSize(new Dimension(603, 260));
        minuteLabel.setFont(dlgFont);
        minuteLabel.setPreferredSize(new Dimension(50, 18));
        minuteLabel.setText(I18nClient.getDM().getKey("Minute"));
        numberLabel.setFont(dlgFont);
        numberLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        numberLabel.setText(I18nClient.getDM().getKey("ConsultNumber"));
        sessionIdField.setFont(dlgFont);
        sessionIdField.setEditable(false);
        currencyLabel.setFont(dlgFont);
        currencyLabel.setPreferredSize(new Dimension(50, 18));
        currencyLabel.setText(I18nClient.getDM().getKey("Currency"));
        revenueField.setFont(dlgFont);
        revenueField.setPreferredSize(new Dimension(65, 24));
        revenueField.setEditable(false);
        serviceFeeLabel.setFont(dlgFont);
        serviceFeeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        serviceFeeLabel.setText(I18nClient.getDM().getKey("ServiceFee"));
        currencyLabel2.setFont(dlgFont);
        currencyLabel2.setPreferredSize(new Dimension(50, 18));
        currencyLabel2.setText(I18nClient.getDM().getKey("Currency"));
        commissionField.setFont(dlgFont);
        commissionField.setPreferredSize(new Dimension(65, 24));
        commissionField.setEditable(false);
        amountLabel.setFont(dlgFont);
        amountLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        amountLabel.setText(I18nClient.getDM().getKey("AmountToAccount"));
        this.getContentPane().add(contentPanel, BorderLayout.CENTER);
        // A component has only one parent, so the add to contentPanel two lines down moves
        // closeButton out of infoPanel; it ends at (280, 220) in contentPanel.
        infoPanel.add(closeButton, new XYConstraints(161, 352, -1, -1));
        infoPanel.add(sessionIdField, new XYConstraints(109, 18, 134, -1));
        contentPanel.add(closeButton, new XYConstraints(280, 220, -1, -1));
        infoPanel.add(numberLabel, new XYConstraints(4, 20, 102, -1));
        infoPanel.add(durationLabel, new XYConstraints(4, 127, 102, 24));
        infoPanel.add(startLabel, new XYConstraints(4, 52, 102, 24));
        infoPanel.add(finishLabel, new XYConstraints(4, 89, 102, 24));
        infoPanel.add(startField, new XYConstraints(109, 55, 134, -1));
        infoPanel.add(finishField, new XYConstraints(109, 91, 134, -1));
        infoPanel.add(durationField, new XYConstraints(109, 128, 73, 22));
        infoPanel.add(feeLabel, new XYConstraints(251, 55, 136, 24));
        infoPanel.add(serviceFeeLabel, new XYConstraints(251, 92, 136, 24));
        infoPanel.add(commissionField, new XYConstraints(390, 127, 113, 24));
        infoPanel.add(chargeField, new XYConstraints(390, 54, 113, 24));
        infoPanel.add(revenueField, new XYConstraints(390, 90, 113, 24));
        // infoPanel is 570×174 at (18, 34), and its children's coordinates are relative to it.
        contentPanel.add(infoPanel, new XYConstraints(18, 34, 570, 174));
        contentPanel.add(infoLabel, new XYConstraints(18, 16, 188, -1));
        infoPanel.add(minuteLabel, new XYConstraints(185, 130, 66, -1));
        infoPanel.add(priceLabel, new XYConstraints(251, 17, 136, 24));
        // Price row: the per-minute price sits at (390, 17), with the servant currency label just
        // to its right at x 506.
        infoPanel.add(pricePerMinuteField, new XYConstraints(390, 17, 113, -1));
        infoPanel.add(servantCurrencyLabel, new XYConstraints(506, 20, -1, -1));
        infoPanel.add(amountLabel, new XYConstraints(251, 130, 136, -1));
        // amountLabel is added twice to infoPanel; the second add re-registers it, so the (245,
        // 130, 142, 24) constraint is the one in effect.
        infoPanel.add(amountLabel, new XYConstraints(245, 130, 142, 24));
    }

/**
 * Disposes the modal dialog, which releases a caller blocked in setVisible(true).
 */
public void onClose(ActionEvent e){
        this.dispose();
    }
}
