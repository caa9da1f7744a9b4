/*
 * Shows the logged-in user's active consult sessions in a modal, read-only dialog, one session at
 * a time, after fetching them from the remote user manager. The constructor builds and lays out
 * the widgets, packs the window, then loads the sessions. Loading disposes the dialog when nobody
 * is logged in, when the list comes back empty, or when the remote call fails. The fetched array
 * and currentIndex are the shared state: showSession copies sessions[currentIndex] into the
 * fields, and showNext and showPrevious move the index one step, clamped to the array bounds,
 * before redrawing.
 */
package app.dialogs;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.SessionactiveDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;

import whiteBoard.BackgroundImagePanel;

public class ActiveConsultDialog extends JDialog {
    /**
     * Background panel that holds every widget, directly or through infoPanel, at absolute
     * XYLayout positions; its preferred size set in buildUi decides the window size that pack
     * computes.
     */
    JPanel backgroundPanel = new BackgroundImagePanel(
            "bgimages/background0.png");
    JPanel infoPanel = new JPanel();
    XYLayout backgroundLayout = new XYLayout();
    JLabel titleLabel = new JLabel();
    JLabel consultNumberLabel = new JLabel();
    XYLayout infoLayout = new XYLayout();
    JLabel servantLabel = new JLabel();
    JLabel consulterLabel = new JLabel();
    JLabel consultTypeLabel = new JLabel();
    JLabel startTimeLabel = new JLabel();
    JLabel finishTimeLabel = new JLabel();
    JLabel pricePerMinuteLabel = new JLabel();
    JLabel durationLabel = new JLabel();
    JLabel consultInfoLabel = new JLabel();
    /**
     * The fields from here to chargeField are read-only and are rewritten by showSession for each
     * session shown.
     */
    JTextField sessionIdField = new JTextField();
    JTextField servantIdField = new JTextField();
    JTextField customerIdField = new JTextField();
    JComboBox consultTypeCombo = new JComboBox();
    JTextField startTimeField = new JTextField();
    JTextField endTimeField = new JTextField();
    JTextField durationField = new JTextField();
    JTextField pricePerMinuteField = new JTextField();
    JTextField chargeField = new JTextField();
    JLabel minuteLabel = new JLabel();
    JLabel serverCurrencyUnitLabel = new JLabel();
    JLabel priceUnitLabel = new JLabel();
    JButton closeButton = new JButton();

    /**
     * Sessions returned by the server for the logged-in user; null until loadSessions runs, and
     * possibly null or empty afterwards, which showSession, showNext and showPrevious all check
     * before indexing.
     */
    SessionactiveDto[] sessions;
    /**
     * Index into sessions of the session on screen; -1 before loading, then set to 0 and kept
     * within 0..length-1 by the clamping in showNext and showPrevious.
     */
    int currentIndex = -1;
    JButton prevButton = new JButton();
    JButton nextButton = new JButton();
    /**
     * Shows the position as index+1 over the count, e.g. 1/3 for the first of three sessions.
     */
    JLabel pageLabel = new JLabel();
    JLabel exchangeRateLabel = new JLabel();
    JTextField exchangeRateField = new JTextField();
    JTextField servantCurrencyField = new JTextField();
    JTextField customerCurrencyField = new JTextField();
    JTextField consulterCurrencyField = new JTextField();
    JLabel consulterCurrencyUnitLabel = new JLabel();

