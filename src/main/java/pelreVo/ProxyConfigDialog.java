/*
 * Lets the user edit HTTP proxy settings and applies them to the running JVM. The dialog works on
 * one ProxySettings object: loadSettings copies it into the fields, readFields copies the fields
 * back, and savedSettings keeps a separate copy of the opening values for onReset. On Confirm the
 * fields are read, the host and port are checked, the proxy system properties are set or cleared,
 * and saveSettings writes the object to proxy.cfg in the data directory. A successful Confirm,
 * Cancel and the close box all dispose the dialog and, when showMainOnClose is set, open a
 * LoginDialog.
 */
package pelreVo;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import util.Tools;
import whiteBoard.BackgroundImagePanel;

/** 配置代理的对话框 */
public class ProxyConfigDialog extends JDialog {

    /**
     * Uses XYLayout, so each control sits at a fixed pixel position given by its XYConstraints.
     */
    JPanel backgroundPanel = new BackgroundImagePanel("bgimages/bg.jpg");

    XYLayout layout = new XYLayout();

    JLabel hostLabel = new JLabel();

    JLabel portLabel = new JLabel();

    JLabel userLabel = new JLabel();

    JLabel passwordLabel = new JLabel();

    JTextField hostField = new JTextField();

    JTextField portField = new JTextField();

    JTextField userField = new JTextField();

    JPasswordField passwordField = new JPasswordField();

    JButton confirmButton = new JButton();

    JButton resetButton = new JButton();

    JButton cancelButton = new JButton();

    /**
     * Shows and sets settings.isConfigured. When it is unticked, host, port, authentication and
     * Reset are disabled, and Confirm clears the proxy properties.
     */
    JCheckBox useProxyBox = new JCheckBox();

    JLabel infoLabel = new JLabel();

    // ProxySettings 是一个属性结构,大部分代码都是对它进行操作
    // 在 code里,有储存到disk
    ProxySettings settings = new ProxySettings();

    /**
     * onReset restores from this object. After the first constructor alone it is a fresh
     * ProxySettings with whatever values that type starts with.
     */
    ProxySettings savedSettings = new ProxySettings();

    // 决定关闭时是否显示对话框loginDialog
    boolean showMainOnClose = false;

    /**
     * Shows and sets settings.isUseProxy, not isConfigured. It decides whether proxy credentials
     * are set and whether the user and password fields are enabled.
     */
    JCheckBox authBox = new JCheckBox();

    JTextArea noteArea = new JTextArea();

