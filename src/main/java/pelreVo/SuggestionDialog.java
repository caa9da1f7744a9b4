/*
 * Collects a free-text suggestion in a modal dialog owned by the main frame and emails it through
 * the configured SMTP server. initComponents places a title label, a prompt, a bordered text area
 * and Send and Cancel buttons on a background image panel. Send is wired to a
 * SuggestionSendForwarder and Cancel to a SuggestionDismissForwarder, both built with this dialog.
 * onSend closes the dialog only after sending a non-blank message, while onCancel and onDismiss
 * just dispose it.
 */
package pelreVo;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import util.Tools;

import whiteBoard.BackgroundImagePanel;

public class SuggestionDialog extends JDialog
{
   JPanel background = new BackgroundImagePanel("bgimages/bg.jpg");
   XYLayout xyLayout = new XYLayout();
   BorderLayout borderLayout = new BorderLayout();
   JPanel contentPanel = new JPanel();
   JLabel adviceLabel = new JLabel();
   JLabel titleLabel = new JLabel();
   JButton sendButton = new JButton();
   JTextArea messageArea = new JTextArea();
   BorderLayout panelLayout = new BorderLayout();
   JButton cancelButton = new JButton();
   public SuggestionDialog()
   {
      super(EerayDM.getDM().getMainFrame(), "", true);
      // Layout errors are printed and swallowed, so construction goes on and a possibly incomplete
      // dialog is returned.
      try{
          setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
          initComponents();
          pack();
      }catch(Exception e)
      {
          e.printStackTrace(System.err);
      }
    }
    //Component initialization
    private void initComponents() throws Exception
    {
        Font mFont = I18nClient.getDM().getFont();
        this.getContentPane().setLayout(borderLayout);
        background.setLayout(xyLayout);
        sendButton.addActionListener(new SuggestionSendForwarder(this));
        cancelButton.addActionListener(new SuggestionDismissForwarder(this));
        setResizable(false);
        setTitle(I18nClient.getDM().getKey("MySuggestion"));
        background.setFont(mFont);
        background.setPreferredSize(new Dimension(500, 310));
        sendButton.setMargin(new Insets(2, 2, 2, 2));
        cancelButton.setMargin(new Insets(2, 2, 2, 2));
        cancelButton.setText(I18nClient.getDM().getKey("Cancel"));
        this.getContentPane().add(background, BorderLayout.CENTER);
        adviceLabel.setFont(mFont);
        adviceLabel.setText(I18nClient.getDM().getKey("WelcomYourAdvice"));
        titleLabel.setFont(mFont);
        sendButton.setFont(mFont);
        cancelButton.setFont(mFont);
        sendButton.setText(I18nClient.getDM().getKey("Send"));
        messageArea.setBorder(BorderFactory.createLoweredBevelBorder());
        contentPanel.setLayout(panelLayout);
        // A non-opaque content panel lets the background image panel show behind it.
        contentPanel.setOpaque(false);
        background.setBorder(null);
        background.add(titleLabel, new XYConstraints(127, 15, 107, 21));
        background.add(adviceLabel, new XYConstraints(25, 22, 284, -1));
        contentPanel.add(messageArea, BorderLayout.CENTER);
        background.add(sendButton, new XYConstraints(128, 269, 80, -1));
        background.add(cancelButton, new XYConstraints(283, 269, 80, -1));
        // The 450 by 214 content panel starts at y 44, below the prompt, and ends at y 258, just
        // above the buttons at y 269.
        background.add(contentPanel, new XYConstraints(23, 44, 450, 214));
        contentPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        this.getRootPane().setDefaultButton(sendButton);
    }

    public void onCancel(ActionEvent e)
    {
        this.dispose();
    }

    public void onDismiss(ActionEvent e)
    {
      this.dispose();
    }
    public void onSend(ActionEvent e)
    {
        // Only the blank check trims; the message is sent exactly as typed. Example: "   " trims
        // to length 0, so the error prompt appears and the dialog stays open.
        String message = messageArea.getText();
        if(message.trim().length()>0)
        {
            // The same fixed address is used as sender and recipient, with a fixed subject. The
            // dialog closes once the send call returns.
            Tools.sendEmail(EerayDM.getDM().getSmtpServer(),"info@vendor.example","info@vendor.example","用户建议",message,null);
            this.dispose();
        }else
        {
            // A single localized OK option replaces the yes and no buttons that the option type
            // would otherwise give.
            Object[] options={I18nClient.getDM().getKey("Ok")};
            JOptionPane.showOptionDialog(this,I18nClient.getDM().getKey("ForgetInputYourMessage"),I18nClient.getDM().getKey("Prompt"),JOptionPane.YES_NO_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
        }
    }
}
