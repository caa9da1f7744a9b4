/*
 * Shows a notice's text in a modal, read-only dialog owned by the main frame and closed with an OK
 * button. The constructor builds the layout, then fills the text from the NoticeDto, then packs,
 * so the preferred sizes set during layout decide the window size. onOkClicked disposes the
 * dialog, and the OK button's listener is a NoticeOkForwarder built with this dialog.
 */
package pelreVo;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.NoticeDto;

import i18n.I18nClient;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import whiteBoard.BackgroundImagePanel;

public class NoticeDialog extends JDialog
{
   JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
   XYLayout layout = new XYLayout();
   JScrollPane scrollPane = new JScrollPane();
   JTextArea noticeText = new JTextArea();
   JButton okButton = new JButton();
   NoticeDto notice = null;
   public NoticeDialog(NoticeDto notice)
   {
      super(EerayDM.getDM().getMainFrame(),"",true);
      this.notice = notice;
      // Any failure while building or filling is printed and swallowed, so a half-built dialog can
      // still be returned.
      try
      {
         setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
         initComponents();
         fillNoticeText();
         pack();
      }
      catch(Exception exception)
      {
         exception.printStackTrace();
      }
    }
    void fillNoticeText(){
        // A null notice leaves the text area empty instead of failing.
        if(notice!=null)
            noticeText.setText(notice.getEerayNotice());
    }
    private void initComponents() throws Exception
    {

        Font mFont = I18nClient.getDM().getFont();
        backgroundPanel.setLayout(layout);
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        scrollPane.setPreferredSize(new Dimension(428, 286));
        noticeText.setEditable(false);
        noticeText.setLineWrap(true);
        noticeText.setWrapStyleWord(true);
        okButton.setText(I18nClient.getDM().getKey("Ok"));
        okButton.addActionListener(new NoticeOkForwarder(this));
        okButton.setFont(mFont);
        backgroundPanel.setPreferredSize(new Dimension(460, 358));
        getContentPane().add(backgroundPanel);
        scrollPane.getViewport().add(noticeText);
        // A width of -1 lets the scroll pane take its 428-pixel preferred width, while its height
        // is fixed at 286.
        backgroundPanel.add(scrollPane, new XYConstraints(15, 17, -1, 286));
        backgroundPanel.add(okButton,   new XYConstraints(192, 315, 77, 29));
        setTitle(I18nClient.getDM().getKey("notice"));
        this.getRootPane().setDefaultButton(okButton);
    }

   public void onOkClicked(ActionEvent ae)
   {
       dispose();
   }
}
