/*
 * Swing panel that presents an incoming call invitation. It reads the call session from the owning
 * ConnectWaitPanel, writes the caller, description and participants into a read-only text area,
 * and offers Accept and Reject buttons. Each button locks the session while accepting or rejecting
 * it, then tells the owner to stop waiting. The session is read only while the panel is built, so
 * the text shows the session as it was at construction.
 */
package ads;

import com.eeray.comm.platform.session.MagicCall;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import quanoTec.ConnectWaitPanel;
import whiteBoard.BackgroundImagePanel;

public class InviteCallPanel extends JPanel {
    BorderLayout mainLayout =  new BorderLayout();
    JPanel centerPanel =  new BackgroundImagePanel("bgimages/background1.png");
    JPanel northPanel =   new BackgroundImagePanel("bgimages/background0.png");
    JTextArea infoArea =  new JTextArea();
    JLabel iconLabel =    new JLabel();
    JLabel pictureLabel = new JLabel();

    BorderLayout centerLayout = new BorderLayout();
    JButton rejectButton = new JButton();
    JButton acceptButton = new JButton();
    /**
     * Owner that supplies the session; it must already hold one when this panel is constructed,
     * because buildUi reads it.
     */
    ConnectWaitPanel parent;
    Font font = I18nClient.getDM().getFont();
    BorderLayout northLayout = new BorderLayout();
    JPanel buttonPanel = new JPanel();
    FlowLayout buttonLayout = new FlowLayout();

    /**
     * Exceptions from buildUi are printed, not rethrown, so a missing session leaves the panel
     * only partly built.
     */
    public InviteCallPanel(ConnectWaitPanel parent) {
        this.parent = parent;
        try {
            buildUi();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the given image centered in the lower area.
     */
    public void setImage(ImageIcon image){
        pictureLabel.setIcon(image);
    }

    private void buildUi() throws Exception {
        String home = System.getProperty("user.dir");
        Font font = I18nClient.getDM().getFont();
        ImageIcon image0 = new ImageIcon(new URL("jar:file:" + home +
                "/eerayQuanoTecBase.jar!/pelreVo/" + "images/eeray1.gif"));

        this.setLayout(mainLayout);
        northPanel.setBackground(new Color(255, 255, 255));
        northPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        northPanel.setPreferredSize(new Dimension(10, 100));

        iconLabel.setFont(font);
        iconLabel.setForeground(Color.yellow);
        iconLabel.setMaximumSize(new Dimension(50, 50));
        iconLabel.setMinimumSize(new Dimension(50, 50));
        iconLabel.setPreferredSize(new Dimension(50, 50));
        iconLabel.setIconTextGap(20);
        northPanel.setLayout(northLayout);
        infoArea.setEditable(false);
        infoArea.setWrapStyleWord(true);
        infoArea.setPreferredSize(new Dimension(300, 30));
        MagicCall session = this.parent.getSession();
        String status = I18nClient.getDM().getKey("HostName:") + session.getCaller() + "\n";
        String desc = session.getDesc();
        // For descriptions that start with the IGMESSAGE@ marker, the text from the first @ onward
        // is kept: IGMESSAGE@hello becomes @hello, since that @ sits at index 9.
        if (desc.startsWith("IGMESSAGE@")) {
            int index = desc.indexOf("@");
            desc = desc.substring(index);
        }
        status += I18nClient.getDM().getKey("Description:") + desc + "\n";

        status += I18nClient.getDM().getKey("Participants:");
        // Each participant is followed by one space, so the line ends with a trailing space.
        for (Iterator iter = session.getParticipants().iterator(); iter.hasNext(); ) {
            status += iter.next() + " ";
        }

        infoArea.setText(status);
        iconLabel.setIcon(image0);
        infoArea.setFont(font);
        infoArea.setForeground(new Color(0, 158, 215));
        infoArea.setFont(font);
        infoArea.setToolTipText(I18nClient.getDM().getKey("Connection Status"));
        centerPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        centerPanel.setLayout(centerLayout);
        pictureLabel.setToolTipText("");
        pictureLabel.setHorizontalAlignment(SwingConstants.CENTER);
        pictureLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        acceptButton.setForeground(new Color(0, 158, 215));
        acceptButton.setFocusable(false);
        acceptButton.setSize(new Dimension(70,23));
        acceptButton.setFont(font);
        acceptButton.setText(I18nClient.getDM().getKey("Accept"));
        acceptButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MagicCall session = parent.getSession();
                // Locking the session keeps the accept from interleaving with other code that
                // synchronizes on the same session; stopWaiting runs after the lock is released.
                synchronized (session) {
                    session.accept();
                }
                parent.stopWaiting();
            }

        });

        rejectButton.setForeground(new Color(0, 158, 215));
        rejectButton.setSize(new Dimension(70,23));
        rejectButton.setFont(font);
        rejectButton.setFocusable(false);
        rejectButton.setText(I18nClient.getDM().getKey("RefuseCaption"));
        rejectButton.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               MagicCall session = parent.getSession();
               // Same locking and order as Accept, with reject in place of accept.
               synchronized(session) {
                   session.reject();
               }
               parent.stopWaiting();
           }

        });

        buttonPanel.setLayout(buttonLayout);
        buttonPanel.setOpaque(false);
        // Thirty pixels separate Accept and Reject in the flow layout.
        this.buttonLayout.setHgap(30);
        add(northPanel, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);
        //object for center panel
        centerPanel.add(pictureLabel, BorderLayout.CENTER);

        //object for north panel
        northPanel.add(infoArea, BorderLayout.CENTER);
        // The buttons are added in this order, so Accept comes before Reject in the row.
        northPanel.add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add(acceptButton,null);
        buttonPanel.add(rejectButton,null);
    }
}
