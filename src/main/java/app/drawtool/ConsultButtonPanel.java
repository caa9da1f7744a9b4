/*
 * Shows one toggle button that starts or ends a consultation session on the QuanoTec owner. A
 * click reaches onButtonClicked after Swing has already flipped the toggle, so the new selected
 * state decides between owner.startSession and owner.closeSession. When the owner has more than
 * one member, the click is undone instead. updateState lets outside code match the button's
 * selected state and tooltip to the session, and the icons are read from a jar in the working
 * directory.
 */
package app.drawtool;

import i18n.I18nClient;

import quanoTec.QuanoTec;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class ConsultButtonPanel extends JPanel
{
    QuanoTec owner;
    JToggleButton startButton = new JToggleButton();
    FlowLayout flowLayout = new FlowLayout();
    /**
     * The JVM working directory; the icon URLs below expect the jar to sit directly inside it.
     */
    String pgDir = System.getProperty("user.dir");
    ImageIcon selIcon =null;
    ImageIcon stIcon =null;


    public ConsultButtonPanel(QuanoTec owner)
    {
        this.owner=  owner;
        try
                {
                    // Any exception while building the UI is only printed, which can leave the
                    // panel partly set up.
                    jbInit();
                }
        catch(Exception e)
                {
                    e.printStackTrace();
                }
    }


    private void jbInit() throws Exception
    {
        this.setLayout(flowLayout);
        
        stIcon = new ImageIcon(new URL("jar:file:" + pgDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/sess_start.gif"));
        selIcon = new ImageIcon(new URL("jar:file:" + pgDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/sess-doing.gif"));

        startButton.setPreferredSize(new Dimension(50,50));
        startButton.setHorizontalTextPosition(JButton.CENTER);
        startButton.setVerticalAlignment(JButton.BOTTOM);
        startButton.setVerticalTextPosition(JButton.BOTTOM);
        startButton.setText(I18nClient.getDM().getKey("RequestToStartConsultation"));
        startButton.setActionCommand("start");
        startButton.setIcon(stIcon);
        // The selected icon is shown while the toggle is selected, that is while a session is
        // running.
        startButton.setSelectedIcon(selIcon);
        startButton.setMargin(new Insets(2, 2, 2, 2));
        startButton.setToolTipText(I18nClient.getDM().getKey("RequestToStartConsultation"));

        startButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        onButtonClicked(e);
                    }
                });

        this.setPreferredSize(new Dimension(50,50));

        flowLayout.setAlignment(FlowLayout.LEFT);
        flowLayout.setHgap(0);
        flowLayout.setVgap(0);
        this.add(startButton, null);
    }


    /**
     * sessionEnded true clears the toggle and offers to start; false selects it and offers to
     * finish. Calling setSelected does not fire an ActionEvent, so this never reaches
     * onButtonClicked or the owner.
     */
    public void updateState(boolean sessionEnded)
    {
        if(sessionEnded)
        {
            startButton.setSelected(false);
            startButton.setToolTipText(I18nClient.getDM().getKey("RequestToStartConsultation"));
        }
        else
        {
            startButton.setSelected(true);
            startButton.setToolTipText(I18nClient.getDM().getKey("FinishConsult"));
        }
    }


    public void onButtonClicked(ActionEvent e)
    {
        //(如果是讨论状态，则不能操作)
        if(owner.getMembers().size() > 1)
        {
            // By now the click has already flipped the toggle, so flipping it again puts back the
            // state it had before.
            startButton.setSelected(!startButton.isSelected());
            return;
        }
        // This is the state after the click: selected means the user has just pressed to start.
        if(startButton.isSelected())
        {
            owner.startSession();
        }
        else
        {
            String msg = I18nClient.getDM().getKey("UserSelectCloseConsult");
            owner.closeSession(msg);
        }
    }
}
