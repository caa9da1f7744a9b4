/*
 * A dialog for confirming a MagicCall: it lists the call's participants split into online and
 * offline, and takes a short description. The MagicCall constructor builds the widgets through the
 * frame constructor, then fills both lists from each participant's status in the bookmark list.
 * confirmSelection stores the description on the call, sets the public confirmed flag and hides
 * the dialog; cancel only hides it. jbInit makes the dialog modal, so setVisible(true) blocks
 * until one of these hides it, after which callers can read confirmed.
 */
package bookmark;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.eeray.comm.platform.session.MagicCall;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import pelreVo.EerayDM;

import whiteBoard.BackgroundImagePanel;

public class MagicCallDialog extends JDialog
{

    public MagicCallDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        contentPanel = new BackgroundImagePanel("bgimages/bg.jpg");
        participantPanel = new JPanel();
        panelLayout = new XYLayout();
        confirmButton = new JButton();
        cancelButton = new JButton();
        participantsLabel = new JLabel();
        onlineList = new JTextArea();
        offlineList = new JTextArea();
        descriptionLabel = new JLabel();
        descriptionArea = new JTextArea();
        confirmed = false;
        dialogLayout = new XYLayout();
        offlineNames = "";
        offlineLabel = new JLabel();
        try
        {
            // 2 is DISPOSE_ON_CLOSE, so closing the window through its frame disposes it without
            // touching confirmed.
            setDefaultCloseOperation(2);
            jbInit();
            pack();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public MagicCallDialog(MagicCall call)
    {
        // The modal argument false has no lasting effect, because jbInit already called
        // setModal(true) during construction.
        this(EerayDM.getDM().getMainFrame(), I18nClient.getDM().getKey("MagicCallDialog"), false);
        magicCall = call;
        String onlines = "";
        String name;
        for(Iterator itor = magicCall.getParticipants().iterator(); itor.hasNext(); )
        {
            name = (String)itor.next();
            // A status ending in "ONLINE" counts as online and any other status as offline. For
            // participants a (online) and b (offline), the loop builds "a," and "b,".
            if(BookmarkList.getBM().findByEerayId(name).getStatus().endsWith("ONLINE"))
                onlines = onlines + name + ",";
            else
                offlineNames = offlineNames + name + ",";
        }

        // Drops the trailing comma, so "a,b," becomes "a,b"; when every participant falls on the
        // other side, that list keeps its empty text.
        if(offlineNames != null && offlineNames.length() != 0)
        {
            offlineNames = offlineNames.substring(0, offlineNames.length() - 1);
            offlineList.setText(offlineNames);
        }
        if(onlines != null && onlines.length() != 0)
        {
            onlines = onlines.substring(0, onlines.length() - 1);
            onlineList.setText(onlines);
        }
    }

    private void jbInit()
        throws Exception
    {
        participantPanel.setLayout(panelLayout);
        participantPanel.setOpaque(false);
        contentPanel.setLayout(dialogLayout);
        Font font = I18nClient.getDM().getFont();
        participantPanel.setBorder(BorderFactory.createEtchedBorder());
        confirmButton.setFont(font);
        confirmButton.setMargin(new Insets(0, 0, 0, 0));
        confirmButton.setText(I18nClient.getDM().getKey("Confirm"));
        confirmButton.addActionListener(new PanelActionForwarder(this));
        cancelButton.setFont(font);
        cancelButton.setMargin(new Insets(0, 0, 0, 0));
        cancelButton.setText(I18nClient.getDM().getKey("Cancel"));
        cancelButton.addActionListener(new MagicCallCancelListener(this));
        participantsLabel.setFont(font);
        participantsLabel.setText(I18nClient.getDM().getKey("Participants selected:"));
        onlineList.setBackground(Color.WHITE);
        onlineList.setBorder(BorderFactory.createEtchedBorder());
        onlineList.setEditable(false);
        onlineList.setText("");
        onlineList.setLineWrap(true);
        onlineList.setWrapStyleWord(true);
        descriptionLabel.setFont(font);
        descriptionLabel.setText(I18nClient.getDM().getKey("Short Description:"));
        descriptionArea.setBackground(Color.WHITE);
        descriptionArea.setBorder(BorderFactory.createEtchedBorder());
        descriptionArea.setCaretColor(Color.white);
        descriptionArea.setEditable(true);
        offlineList.setEditable(false);
        offlineList.setBackground(Color.WHITE);
        offlineList.setForeground(Color.red);
        offlineList.setBorder(BorderFactory.createEtchedBorder());
        // XYLayout places children at absolute pixel positions, so these fixed 355x390 dimensions
        // give the size that pack uses.
        dialogLayout.setWidth(355);
        dialogLayout.setHeight(390);
        // Overrides the modal flag given to the constructor; the caller's show call blocks until
        // the dialog is hidden.
        setModal(true);
        setResizable(false);
        getContentPane().setLayout(new BorderLayout());
        offlineLabel.setFont(font);
        offlineLabel.setText(I18nClient.getDM().getKey("OfflineParticipants:"));
        // XYConstraints take x, y, width and height in pixels relative to participantPanel; the
        // participant panel itself sits at 11,11 inside contentPanel.
        participantPanel.add(participantsLabel, new XYConstraints(17, 13, 120, -1));
        contentPanel.add(cancelButton, new XYConstraints(200, 330, 65, 28));
        contentPanel.add(confirmButton, new XYConstraints(90, 330, 65, 28));
        getContentPane().add(contentPanel, "Center");
        contentPanel.add(participantPanel, new XYConstraints(11, 11, 335, 367));
        participantPanel.add(onlineList, new XYConstraints(17, 36, 297, 59));
        participantPanel.add(offlineLabel, new XYConstraints(17, 112, -1, -1));
        participantPanel.add(offlineList, new XYConstraints(17, 139, 297, 59));
        participantPanel.add(descriptionLabel, new XYConstraints(17, 211, 114, -1));
        participantPanel.add(descriptionArea, new XYConstraints(17, 239, 297, 59));
    }

    public void confirmSelection(ActionEvent event)
    {
        // The description is written to the call only on confirmation; after cancel the call keeps
        // its earlier description.
        magicCall.setDesc(descriptionArea.getText());
        confirmed = true;
        setVisible(false);
    }

    /**
     * Reads the text area's current contents, whether or not the dialog was confirmed.
     */
    public String getDescription()
    {
        return descriptionArea.getText();
    }

    public void cancel(ActionEvent event)
    {
        // Leaves confirmed as it was, so it reads false only if confirmSelection never ran on this
        // dialog.
        setVisible(false);
    }

    JPanel contentPanel;
    JPanel participantPanel;
    XYLayout panelLayout;
    JButton confirmButton;
    JButton cancelButton;
    JLabel participantsLabel;
    JTextArea onlineList;
    JTextArea offlineList;
    JLabel descriptionLabel;
    JTextArea descriptionArea;
    MagicCall magicCall;
    /**
     * Starts false and is set true only by confirmSelection; nothing in this class resets it.
     */
    public boolean confirmed;
    XYLayout dialogLayout;
    /**
     * Comma-joined ids of the offline participants, such as "b,c", built up in the MagicCall
     * constructor.
     */
    String offlineNames;
    JLabel offlineLabel;
}
