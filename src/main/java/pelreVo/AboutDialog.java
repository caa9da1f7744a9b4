package pelreVo;

import i18n.I18nClient;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import whiteBoard.BackgroundImagePanel;

public class AboutDialog extends JDialog implements ActionListener {

    JPanel backgroundPanel = new BackgroundImagePanel(
            "bgimages/background0.png");

    JPanel centerPanel = new JPanel();

    JPanel buttonPanel = new JPanel();

    JPanel infoPanel = new JPanel();

    JButton closeButton = new JButton();

    JLabel productLabel = new JLabel();

    JLabel copyrightLabel = new JLabel();

    JLabel companyLabel = new JLabel();

    ImageIcon logoIcon = new ImageIcon();

    BorderLayout mainLayout = new BorderLayout();

    BorderLayout centerLayout = new BorderLayout();

    GridLayout infoLayout = new GridLayout();

    String titleText = "";

    String versionText = "1.0";

    String copyrightText = "Copyright (c) 2004-2005";

    String noteText = "";

    JLabel corporationLabel = new JLabel();

    JLabel logoLabel = new JLabel();

    public AboutDialog(Frame parent) {
        super(parent);
        // Enabling window events makes processWindowEvent below receive WINDOW_CLOSING even though
        // no WindowListener is added.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    AboutDialog() {
        this(null);
    }

    private void initComponents() throws Exception {

        Font f = I18nClient.getDM().getFont();
        String path0 = System.getProperty("user.dir");
        // The logo is read from inside the named jar in the working directory given by user.dir,
        // so it only shows when the program is started from the folder that holds that jar.
        String path = "jar:file:" + path0 + "/eerayQuanoTecBase.jar!/pelreVo/images/eazibo.png";
        logoIcon = new ImageIcon(new URL(path));
        setTitle(I18nClient.getDM().getKey("About"));
        backgroundPanel.setLayout(mainLayout);
        centerPanel.setLayout(centerLayout);
        centerPanel.setOpaque(false);
        // Four rows by one column, one row for each of the four labels added to infoPanel below.
        infoLayout.setRows(4);
        infoLayout.setColumns(1);
        productLabel.setFont(f);
        // edition code checks: this build is "P"
        if ("P".equals("S")) {
            productLabel.setText(I18nClient.getDM().getKey("Eerayeazibo")
                    + "-"
                    + I18nClient.getDM().getKey("StandardEdition")
                    + EerayDM.fullVersion);
        } else if ("P".equals("P")) {
            // The label text is the localized product name, a hyphen, the localized edition name,
            // then EerayDM.fullVersion appended with no separator.
            productLabel.setText(I18nClient.getDM().getKey("Eerayeazibo")
                    + "-"
                    + I18nClient.getDM().getKey("ProfessionalEdition")
                    + EerayDM.fullVersion);
        } else if ("P".equals("E")) {
            productLabel.setText(I18nClient.getDM().getKey("Eerayeazibo")
                    + "-"
                    + I18nClient.getDM().getKey("EnterpriseEdition")
                    + EerayDM.fullVersion);
        }
        copyrightLabel.setFont(f);
        copyrightLabel.setText("Copyright (c) 2004-2006");
        companyLabel.setFont(f);
        companyLabel.setToolTipText("");
        companyLabel.setText(I18nClient.getDM().getKey("BeijingEerayCompany"));
        infoPanel.setLayout(infoLayout);
        infoPanel.setOpaque(false);
        infoPanel.setFont(f);
        // Empty insets of 10 top, 60 left, 10 bottom and 10 right push the text lines away from
        // the logo column.
        infoPanel.setBorder(BorderFactory
                .createEmptyBorder(10, 60, 10, 10));
        closeButton.setFont(f);
        closeButton.setText(I18nClient.getDM().getKey("Close"));
        closeButton.addActionListener(this);
        backgroundPanel.setPreferredSize(new Dimension(500, 350));
        corporationLabel.setFont(f);
        corporationLabel.setText(I18nClient.getDM().getKey(
                "EerayCorporation"));
        logoLabel.setIcon(logoIcon);
        // Everything else is nested inside backgroundPanel. The buttons go in its south region,
        // and centerPanel, with the logo to the west and the text grid in the centre, goes in its
        // centre region.
        getContentPane().add(backgroundPanel, null);
        infoPanel.add(productLabel, null);
        infoPanel.add(copyrightLabel, null);
        infoPanel.add(companyLabel, null);
        infoPanel.add(corporationLabel);
        centerPanel.add(infoPanel, BorderLayout.CENTER);
        buttonPanel.setOpaque(false);
        buttonPanel.add(closeButton, null);
        backgroundPanel.add(buttonPanel, BorderLayout.SOUTH);
        centerPanel.add(logoLabel, BorderLayout.WEST);
        backgroundPanel.add(centerPanel, BorderLayout.CENTER);
        setResizable(true);
        // Pressing Enter in the dialog fires closeButton and so closes it.
        this.getRootPane().setDefaultButton(closeButton);
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            // Disposal happens before the event is handed to super, so the normal window-event
            // dispatch still runs afterwards.
            closeDialog();
        }
        super.processWindowEvent(e);
    }

    void closeDialog() {
        dispose();
    }

    // Close the dialog on a button event
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == closeButton) {
            closeDialog();
        }
    }
}
