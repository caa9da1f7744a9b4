/*
 * Shows the figures of one finished consult session, taken from a SessionhistoryDto, in read-only
 * fields, and asks the user to rate it with five radio buttons. The constructor builds and places
 * every component in jbInit, then fillFields copies the DTO values in, then pack sizes the dialog.
 * The OK button reaches submitEvaluation through ConfirmButtonListener. submitEvaluation turns the
 * chosen button into a score from 1 to 5, sends it with the session ID to the remote session
 * service and disposes the dialog.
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
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import pelreVo.ServiceStubRegistry;

public class ConsultInfoDialog extends JDialog {
  /**
   * Source of every displayed value and of the session ID sent with the rating; fillFields and
   * submitEvaluation both read it without a null check.
   */
  SessionhistoryDto sessionHistory;
  /**
   * Root panel for all content, placed with absolute XYLayout coordinates set in jbInit.
   */
  JPanel backgroundPanel = new
      whiteBoard.BackgroundImagePanel("bgimages/background0.png");
  XYLayout contentLayout = new XYLayout();
  JLabel startTimeLabel = new JLabel();
  JLabel finishTimeLabel = new JLabel();
  JLabel durationLabel = new JLabel();
  JLabel priceLabel = new JLabel();
  JLabel feeLabel = new JLabel();
  JLabel exchangeRateLabel = new JLabel();
  JPanel detailPanel = new JPanel();
  XYLayout detailLayout = new XYLayout();
  JTextField startTimeField = new JTextField();
  JTextField finishTimeField = new JTextField();
  JTextField durationField = new JTextField();
  JTextField chargeField = new JTextField();
  JTextField pricePerMinuteField = new JTextField();
  JTextField exchangeRateField = new JTextField();
  JLabel customerCurrencyLabel = new JLabel();
  JLabel servantCurrencyLabel = new JLabel();
  JLabel consultInfoLabel = new JLabel();
  JButton okButton = new JButton();
  JLabel minuteLabel = new JLabel();
  JLabel consultNumberLabel = new JLabel();
  JTextField sessionIdField = new JTextField();
  JLabel evaluationLabel = new JLabel();
  JPanel evaluationPanel = new JPanel();
  JRadioButton verySatisfiedButton = new JRadioButton();
  JRadioButton satisfiedButton = new JRadioButton();
  JRadioButton commonButton = new JRadioButton();
  JRadioButton unsatisfiedButton = new JRadioButton();
  JRadioButton veryUnsatisfiedButton = new JRadioButton();
  XYLayout evaluationLayout = new XYLayout();
  /**
   * Keeps at most one rating button selected; because jbInit preselects commonButton, exactly one
   * is selected when the dialog opens.
   */
  ButtonGroup evaluationGroup = new ButtonGroup();

  /**
   * Any exception while building is printed and swallowed, so the caller can get a partly filled
   * dialog back; the title given to super is replaced in jbInit.
   */
  public ConsultInfoDialog(QuanoTec frame, SessionhistoryDto sessionHistory) {
    super(frame, I18nClient.getDM().getKey("DisplayConsultInfo"), true);
    this.sessionHistory = sessionHistory;
    try {
      // Closing from the window frame disposes the dialog without calling submitEvaluation, so no
      // rating is sent on that path.
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      jbInit();
      // Must run after jbInit, which puts placeholder "Currency" text on both currency labels;
      // fillFields overwrites that text with the real currency names.
      fillFields();
      // Sizes the dialog from the background panel's preferred size of 648 by 337 set in jbInit.
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Converts each DTO value to display text. Start and end times go through new Date(long), so
   * they are read as epoch milliseconds. IDs, duration and price are shown as their default number
   * text.
   */
  void fillFields() {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    startTimeField.setText(sdf.format(new Date(sessionHistory.getStartTime())));
    finishTimeField.setText(sdf.format(new Date(sessionHistory.getEndTime())));
    sessionIdField.setText(sessionHistory.getSessionID() + "");
    durationField.setText(sessionHistory.getDuration() + "");
    pricePerMinuteField.setText(sessionHistory.getPricePerMinute() + "");
    // Up to four fraction digits with trailing zeros dropped and no grouping; for example 1.234567
    // shows as 1.2346 and 6.5 as 6.5.
    DecimalFormat df = new DecimalFormat("###.####");
    exchangeRateField.setText(df.format(sessionHistory.getExchangeRate()));
    // Up to two fraction digits; for example 12.3456 shows as 12.35 and 20.0 as 20.
    DecimalFormat df2 = new DecimalFormat("###.##");
    chargeField.setText(df2.format(sessionHistory.getCharge()));
    // The customer currency label sits beside the charge field, and the servant currency label
    // beside the price-per-minute field, so each amount is shown with its own currency.
    customerCurrencyLabel.setText(EerayConstants.strCurrency(sessionHistory.
        getCustomerCurrency()));
    servantCurrencyLabel.setText(EerayConstants.strCurrency(sessionHistory.
        getServantCurrency()));
  }

  /**
   * Sets fonts, texts and sizes, then adds each component at fixed pixel positions. Each
   * XYConstraints gives x, y, width and height, and -1 leaves that size to the component's
   * preferred size. All texts come from I18nClient keys, so changing a key name changes what is
   * shown.
   */
  private void jbInit() throws Exception {
    Font df = I18nClient.getDM().getFont();
    backgroundPanel.setLayout(contentLayout);
    startTimeLabel.setFont(df);
    startTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    startTimeLabel.setText(I18nClient.getDM().getKey("StartTime"));
    finishTimeLabel.setFont(df);
    finishTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    finishTimeLabel.setText(I18nClient.getDM().getKey("FinishTime"));
    durationLabel.setFont(df);
    durationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    durationLabel.setText(I18nClient.getDM().getKey("Duration"));
    priceLabel.setFont(df);
    priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    priceLabel.setText(I18nClient.getDM().getKey("ConsultPrice"));
    // This title replaces the one passed to super in the constructor.
    this.setModal(true);
    this.setResizable(false);
    this.setTitle(I18nClient.getDM().getKey("CurrentConsultInfo"));
    feeLabel.setFont(df);
    feeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    feeLabel.setText(I18nClient.getDM().getKey("ConsultFee"));
    exchangeRateLabel.setFont(df);
    exchangeRateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    exchangeRateLabel.setText(I18nClient.getDM().getKey("ExchangeRate"));
    detailPanel.setBorder(BorderFactory.createEtchedBorder());
    detailPanel.setOpaque(false);
    detailPanel.setLayout(detailLayout);
    startTimeField.setFont(df);
    // All value fields are set non-editable, so the dialog only displays what the DTO holds.
    startTimeField.setEditable(false);
    finishTimeField.setFont(df);
    finishTimeField.setEditable(false);
    durationField.setFont(df);
    durationField.setPreferredSize(new Dimension(65, 24));
    durationField.setEditable(false);
    chargeField.setFont(df);
    chargeField.setPreferredSize(new Dimension(65, 24));
    chargeField.setEditable(false);
    pricePerMinuteField.setFont(df);
    pricePerMinuteField.setPreferredSize(new Dimension(65, 24));
    pricePerMinuteField.setEditable(false);
    exchangeRateField.setFont(df);
    exchangeRateField.setPreferredSize(new Dimension(65, 24));
    exchangeRateField.setEditable(false);
    customerCurrencyLabel.setFont(df);
    customerCurrencyLabel.setPreferredSize(new Dimension(50, 18));
    // Placeholder text only; fillFields replaces it on both currency labels.
    customerCurrencyLabel.setText(I18nClient.getDM().getKey("Currency"));
    servantCurrencyLabel.setFont(df);
    servantCurrencyLabel.setPreferredSize(new Dimension(50, 18));
    servantCurrencyLabel.setText(I18nClient.getDM().getKey("Currency"));
    consultInfoLabel.setFont(df);
    consultInfoLabel.setText(I18nClient.getDM().getKey("ConsultInfo"));
    okButton.setFont(df);
    okButton.setMargin(new Insets(2, 2, 2, 2));
    okButton.setText(I18nClient.getDM().getKey("Ok"));
    // OK is the only control wired to submitEvaluation.
    okButton.addActionListener(new ConfirmButtonListener(this));
    backgroundPanel.setPreferredSize(new Dimension(648, 337));
    minuteLabel.setFont(df);
    minuteLabel.setPreferredSize(new Dimension(50, 18));
    minuteLabel.setText(I18nClient.getDM().getKey("Minute"));
    consultNumberLabel.setFont(df);
    consultNumberLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    consultNumberLabel.setText(I18nClient.getDM().getKey("ConsultNumber"));
    sessionIdField.setFont(df);
    sessionIdField.setEditable(false);
    evaluationLabel.setFont(df);
    evaluationLabel.setText(I18nClient.getDM().getKey("RequestEvaluation"));
    evaluationPanel.setBorder(BorderFactory.createEtchedBorder());
    evaluationPanel.setOpaque(false);
    evaluationPanel.setLayout(evaluationLayout);
    verySatisfiedButton.setFont(df);
    verySatisfiedButton.setPreferredSize(new Dimension(60, 27));
    verySatisfiedButton.setHorizontalAlignment(SwingConstants.LEFT);
    verySatisfiedButton.setIcon(null);
    verySatisfiedButton.setText(I18nClient.getDM().getKey("VerySatisfacation"));
    satisfiedButton.setFont(df);
    satisfiedButton.setHorizontalAlignment(SwingConstants.LEFT);
    satisfiedButton.setText(I18nClient.getDM().getKey("Satisfaction"));
    commonButton.setFont(df);
    commonButton.setHorizontalAlignment(SwingConstants.LEFT);
    // Default choice; if the user never touches the buttons, submitEvaluation sends 3.
    commonButton.setSelected(true);
    commonButton.setText(I18nClient.getDM().getKey("Common"));
    unsatisfiedButton.setFont(df);
    unsatisfiedButton.setHorizontalAlignment(SwingConstants.LEFT);
    unsatisfiedButton.setText(I18nClient.getDM().getKey("NotSatisfacatio"));
    veryUnsatisfiedButton.setFont(df);
    veryUnsatisfiedButton.setHorizontalAlignment(SwingConstants.LEFT);
    veryUnsatisfiedButton.setText(I18nClient.getDM().getKey(
        "VeryNotSatisfacation"));
    getContentPane().add(backgroundPanel, BorderLayout.CENTER);
    // Detail rows sit 37 pixels apart (y of 8, 45, 82, 119, 156, 193, 230), with labels at x 10
    // and value fields at x 149.
    detailPanel.add(sessionIdField, new XYConstraints(149, 8, 153, -1));
    backgroundPanel.add(evaluationLabel, new XYConstraints(398, 36, -1, -1));
    backgroundPanel.add(evaluationPanel, new XYConstraints(398, 67, 227, 170));
    // Each rating button must be in this group, or two could be selected at once and
    // submitEvaluation would keep the last match.
    evaluationGroup.add(verySatisfiedButton);
    evaluationGroup.add(satisfiedButton);
    evaluationGroup.add(commonButton);
    evaluationGroup.add(unsatisfiedButton);
    evaluationGroup.add(veryUnsatisfiedButton);
    backgroundPanel.add(detailPanel, new XYConstraints(21, 38, 355, 268));
    detailPanel.add(chargeField, new XYConstraints(149, 230, 101, 22));
    detailPanel.add(startTimeField, new XYConstraints(149, 45, 153, 22));
    detailPanel.add(finishTimeField, new XYConstraints(149, 82, 153, 22));
    detailPanel.add(durationField, new XYConstraints(149, 119, 101, 22));
    detailPanel.add(pricePerMinuteField, new XYConstraints(149, 156, 101, 22));
    detailPanel.add(exchangeRateField, new XYConstraints(149, 193, 101, 22));
    detailPanel.add(minuteLabel, new XYConstraints(252, 122, 83, -1));
    detailPanel.add(servantCurrencyLabel, new XYConstraints(252, 158, 83, -1));
    detailPanel.add(customerCurrencyLabel, new XYConstraints(252, 233, 83, -1));
    detailPanel.add(consultNumberLabel, new XYConstraints(10, 11, 134, -1));
    detailPanel.add(startTimeLabel, new XYConstraints(10, 48, 134, 18));
    detailPanel.add(finishTimeLabel, new XYConstraints(10, 84, 134, 18));
    detailPanel.add(durationLabel, new XYConstraints(10, 121, 134, 18));
    detailPanel.add(priceLabel, new XYConstraints(10, 157, 134, 18));
    detailPanel.add(exchangeRateLabel, new XYConstraints(10, 194, 134, 18));
    detailPanel.add(feeLabel, new XYConstraints(10, 230, 134, 18));
    backgroundPanel.add(consultInfoLabel, new XYConstraints(22, 18, 255, -1));
    backgroundPanel.add(okButton, new XYConstraints(466, 263, 89, -1));
    // Rating buttons are stacked 32 pixels apart, from y 6 down to y 134.
    evaluationPanel.add(verySatisfiedButton, new XYConstraints(50, 6, 140, -1));
    evaluationPanel.add(satisfiedButton, new XYConstraints(50, 38, 140, -1));
    evaluationPanel.add(commonButton, new XYConstraints(50, 70, 140, -1));
    evaluationPanel.add(unsatisfiedButton, new XYConstraints(50, 102, 140, -1));
    evaluationPanel.add(veryUnsatisfiedButton,
                        new XYConstraints(50, 134, 140, -1));
  }

  /**
   * Starts from 3 and overwrites the score for each selected button, checked from highest to
   * lowest. Since the group allows only one selection, at most one check matches; for example,
   * with satisfiedButton selected the score is 4. A RemoteException is printed and shown to the
   * user through showException. Any other exception leaves the method before dispose.
   */
  public void submitEvaluation(ActionEvent e) {
    int evaluation = 3;
    if (verySatisfiedButton.isSelected()) {
      evaluation = 5;
    }
    if (satisfiedButton.isSelected()) {
      evaluation = 4;
    }
    if (commonButton.isSelected()) {
      evaluation = 3;
    }
    if (unsatisfiedButton.isSelected()) {
      evaluation = 2;
    }
    if (veryUnsatisfiedButton.isSelected()) {
      evaluation = 1;
    }
    try
    {
      ServiceStubRegistry.getInstance().getSessionManage2().evaluate(sessionHistory.getSessionID(),evaluation);
    }
    catch (RemoteException ex)
    {
      ex.printStackTrace();
      I18nClient.getDM().showException(this,ex,"Error");
    }
    // Runs after success and after a RemoteException alike, so the dialog closes either way and
    // the rating is not retried.
    this.dispose();
  }

}