    /**
     * Builds the widgets and sizes the window with pack. Used alone, it leaves settings as a fresh
     * ProxySettings and showMainOnClose false, so closing opens no login dialog.
     */
    public ProxyConfigDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        try {
            this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            initComponents();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 带载入参数的构造函数 参数为结构 ProxySettings 和布尔变量 showMainOnClose 功能：
     * 1.将当前需要显示的内容保存在savedSettings里，然后在需要时reset 2.并将初始值显示在screen上
     */
    public ProxyConfigDialog(boolean showMainOnClose, ProxySettings result) {
        // The owner is a new Frame that is never shown, and the dialog is modeless, so it does not
        // block the caller.
        this(new Frame(), I18nClient.getDM().getKey("ConfigureProxyDialog"), false);
        // savedSettings is a separate copy, so readFields does not change what onReset puts back.
        settings = result;
        savedSettings = copySettings(result);
        this.showMainOnClose = showMainOnClose;
        loadSettings();
    }

    /**
     * Copies all six values field by field. Null in gives null out, in which case onReset leaves
     * the fields unchanged but still updates the enabled states.
     */
    private static ProxySettings copySettings(ProxySettings source) {
        if (source == null) {
            return null;
        }
        ProxySettings copy = new ProxySettings();
        copy.setHost(source.getHost());
        copy.setPort(source.getPort());
        copy.setUsername(source.getUsername());
        copy.setPassword(source.getPassword());
        copy.setUseProxy(source.isUseProxy());
        copy.setConfigured(source.isConfigured());
        return copy;
    }

    private void initComponents() throws Exception {
        layout.preferredLayoutSize(backgroundPanel);
        backgroundPanel.setLayout(layout);
        Font f = I18nClient.getDM().getFont();
        hostLabel.setFont(f);
        hostLabel.setBorder(BorderFactory.createEtchedBorder());
        hostLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        hostLabel.setText(I18nClient.getDM().getKey("ProxyHost"));
        portLabel.setFont(f);
        portLabel.setBorder(BorderFactory.createEtchedBorder());
        portLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        portLabel.setText(I18nClient.getDM().getKey("ProxyPort"));

        userLabel.setFont(f);
        userLabel.setBorder(BorderFactory.createEtchedBorder());
        userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        userLabel.setText(I18nClient.getDM().getKey("ProxyUser"));

        passwordLabel.setFont(f);
        passwordLabel.setBorder(BorderFactory.createEtchedBorder());
        passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        passwordLabel.setText(I18nClient.getDM().getKey("ProxyPssword"));

        confirmButton.setFont(f);
        confirmButton.setOpaque(false);
        confirmButton.setText(I18nClient.getDM().getKey("Confirm"));

        confirmButton.addActionListener(new ProxyDialogListener(this));

        resetButton.setFont(f);
        resetButton.setOpaque(false);
        resetButton.setText(I18nClient.getDM().getKey("Reset"));
        resetButton.addActionListener(new ProxyResetForwarder(this));

        cancelButton.setFont(f);
        cancelButton.setOpaque(false);
        cancelButton.setText(I18nClient.getDM().getKey("Cancel"));
        cancelButton.addActionListener(new ProxyCancelForwarder(this));

        useProxyBox.setFont(f);
        useProxyBox.setOpaque(false);
        useProxyBox.setText(I18nClient.getDM().getKey("UseProxy"));
        useProxyBox.addChangeListener(new UseProxyChangeForwarder(this));

        infoLabel.setFont(f);
        infoLabel.setBorder(null);
        infoLabel.setText(I18nClient.getDM().getKey("ProxyPara"));

        addWindowListener(new ProxyDialogWindowAdapter(this));
        authBox.setFont(f);
        authBox.setOpaque(false);
        authBox.setText(I18nClient.getDM().getKey("Needauthentication"));
        authBox.addChangeListener(new ProxyAuthChangeForwarder(this));

        noteArea.setBorder(BorderFactory.createEtchedBorder());
        noteArea.setOpaque(false);
        noteArea.setEditable(false);
        noteArea.setSelectedTextColor(Color.white);
        noteArea.setText(I18nClient.getDM().getKey("WhenYouUseProxy"));
        noteArea.setLineWrap(true);

        // 按单词边界换行
        noteArea.setWrapStyleWord(true);

        this.getContentPane().add(backgroundPanel, BorderLayout.WEST);
        // Inside this 450x350 panel, the XYConstraints below give each control its x, y, width and
        // height in pixels.
        backgroundPanel.setPreferredSize(new Dimension(450, 350));
        backgroundPanel.add(hostField, new XYConstraints(287, 64, 126, 25));
        backgroundPanel.add(infoLabel, new XYConstraints(158, 27, 253, 32));
        backgroundPanel.add(useProxyBox, new XYConstraints(31, 30, -1, -1));
        backgroundPanel.add(hostLabel, new XYConstraints(158, 62, 127, 29));
        backgroundPanel.add(portLabel, new XYConstraints(158, 104, 127, 29));
        backgroundPanel.add(userLabel, new XYConstraints(158, 175, 127, 29));
        backgroundPanel.add(passwordLabel, new XYConstraints(158, 217, 127, 29));
        backgroundPanel.add(portField, new XYConstraints(287, 106, 126, 25));
        backgroundPanel.add(userField, new XYConstraints(287, 177, 126, 25));
        backgroundPanel.add(passwordField, new XYConstraints(287, 219, 126, 25));
        backgroundPanel.add(authBox, new XYConstraints(165, 141, 220, -1));
        backgroundPanel.add(noteArea, new XYConstraints(33, 62, -1, 185));
        backgroundPanel.add(confirmButton, new XYConstraints(113, 281, -1, -1));
        backgroundPanel.add(resetButton, new XYConstraints(203, 281, -1, -1));
        backgroundPanel.add(cancelButton, new XYConstraints(293, 281, -1, -1));

        // Every insert or removal in the port field runs validatePort. Each keystroke that leaves
        // a non-digit or an out-of-range number pops up a warning at once, and so does setText in
        // loadSettings and onReset.
        portField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent dEvent) {
                validatePort();
            }

            public void removeUpdate(DocumentEvent dEvent) {
                validatePort();
            }

            public void changedUpdate(DocumentEvent dEvent) {
                validatePort();
            }
        });

    }

    /* -- Load/Save Settings -- */

    /** Shows the given proxy settings in the input fields. */
    void loadSettings() {
        if (settings != null) {
            hostField.setText(settings.getHost());
            String port = settings.getPort();
            if (port != null && port.length() > 0) {
                portField.setText(settings.getPort());
            } else {
                portField.setText("80");
            }
            userField.setText(settings.getUsername());
            passwordField.setText(settings.getPassword());
            // authBox shows settings.isUseProxy and useProxyBox shows settings.isConfigured;
            // readFields writes them back the same way.
            authBox.setSelected(settings.isUseProxy());
            useProxyBox.setSelected(settings.isConfigured());
        }
        // This is called after both boxes are set, because their change listeners may have enabled
        // fields in between. It settles the final enabled state from useProxyBox and authBox
        // together.
        updateEnabledState();
    }

    /* ActionListener */

    public void onConfirm(ActionEvent event) {
        // Order matters: the fields are copied into settings, then checked and applied, and only
        // then written to disk.
        this.readFields();
        // Because of the && order, applyProxy and its warning boxes run only when the proxy box is
        // ticked. If applyProxy fails, nothing is saved and the dialog stays open behind the
        // warning.
        if (useProxyBox.isSelected() && applyProxy()) {
            this.saveSettings();
            this.dispose();
            if (showMainOnClose) {
                LoginDialog ld = new LoginDialog();
                ld.toFront();
                Tools.center(ld);
                ld.setVisible(true);
            }

        } else if (!useProxyBox.isSelected()) {
            // With no proxy the settings are still saved, and the four JVM-wide proxy and
            // credential properties are removed, so a proxy set by an earlier Confirm no longer
            // applies.
            this.saveSettings();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("jxta.proxy.user");
            System.clearProperty("jxta.proxy.password");
            this.dispose();
            if (showMainOnClose) {
                LoginDialog ld = new LoginDialog();
                ld.toFront();
                Tools.center(ld);
                ld.setVisible(true);
            }
        }
    }

    void saveSettings() {

        File file;
        FileOutputStream ofile;
        ObjectOutputStream ostream;
        // getDataDir is used as a plain prefix, so it must end with a path separator for the file
        // to land inside the data directory.
        String proxyFile = EerayDM.getDM().getDataDir() + "proxy.cfg";
        // Failures while creating or writing the file are caught and dropped at the end, so
        // onConfirm closes the dialog either way.
        try {
            file = new File(proxyFile);
            if (!file.exists()) {
                file.createNewFile();
            }
            // the proxy password is for this user alone
            file.setReadable(false, false);
            // Order matters. The first call removes read permission for everyone and the second
            // gives it back to the owner only; swapped, the file would end up unreadable by all.
            file.setReadable(true, true);
            ofile = new FileOutputStream(file);
            try {
            // The record layout is fixed: four writeUTF strings (host, port, user name, password),
            // then two booleans (isUseProxy, isConfigured). Whatever reads proxy.cfg must use the
            // same order. writeUTF has no form for null, so each string must be non-null.
            ostream = new ObjectOutputStream(ofile);
            ostream.writeUTF(settings.getHost());
            ostream.writeUTF(settings.getPort());
            ostream.writeUTF(settings.getUsername());
            ostream.writeUTF(settings.getPassword());
            ostream.writeBoolean(settings.isUseProxy());
            ostream.writeBoolean(settings.isConfigured());
            ostream.close();
            } finally {
            ofile.close();
            }
        } catch (FileNotFoundException e1) {
        } catch (IOException e1) {
        }
    }

    boolean applyProxy() {
        // The host is checked first and && stops there, so a bad host shows one warning and skips
        // the port check. Example: host "proxy.local" with port "8080" passes both, and the two
        // http properties are set for the whole JVM.
        if (checkHost() && validatePort()) {
            System.setProperty("http.proxyHost", settings.getHost());
            System.setProperty("http.proxyPort", settings.getPort());
            // Credentials are set when authentication is ticked and cleared otherwise.
            if (authBox.isSelected()) {
                System.setProperty("jxta.proxy.user", settings.getUsername());
                System.setProperty("jxta.proxy.password", settings.getPassword());
            } else {
                System.clearProperty("jxta.proxy.user");
                System.clearProperty("jxta.proxy.password");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Trims the host, then rejects it only if a space remains after the first character. Example:
     * " proxy " trims to "proxy" and passes, while "my proxy" has a space at index 2 and is
     * rejected with a warning. An empty host passes.
     */
    boolean checkHost() {
        if (settings.getHost().trim().indexOf(" ") > 0) {
            Object[] options = { I18nClient.getDM().getKey("Ok") };
            JOptionPane.showOptionDialog(EerayDM.getDM().getMainFrame(),
                    I18nClient.getDM().getKey("InputAvalilabilityHost")
                    , I18nClient.getDM().getKey("InputCheck"), JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE, null,options , options[0]);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Copies the fields into settings. An empty port field is stored as "80", so a blank port
     * becomes 80 when saved.
     */
    void readFields() {
        String text = hostField.getText();
        if (text != null || text.length() != 0) {
            settings.setHost(text);
        }
        text = portField.getText();
        if (text == null || text.length() == 0) {
            settings.setPort("" + 80);
        } else {
            settings.setPort(text);
        }
        text = userField.getText();
        if (text != null || text.length() != 0) {
            settings.setUsername(text);
        }
        text = new String(passwordField.getPassword());
        if (text != null || text.length() != 0) {
            settings.setPassword(text);
        }
        settings.setUseProxy(authBox.isSelected());
        settings.setConfigured(useProxyBox.isSelected());
    }

    /**
     * Puts the values from savedSettings back into the fields with the same rules as loadSettings,
     * then settles the enabled states.
     */
    public void onReset(ActionEvent action) {
        if (savedSettings != null) {
            hostField.setText(savedSettings.getHost());
            String port = savedSettings.getPort();
            if (port != null && port.length() > 0) {
                portField.setText(savedSettings.getPort());
            } else {
                portField.setText("80");
            }
            userField.setText(savedSettings.getUsername());
            passwordField.setText(savedSettings.getPassword());
            authBox.setSelected(savedSettings.isUseProxy());
            useProxyBox.setSelected(savedSettings.isConfigured());
        }
        updateEnabledState();

    }

    /**
     * Nothing is read or saved. The settings object keeps what it held when the dialog opened,
     * unless an earlier failed Confirm already wrote into it.
     */
    public void onCancel(ActionEvent ae) {
        this.dispose();
        if (showMainOnClose) {
            LoginDialog ld = new LoginDialog();
            ld.toFront();
            Tools.center(ld);
            ld.setVisible(true);
        }
    }

    /* Window Close */

    public void onWindowClosing(WindowEvent event) {
        // Reached through ProxyDialogWindowAdapter, so the close box behaves exactly like Cancel.
        this.dispose();

        if (showMainOnClose) {
            LoginDialog ld = new LoginDialog();
            ld.toFront();
            Tools.center(ld);
            ld.setVisible(true);
        }
    }

    /* Change Listeners */

    public void onAuthToggled(ChangeEvent event) {
        // Enables user and password together with the box. It runs on every change of the box's
        // button model, including setSelected from loadSettings or onReset, and it ignores
        // useProxyBox, which is why those methods finish with updateEnabledState.
        if (authBox.isSelected()) {
            userField.setEnabled(true);
            passwordField.setEnabled(true);
            this.repaint();
        } else {
            userField.setEnabled(false);
            passwordField.setEnabled(false);
            this.repaint();
        }
    }

    public void onUseProxyToggled(ChangeEvent event) {
        updateEnabledState();
    }

    /** Update the enabled state of the controls. */
    void updateEnabledState() {
        // Enabled states follow from both boxes. With useProxyBox ticked, host, port, authBox and
        // Reset are on, and user and password follow authBox; with it unticked, all of them are
        // off.
        if (useProxyBox.isSelected()) {
            confirmButton.setEnabled(true);
            resetButton.setEnabled(true);
            hostField.setEnabled(true);
            portField.setEnabled(true);
            if (authBox.isSelected()) {
                userField.setEnabled(true);
                passwordField.setEnabled(true);
            } else {
                userField.setEnabled(false);
                passwordField.setEnabled(false);
            }
            authBox.setEnabled(true);
        } else { // No Proxy Use
            // confirmButton is left alone here. Nothing in this class disables it, so the no-proxy
            // choice can always be confirmed.
            resetButton.setEnabled(false);
            authBox.setEnabled(false);
            hostField.setEnabled(false);
            portField.setEnabled(false);
            userField.setEnabled(false);
            passwordField.setEnabled(false);
        }
    }

    /** Validates the port field: digits only, within 0--65535. */
    public boolean validatePort() {
        // 匹配任何非数字字符
        Pattern badExp = Pattern.compile("[^0-9]");
        String port = portField.getText();
        if (port != null && port.length() >= 0) {
            // find reports true when any non-digit appears, and that case is rejected. Examples:
            // "8a" shows the first warning; "" passes without a range check; "70000" parses but
            // exceeds 0xFFFF (65535); "99999999999" overflows int, becomes -1 and also fails;
            // "8080" passes.
            Matcher matcher = badExp.matcher(port);
            boolean valid = matcher.find();
            if (valid) {
                Object[] options = { I18nClient.getDM().getKey("Ok") };
                JOptionPane.showOptionDialog(EerayDM.getDM().getMainFrame(),
                        I18nClient.getDM().getKey("InputAvalilabilityPort")
                        , I18nClient.getDM().getKey("InputCheck"), JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE, null, options, options[0]);
                return false;
            } else { // 判断端口0--65535
                if (port != null && port.length() > 0) {
                    int portNumber;
                    try {
                        portNumber = Integer.parseInt(port);
                    } catch (NumberFormatException e) {
                        // too many digits for an int: treat as out of range
                        portNumber = -1;
                    }
                    if (portNumber > 0xFFFF || portNumber < 0) {
                        Object[] options = { I18nClient.getDM().getKey("Ok") };
                        JOptionPane.showOptionDialog(EerayDM.getDM().getMainFrame(),
                                I18nClient.getDM().getKey("InputAvalilabilityPort2") 
                                        , I18nClient.getDM().getKey("InputCheck")
                                        , JOptionPane.YES_NO_OPTION,
                                JOptionPane.WARNING_MESSAGE, null, options, options[0]);
                        return false;
                    }
                }
                return true;
            }
        } else {
            portField.setText("80");
            return true;
        }
    }
}
