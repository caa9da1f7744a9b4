/*
 * Modal dialog that edits a ConsultTimeSettings. The constructor builds the absolutely positioned
 * controls, copies the passed settings into them and packs; errors there are only printed. Confirm
 * builds a fresh settings object from the spinner, the check box and the hang-up radio, and stores
 * it in the settings field. The caller's original object is left untouched, so a caller must read
 * that field after the dialog closes. Cancel only disposes, so the field still holds the object
 * that was passed in.
 */
package quanoTec;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import whiteBoard.BackgroundImagePanel;

public class ConsultTimeDialog extends JDialog {
    ConsultTimeSettings settings;
    SpinnerNumberModel durationModel;
    JPanel contentPanel = new BackgroundImagePanel("bgimages/background0.png");
    XYLayout contentLayout = new XYLayout();
    JLabel durationLabel = new JLabel();
    JCheckBox alarmBeforeCheck = new JCheckBox();
    JLabel alertRingLabel = new JLabel();
    JComboBox alertCombo = new JComboBox();
    JButton listenButton = new JButton();
    JRadioButton hangUpRadio = new JRadioButton();
    JRadioButton ignoreRadio = new JRadioButton();
    ButtonGroup timeupGroup = new ButtonGroup();
    JButton confirmButton = new JButton();
    JButton cancelButton = new JButton();
    JPanel timePanel = new JPanel();
    XYLayout timeLayout = new XYLayout();
    JLabel promptLabel = new JLabel();
    JLabel minuteLabel = new JLabel();
    JSpinner durationSpinner = new JSpinner();
    JPanel alertPanel = new JPanel();
    XYLayout alertLayout = new XYLayout();

    public ConsultTimeDialog(QuanoTec board,ConsultTimeSettings settings) {
        // Modal, so showing the dialog blocks the caller until onConfirm or onCancel disposes it.
        super(board, "", true);
        this.settings = settings;
        try {
            buildLayout();
            loadSettings();
            pack();
        }
        catch(Exception e) {
            e.printStackTrace(System.err);
        }
    }

    void loadSettings(){
        // Minutes from 10 to 2880 (48 hours) in steps of 5, starting at 60. setValue does no
        // bounds check, so a stored value outside that range is shown as it is.
        durationModel = new SpinnerNumberModel(60,10,2880,5);
        durationSpinner.setModel(durationModel);
        durationModel.setValue(new Integer(settings.durationMinutes));
        alarmBeforeCheck.setSelected(settings.alarmBeforeSchedule);
        // Both radios are set so that the group's single selection matches hangUpOnTimeout,
        // overriding the ignore default chosen in buildLayout.
        hangUpRadio.setSelected(settings.hangUpOnTimeout);
        ignoreRadio.setSelected(!settings.hangUpOnTimeout);
    }

    private void buildLayout() throws Exception {
        // Every caption is looked up by key in I18nClient and every control takes its font, so no
        // shown text is hard-coded here.
        Font dlgFont = I18nClient.getDM().getFont();
        contentPanel.setLayout(contentLayout);
        this.setResizable(false);
        this.setTitle(I18nClient.getDM().getKey("SetConsultTime"));
        durationLabel.setFont(dlgFont);
        durationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        durationLabel.setText(I18nClient.getDM().getKey("Duration"));
        alarmBeforeCheck.setFont(dlgFont);
        alarmBeforeCheck.setText(I18nClient.getDM().getKey("AlermBeforeSchedule"));
        alertRingLabel.setFont(dlgFont);
        alertRingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        alertRingLabel.setText(I18nClient.getDM().getKey("AlertRing"));
        listenButton.setFont(dlgFont);
        listenButton.setMargin(new Insets(0, 0, 0, 0));
        listenButton.setText(I18nClient.getDM().getKey("Listening"));
        hangUpRadio.setFont(dlgFont);
        hangUpRadio.setText(I18nClient.getDM().getKey("TimeupHangUp"));
        ignoreRadio.setFont(dlgFont);
        // Default choice until loadSettings, which runs after buildLayout, sets the radios from
        // the settings.
        ignoreRadio.setSelected(true);
        ignoreRadio.setText(I18nClient.getDM().getKey("TimeupIgnore"));
        confirmButton.setFont(dlgFont);
        confirmButton.setText(I18nClient.getDM().getKey("Confirm"));
        confirmButton.addActionListener(new ConfirmListener(this));
        cancelButton.setFont(dlgFont);
        cancelButton.setText(I18nClient.getDM().getKey("Cancel"));
        cancelButton.addActionListener(new ConsultTimeCancelListener(this));
        timePanel.setBorder(BorderFactory.createEtchedBorder());
        timePanel.setOpaque(false);
        timePanel.setLayout(timeLayout);
        contentPanel.setMinimumSize(new Dimension(572, 250));
        contentPanel.setPreferredSize(new Dimension(572, 250));
        promptLabel.setFont(dlgFont);
        promptLabel.setText(I18nClient.getDM().getKey("SetConsultTimePrompt"));
        minuteLabel.setFont(dlgFont);
        minuteLabel.setText(I18nClient.getDM().getKey("Minute"));
        alertPanel.setBorder(BorderFactory.createEtchedBorder());
        alertPanel.setLayout(alertLayout);
        alertPanel.setOpaque(false);
        // Grouping makes the two timeout actions mutually exclusive.
        timeupGroup.add(hangUpRadio);
        timeupGroup.add(ignoreRadio);

        // Constraints are absolute x, y, width and height within each panel; alertPanel sits
        // inside timePanel, which sits inside contentPanel.
        timePanel.add(minuteLabel, new XYConstraints(211, 15, 89, -1));
        timePanel.add(durationLabel, new XYConstraints(12, 14, 124, 20));
        timePanel.add(durationSpinner, new XYConstraints(140, 13, 67, -1));
        contentPanel.add(promptLabel, new XYConstraints(25, 20, 314, -1));
        contentPanel.add(timePanel, new XYConstraints(24, 40, 525, 154));
        timePanel.add(alertPanel, new XYConstraints(287, 38, 217, 82));
        alertPanel.add(listenButton, new XYConstraints(144, 30, 41, 19));
        alertPanel.add(alertRingLabel, new XYConstraints(24, 30, -1, -1));
        alertPanel.add(alertCombo, new XYConstraints(87, 28, 55, -1));
        timePanel.add(ignoreRadio, new XYConstraints(53, 118, 187, -1));
        timePanel.add(alarmBeforeCheck, new XYConstraints(53, 49, 209, 24));
        timePanel.add(hangUpRadio, new XYConstraints(53, 83, 187, -1));
        contentPanel.add(cancelButton, new XYConstraints(295, 205, 75, -1));
        contentPanel.add(confirmButton, new XYConstraints(198, 205, 75, -1));
        // contentPanel carries a fixed 572×250 size, and pack sizes the dialog to fit it.
        getContentPane().add(contentPanel, BorderLayout.SOUTH);
    }

    void onConfirm(ActionEvent e){
        settings = new ConsultTimeSettings();
        // The spinner model was built from ints and given an Integer, so its value casts to
        // Integer.
        settings.durationMinutes = ((Integer)durationSpinner.getValue()).intValue();
        settings.alarmBeforeSchedule = this.alarmBeforeCheck.isSelected();
        settings.hangUpOnTimeout = this.hangUpRadio.isSelected();
        // Disposing ends the modal wait, and the caller then reads the new settings field.
        dispose();
    }
    void onCancel(ActionEvent e){
        //do NOT save anything
        dispose();
    }
}
