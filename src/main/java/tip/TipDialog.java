/*
 * Shows one tip as a small dialog with the tip's icon, an image of its localized text, and OK,
 * cancel and forever buttons. Each button's listener calls back into onOk, onCancel or onForever,
 * which may open a UrlDialog, drop the tip from TipManager or refuse its type, and then dispose
 * the dialog. Disposal reaches onWindowClosed through TipWindowListener, which clears EerayDM's
 * tipShown flag unless verified is set, so TipScheduler can show the next tip. Tips of type
 * "desktoptip" are modal and none of the handlers removes or refuses them.
 */
package tip;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pelreVo.EerayDM;

import util.Tools;

public class TipDialog extends JDialog {

  JPanel contentPanel = new JPanel();
  JLabel imageLabel = new JLabel();

  XYLayout layout = new XYLayout();
  JLabel textLabel = new JLabel();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
 JButton foreverButton = new JButton();
  JPanel buttonPanel = new JPanel();
  TipInfo tip = null;

  public TipDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      initLayout();
      pack();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }



  public TipDialog(TipInfo tip) {
    super(tip.getOwner(),I18nClient.getDM().getKey(tip.getTitleKey()), false);

    this.tip = tip;
    // Desktop tips are modal, so setVisible blocks its caller until the dialog closes; all other
    // types stay modeless.
    if(this.tip.getType().equals("desktoptip"))
        this.setModal(true);
    else
    this.setModal(false);
    try {
        // Closing the window disposes it, which fires windowClosed for the listener added next.
        this.setDefaultCloseOperation(JDialog.
                                      DISPOSE_ON_CLOSE);
        this.addWindowListener(new TipWindowListener(this));
        initLayout();
        pack();
      }
      catch (Exception exception) {
        exception.printStackTrace();
      }
  }


  public TipDialog() {
    this(new Frame(), "LittleTipDialog", false);
  }

/**
 * Draws the tip's localized content as text lines onto a 500x300 image beside the msg.gif icon,
 * which is loaded from a jar under the working directory, and sets that image as textLabel's icon.
 * If the jar URL is malformed, the error is printed and the label gets no image.
 */
