/*
 * Swing panel shown while a connection is being made, with a status line and a Stop button along
 * the top and a picture area in the center. Each status method replaces the status text with a
 * localized prefix followed by the given value. The Stop button reaches the owning ConnectWaitTab
 * through StopListener and onStop, which asks it to cancel the connection.
 */
package ads;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import quanoTec.ConnectWaitTab;
import whiteBoard.BackgroundImagePanel;

public class ConnectionPanel extends JPanel {
  BorderLayout mainLayout =  new BorderLayout();
  JPanel centerPanel =  new BackgroundImagePanel("bgimages/background1.png");
  JPanel northPanel =   new BackgroundImagePanel("bgimages/background0.png");
  JLabel statusLabel =  new JLabel();
  JLabel iconLabel =    new JLabel();
  JLabel messageLabel = new JLabel();

  BorderLayout centerLayout = new BorderLayout();
  JButton stopButton = new JButton();
  /**
   * Owner that is notified when the user presses Stop.
   */
  ConnectWaitTab parent;
  /**
   * Localized font, read once when the panel is created and applied again by every status method.
   */
  Font font = I18nClient.getDM().getFont();
  BorderLayout northLayout = new BorderLayout();
  JPanel buttonPanel = new JPanel();

  /**
   * An exception from buildUi is printed and not rethrown, so the panel may be left with only some
   * of its components.
   */
  public ConnectionPanel(ConnectWaitTab parent) {
    this.parent=parent;
    try {
      buildUi();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void showTimeout(String hostName){
    statusLabel.setFont(font);
    statusLabel.setText(I18nClient.getDM().getKey("Connection Timeout to:")+hostName);
  }

  public void showSession(String session){
    statusLabel.setFont(font);
    statusLabel.setText(I18nClient.getDM().getKey("Session:")+session);
  }

  /**
   * The two localized strings surround the host name, so the host appears between the connected
   * prefix and the ready message.
   */
  public void showConnected(String hostName){
     statusLabel.setFont(font);
    statusLabel.setText(I18nClient.getDM().getKey("Connected to:")+hostName+I18nClient.getDM().getKey("eazibo is ready"));
  }

  public void clearStatus(){
    this.statusLabel.setText("");
  }

  /**
   * The image fills the central area, centered horizontally.
   */
  public void setImage(ImageIcon image){
    messageLabel.setIcon(image);
  }

  private void buildUi() throws Exception {
    String home = System.getProperty("user.dir");
    Font font = I18nClient.getDM().getFont();
    // The logo is loaded from an images folder inside a jar expected in the working directory.
    ImageIcon image0 = new ImageIcon(new URL("jar:file:" +home + "/eerayQuanoTecBase.jar!/pelreVo/" + "images/eeray1.gif"));

    this.setLayout(mainLayout);
    northPanel.setBackground(new Color(255, 255, 255));
    northPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    // Only the height of 100 matters here, since BorderLayout stretches the north panel to the
    // full width.
    northPanel.setPreferredSize(new Dimension(10, 100));

    iconLabel.setFont(font);
    iconLabel.setForeground(Color.yellow);
    iconLabel.setMaximumSize(new Dimension(50, 50));
    iconLabel.setMinimumSize(new Dimension(50, 50));
    iconLabel.setPreferredSize(new Dimension(50, 50));
    iconLabel.setIconTextGap(20);
    northPanel.setLayout(northLayout);
    statusLabel.setPreferredSize(new Dimension(300, 30));
    iconLabel.setIcon(image0);
    statusLabel.setFont(font);
    statusLabel.setForeground(new Color(0, 158, 215));
    statusLabel.setFont(font);
    statusLabel.setToolTipText(I18nClient.getDM().getKey("Connection Status"));
    centerPanel.setBorder(BorderFactory.createRaisedBevelBorder());
    centerPanel.setLayout(centerLayout);
    messageLabel.setToolTipText("");
    messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    messageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    stopButton.setForeground(new Color(0, 158, 215));
    stopButton.setFocusable(false);
    stopButton.setFont(font);
    stopButton.setText(I18nClient.getDM().getKey("Stop"));
    stopButton.addActionListener(new StopListener(this));
    buttonPanel.setLayout(new XYLayout());
    // The button sits at x 157, y 4 within the button strip, which is non-opaque so the north
    // panel's background shows through.
    buttonPanel.add(stopButton, new XYConstraints(157, 4, -1, -1));
    buttonPanel.setOpaque(false);
    add(northPanel, BorderLayout.NORTH);
    add(centerPanel, BorderLayout.CENTER);
    //object for center panel
    centerPanel.add(messageLabel,BorderLayout.CENTER);

    //object for north panel
    northPanel.add(statusLabel, BorderLayout.CENTER);
    // The status text takes the middle of the top area, and the button strip sits beneath it.
    northPanel.add(buttonPanel, BorderLayout.SOUTH);
  }


  public void onStop(ActionEvent e){
    parent.cancelConnect();
  }

}