    /**
     * The UI is built before loading so showSession fills fields that already exist, and pack runs
     * before loading, so a dialog that loading disposes stays disposed. Any exception is only printed, so the dialog object is
     * still returned.
     */
    public ActiveConsultDialog() {
        // The main frame from the shared EerayDM becomes the dialog's owner window.
        super(EerayDM.getDM().getMainFrame());
        try {
            // Closing from the title bar disposes the window rather than only hiding it.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            buildUi();
            pack();
            loadSessions();
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
    }

    /**
     * Fetches the active sessions for the logged-in user and shows the first one; each failure
     * path tells the user through a one-button dialog, whose Ok caption comes from I18nClient, and
     * then disposes this dialog.
     */
    private void loadSessions() {
        Object[] options = { I18nClient.getDM().getKey("Ok") };

        // 取用户通话记录，先看用户是否登录
        if (EerayDM.getDM().getCurrentUser() == null) {
            JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey(
                "ViewInfoNeedToLogin"), I18nClient.getDM().getKey("Prompt"),
                JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
                options, options[0]);
            // Return right after dispose, since without a current user there is no ID to query.
            dispose();
            return;
        }

        // 获得当前用户的ID
        int userID = EerayDM.getDM().getCurrentUser().getUserID();

        try {
            // Remote call; a RemoteException skips the display code below and goes straight to the
            // catch.
            sessions = ServiceStubRegistry.getInstance().getUserManager2()
                    .getActiveSession(userID);
            if (sessions == null || sessions.length == 0) {
                JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey(
                    "NoActiveSessionFound"), I18nClient.getDM().getKey(
                    "Prompt"), JOptionPane.DEFAULT_OPTION,
                    JOptionPane.PLAIN_MESSAGE, null, options, options[0]);

                dispose();
            }
            // When the list is null or empty, control still reaches these lines after dispose, and
            // showSession's own guard then returns without touching the fields.
            currentIndex = 0;
            showSession();
        } catch (RemoteException e) {
            // The exception is reported under the QueryAccountError key before the dialog is
            // closed.
            I18nClient.getDM().showException(this, e, "QueryAccountError");
            dispose();
        }
    }

    /**
     * Copies sessions[currentIndex] into the display fields and does nothing when no sessions are
     * loaded; numeric values become text by concatenation with an empty string.
     */
    void showSession() {
        if (sessions == null || sessions.length == 0) {
            return;
        }
        // An out-of-range index would throw here, so index changes go through the clamping in
        // showNext and showPrevious.
        SessionactiveDto dto = sessions[currentIndex];
        sessionIdField.setText(dto.getSessionID() + "");
        chargeField.setText(dto.getCharge() + "");
        servantIdField.setText(dto.getServantID() + "");
        customerIdField.setText(dto.getCustomerID() + "");
        // The combo shows the name of this session's consult type (a role code).
        consultTypeCombo.removeAllItems();
        consultTypeCombo.addItem(EerayConstants.getStrRole(dto.getConsultType()));
        durationField.setText(dto.getDuration() + "");
        pricePerMinuteField.setText(dto.getPricePerMinute() + "");
        // The customer's and the servant's currency codes are converted to display text by
        // EerayConstants.strCurrency.
        customerCurrencyField.setText(EerayConstants.strCurrency(dto
                .getCustomerCurrecy()));
        servantCurrencyField.setText(EerayConstants.strCurrency(dto
                .getServantCurrency()));
        // The exchange rate is shown with a leading space, so a rate that prints as 1.5 appears as
        // " 1.5".
        exchangeRateField.setText(" " + dto.getExchangeRate());

        // A new formatter on each call; both times are wrapped in Date objects and shown to the
        // second in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startTimeText = format.format(new Date(dto.getStartTime()));
        startTimeField.setText(startTimeText);
        String endTimeText = format.format(new Date(dto.getEndTime()));
        endTimeField.setText(endTimeText);
        // The page label is 1-based: index 2 of five sessions reads 3/5.
        pageLabel.setText((currentIndex + 1) + "/" + sessions.length);
    }

    /**
     * Sets the localized font and caption text, makes the value widgets read-only, wires the
     * buttons to their listener objects, then places everything at fixed pixel coordinates; it
     * must run before pack and before showSession fills the fields.
     */
    private void buildUi() throws Exception {
        // One localized font from I18nClient is shared by most labels, fields and buttons.
        Font font = I18nClient.getDM().getFont();

        backgroundPanel.setLayout(backgroundLayout);
        infoPanel.setBorder(BorderFactory.createEtchedBorder());
        // Transparent, so the background image shows through the bordered info area.
        infoPanel.setOpaque(false);
        infoPanel.setLayout(infoLayout);

        titleLabel.setFont(font);
        titleLabel.setText(I18nClient.getDM().getKey("CurrentConsultInfo"));

        consultNumberLabel.setFont(font);
        consultNumberLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        consultNumberLabel.setText(I18nClient.getDM().getKey("ConsultNumber"));

        servantLabel.setFont(font);
        servantLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        servantLabel.setText(I18nClient.getDM().getKey("ServantCaption"));

        consulterLabel.setFont(font);
        consulterLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        consulterLabel.setText(I18nClient.getDM().getKey("Consulter"));

        consultTypeLabel.setFont(font);
        consultTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        consultTypeLabel.setText(I18nClient.getDM().getKey("ConsultType"));

        startTimeLabel.setFont(font);
        startTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        startTimeLabel.setText(I18nClient.getDM().getKey("StartTime"));

        finishTimeLabel.setFont(font);
        finishTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        finishTimeLabel.setText(I18nClient.getDM().getKey("FinishTime"));

        pricePerMinuteLabel.setFont(font);
        pricePerMinuteLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        pricePerMinuteLabel.setText(I18nClient.getDM().getKey(
                "PricePerMinuteLabel"));

        durationLabel.setFont(font);
        durationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        durationLabel.setText(I18nClient.getDM().getKey("Duration"));

        consultInfoLabel.setFont(font);
        consultInfoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        consultInfoLabel.setText(I18nClient.getDM().getKey("ConsultInfo"));

        servantIdField.setFont(font);
        servantIdField.setEditable(false);

        customerIdField.setFont(font);
        customerIdField.setEditable(false);

        consultTypeCombo.setFont(font);
        // A non-editable combo only stops typed values; the dropdown still opens, but showSession
        // puts just one item in it.
        consultTypeCombo.setEditable(false);

        startTimeField.setFont(font);
        startTimeField.setEditable(false);

        endTimeField.setFont(font);
        endTimeField.setEditable(false);

        durationField.setFont(font);
        durationField.setEditable(false);

        pricePerMinuteField.setFont(font);
        pricePerMinuteField.setEditable(false);

        sessionIdField.setFont(font);
        sessionIdField.setEditable(false);

        chargeField.setFont(font);
        chargeField.setEditable(false);

        minuteLabel.setFont(font);
        minuteLabel.setText(I18nClient.getDM().getKey("Minute"));

        serverCurrencyUnitLabel.setFont(font);
        serverCurrencyUnitLabel.setText(I18nClient.getDM().getKey(
                "ServerCurrencyUnit"));

        priceUnitLabel.setFont(font);
        priceUnitLabel.setText(I18nClient.getDM().getKey("PriceUnit"));

        closeButton.setFont(font);
        closeButton.setText(I18nClient.getDM().getKey("Close"));
        closeButton.addActionListener(new ActiveConsultCloseListener(this));

        // pack in the constructor sizes the dialog around this 562 by 514 panel.
        backgroundPanel.setPreferredSize(new Dimension(562, 514));
        prevButton.setFont(font);
        prevButton.setHorizontalTextPosition(SwingConstants.CENTER);
        prevButton.setText(I18nClient.getDM().getKey("Prev"));
        // PreviousButtonListener calls showPrevious on this dialog when the button is pressed.
        prevButton.addActionListener(new PreviousButtonListener(this));
        nextButton.setFont(font);
        nextButton.setText(I18nClient.getDM().getKey("Next"));
        nextButton.addActionListener(new NextButtonListener(this));
        pageLabel.setFont(font);
        pageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder until showSession writes the real position.
        pageLabel.setText("1/1");
        // Because the dialog is modal, setVisible(true) blocks the caller until the dialog closes.
        setModal(true);
        setResizable(false);
        setTitle(I18nClient.getDM().getKey("CurrentActiveConsultInfo"));

        exchangeRateLabel.setFont(font);
        exchangeRateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        exchangeRateLabel.setText(I18nClient.getDM().getKey("ExchangeRate"));
        // The fields set up from here get a fixed grey background instead of the shared font.
        exchangeRateField.setBackground(new Color(212, 208, 200));
        exchangeRateField.setEditable(false);
        exchangeRateField.setText("");
        servantCurrencyField.setBackground(new Color(212, 208, 200));
        servantCurrencyField.setEditable(false);
        servantCurrencyField.setText("");
        customerCurrencyField.setBackground(new Color(212, 208, 200));
        customerCurrencyField.setEditable(false);
        customerCurrencyField.setText("");
        consulterCurrencyField.setBackground(new Color(212, 208, 200));
        consulterCurrencyField.setEditable(false);
        consulterCurrencyField.setText("");
        consulterCurrencyUnitLabel.setFont(font);
        consulterCurrencyUnitLabel.setText(I18nClient.getDM().getKey(
                "ConsulterCurrencyUnit"));

        // XYConstraints take x, y, width and height in pixels relative to the parent; -1 for width
        // or height keeps the component's preferred size.
        getContentPane().add(backgroundPanel);
        backgroundPanel.add(infoPanel, new XYConstraints(23, 34, 512, 409));
        backgroundPanel.add(titleLabel, new XYConstraints(23, 17, 213, -1));
        backgroundPanel.add(prevButton, new XYConstraints(207, 455, 84, -1));
        backgroundPanel.add(pageLabel, new XYConstraints(294, 460, 34, -1));
        backgroundPanel.add(nextButton, new XYConstraints(331, 455, 84, -1));
        backgroundPanel.add(closeButton, new XYConstraints(472, 455, -1, -1));
        // Positions inside infoPanel are relative to its own top-left corner, not to the dialog.
        infoPanel.add(sessionIdField, new XYConstraints(224, 18, 124, -1));
        infoPanel.add(servantLabel, new XYConstraints(31, 55, 180, -1));
        infoPanel.add(servantIdField, new XYConstraints(224, 52, 124, 22));
        infoPanel
                .add(servantCurrencyField, new XYConstraints(351, 52, 56, -1));
        infoPanel.add(pricePerMinuteLabel, new XYConstraints(31, 90, 180, -1));
        infoPanel
                .add(pricePerMinuteField, new XYConstraints(224, 87, 88, 22));
        infoPanel.add(priceUnitLabel, new XYConstraints(315, 89, 54, -1));
        infoPanel.add(consulterLabel, new XYConstraints(31, 124, 180, -1));
        infoPanel.add(customerIdField, new XYConstraints(224, 121, 124, 22));
        infoPanel.add(customerCurrencyField, new XYConstraints(351, 121, 56,
                -1));
        infoPanel.add(consultTypeLabel, new XYConstraints(31, 159, 180, -1));
        infoPanel.add(consultTypeCombo, new XYConstraints(224, 156, 124, 22));
        infoPanel.add(startTimeLabel, new XYConstraints(31, 193, 180, -1));
        infoPanel.add(startTimeField, new XYConstraints(224, 190, 176, 22));
        infoPanel.add(finishTimeLabel, new XYConstraints(31, 227, 180, -1));
        infoPanel.add(endTimeField, new XYConstraints(224, 224, 175, 22));
        infoPanel.add(durationLabel, new XYConstraints(31, 262, 180, -1));
        infoPanel.add(durationField, new XYConstraints(224, 259, 87, 22));
        infoPanel.add(minuteLabel, new XYConstraints(316, 259, -1, -1));
        infoPanel.add(consultInfoLabel, new XYConstraints(31, 296, 180, -1));
        infoPanel.add(chargeField, new XYConstraints(224, 293, 89, 22));
        infoPanel.add(serverCurrencyUnitLabel, new XYConstraints(325, 295,
                159, -1));
        infoPanel.add(consulterCurrencyField, new XYConstraints(224, 328, 91,
                -1));
        infoPanel.add(consulterCurrencyUnitLabel, new XYConstraints(325, 328,
                166, 22));
        infoPanel.add(exchangeRateLabel, new XYConstraints(31, 363, 180, 22));
        infoPanel.add(exchangeRateField, new XYConstraints(224, 362, 124, -1));
        infoPanel
                .add(consultNumberLabel, new XYConstraints(8, 21, 203, -1));
        // Pressing Enter anywhere in the dialog activates Close.
        this.getRootPane().setDefaultButton(closeButton);
    }

    /**
     * Releases the dialog's window; with DISPOSE_ON_CLOSE set, the title-bar close does the same.
     */
    public void onClose(ActionEvent e) {
        dispose();
    }

    /**
     * Moves to the following session and clamps at the last one: with three sessions at index 2,
     * the index goes to 3, falls back to 2, and the same session is redrawn.
     */
    public void showNext(ActionEvent e) {
        if (sessions == null || sessions.length == 0) {
            return;
        }
        currentIndex++;
        if (currentIndex == sessions.length) {
            currentIndex--;
        }
        showSession();
    }

    /**
     * Mirror of showNext: at index 0 the index goes to -1 and is restored to 0, so the first
     * session stays on screen.
     */
    public void showPrevious(ActionEvent e) {
        if (sessions == null || sessions.length == 0) {
            return;
        }
        currentIndex--;
        if (currentIndex == -1) {
            currentIndex++;
        }
        showSession();
    }
}