public   void paintTip( TipInfo tip){

  String  dd = System.getProperty("user.dir");
  try {
  ImageIcon fb = new ImageIcon(new URL("jar:file:" +
                                              dd +
                                              "/eerayQuanoTecBase.jar!/pelreVo/"
                                              +
                                              "buttons/msg.gif"));
  BufferedImage bi = new BufferedImage(500 ,300,BufferedImage.TYPE_INT_RGB);
  bi.getGraphics().getFontMetrics();
  int high = (fb.getIconHeight());
  int weight = fb.getIconWidth();

  bi.getGraphics().setColor(Color.white);
 bi.getGraphics().fillRoundRect(0, 0, 500, 300, 10, 10);
 bi.getGraphics().drawImage(fb.getImage(),2,70,weight,high,null);
  Graphics g2d = bi.getGraphics();
  g2d.setColor(Color.red);
  String sz = I18nClient.getDM().getKey(tip.getContentKey());
  // split the content into fixed-width lines; Chinese text uses shorter lines
  if(I18nClient.getDM().getI18n().getCurrentLocale().getCountry().equals("CN"))
     {
      // Each 12 characters start a new line, so a 30-character text gives 30/12+1 = 3 lines of 12,
      // 12 and 6 characters, drawn at y = 120, 140 and 160.
      int sub = 12;
       String[] s = new String[sz.length()/sub+1];

       for(int i=0;i<s.length;i++){
         if(sub*(i+1)>sz.length())
           s[i] = sz.substring(sub *i);
         else
           s[i]= sz.substring(sub*i,sub*(i+1));
        g2d.drawString(s[i], 80, 100+ (i+1)*20);
       }
    }
  else
  {
        // Other locales break every 30 characters, so a 65-character text gives 3 pieces of 30, 30
        // and 5. When the length is an exact multiple, the last piece is empty.
        int sub = 30;
        String[] s = new String[sz.length()/sub+1];

        for(int i=0;i<s.length;i++){
          if(sub*(i+1)>sz.length())
            s[i] = sz.substring(sub *i);
          else
            s[i]= sz.substring(sub*i,sub*(i+1));
          // a word cut at the line end gets a hyphen; leading punctuation moves back to the previous line
          if(i!=0&&s[i].length()>0&&!s[i-1].endsWith(" ")&&!s[i].startsWith(" ")){
                 // Only one punctuation character moves, so the pieces "hello" and ".world" become
                 // "hello." and "world".
                 if(s[i].startsWith(".")||s[i].startsWith(",")||s[i].startsWith("?")||s[i].startsWith("!")){
                       s[i-1] = s[i-1] + s[i].charAt(0);
                       s[i] = s[i].substring(1);
                 }

                 else
                       s[i-1] = s[i-1]+"-";
          }
          System.out.println(s[i]);
           // Each line is drawn one pass late, after the next piece has had its chance to append
           // punctuation or a hyphen to it; the final piece is drawn on the last pass.
           if(i !=0)
            g2d.drawString(s[i-1], 80, 100+ i*20);
            if(i == s.length-1)
               g2d.drawString(s[i], 80, 100+ (i+1)*20);
        }
  }
  Image img = bi.getScaledInstance(500, 300, Image.SCALE_DEFAULT);
  ImageIcon imgIcon=new ImageIcon(img);
  textLabel.setIcon(imgIcon);
}catch (MalformedURLException ex) {

    ex.printStackTrace();
  }

}

  /**
   * Places components at fixed XYConstraints positions (x, y, width, height), wires each button to
   * its listener and then paints the tip text, so the tip field must already be set.
   */
  private void initLayout() throws Exception {

    this.contentPanel.setLayout(layout);
    layout.setHeight(300);
    imageLabel.setBackground(SystemColor.inactiveCaptionText);
    imageLabel.setBorder(null);
    URL url = tip.getIconUrl();
    ImageIcon icon1 = new ImageIcon(url);
    imageLabel.setIcon(icon1);


    textLabel.setBackground(SystemColor.activeCaptionText);
    textLabel.setBorder(null);


    Font f = I18nClient.getDM().getFont();
    okButton.setFont(f);
    okButton.setText(I18nClient.getDM().getKey("ok,let's go"));
    okButton.addActionListener(new TipOkListener(this));
    cancelButton.setFont(f);
    cancelButton.setText(I18nClient.getDM().getKey("cancel"));
    cancelButton.addActionListener(new TipCancelListener(this));
    foreverButton.setFont(f);
   foreverButton.setText(I18nClient.getDM().getKey("forever"));
   foreverButton.addActionListener(new TipForeverListener(this));
    contentPanel.setBackground(SystemColor.activeCaptionText);
    this.getContentPane().add(contentPanel);


    contentPanel.add(textLabel, new XYConstraints(201, 20, 314, 193));
    contentPanel.add(imageLabel, new XYConstraints(9, 20, 238, 195));
    contentPanel.add(okButton, new XYConstraints(28, 230, 158, 30));
    contentPanel.add(cancelButton, new XYConstraints(212, 230, 98, 30));
    contentPanel.add(foreverButton, new XYConstraints(333, 230, 126, 30));
    paintTip(tip);
  }

  /**
   * Verified is set before dispose, so onWindowClosed leaves tipShown set while the modeless
   * UrlDialog is open; UrlDialog clears both flags when it closes.
   */
  public void onOk(ActionEvent e) {
    if (tip == null) {
      return;
    }
    UrlDialog urlDialog = new UrlDialog(tip);
    if(!tip.getType().equals("desktoptip"))
        Tools.center(urlDialog);

    urlDialog.setVisible(true);
  EerayDM.getDM().setVerified(true);
    if(!tip.getType().equals("desktoptip")){
        TipManager.getInstance().removeTip(tip);
    }


    this.dispose();
  }

  /**
   * Non-desktop tips leave the rotation; dispose then leads to onWindowClosed, which clears
   * tipShown unless verified is set.
   */
  public void onCancel(ActionEvent e) {
    if(!tip.getType().equals("desktoptip"))
        TipManager.getInstance().removeTip(tip); //to remove from tips
    this.dispose();
  }

 /**
  * Besides dropping the tip, refuse stores its type in the per-user refusal file, so
  * TipManager.addTip rejects that type afterwards.
  */
 public void onForever(ActionEvent e) {
 if(!tip.getType().equals("desktoptip")){
     TipManager.getInstance().removeTip(tip);
     System.out.println(tip.getType()+"******************");
     TipManager.getInstance().refuse(tip.getType());
     }
   this.dispose();
 }


 /**
  * Runs after dispose; keeping tipShown set while verified lets UrlDialog own the flag until it
  * closes.
  */
 public void onWindowClosed(WindowEvent e){
 System.out.println("关闭LittleTipDialog*******************");
   if(!EerayDM.getDM().isVerified())
      EerayDM.getDM().tipShown = false;

 }
}
