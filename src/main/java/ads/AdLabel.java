/*
 * Swing label that acts as one ad slot. It sizes itself by level, registers with the shared ad
 * manager when built, shows whatever ad the manager passes to showAd, and opens the ad's link on a
 * double-click.
 */
package ads;

import eeray.generated.AdsDto;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import util.Tools;

public class AdLabel extends JLabel {
  private int level;
  int spareA = 0;
  int spareB = 0;
  int spareC = 0;
  int spareD = 0;
  private String website="www.adserver.example";

  /**
   * Level must be 1 to 4, because the manager indexes its per-level lists with level minus one;
   * level 1 gives a wide 220x55 banner, and levels 2 to 4 give narrow columns of decreasing
   * height.
   */
  public AdLabel(int level){
    this.level=level;
    if(this.level==1){
       setPreferredSize( new Dimension(220,55));
    }
    if(this.level==2){
           setPreferredSize( new Dimension(76,170));
    }
    if(this.level==3){
           setPreferredSize( new Dimension(76,120));
    }
    if(this.level==4){
        setPreferredSize( new Dimension(76,80));
    }

    AdManager.getInstance().addPlace(this);
    this.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
          if(e.getClickCount() == 2){
              try {
                  if(website != null && website.length() != 0){
                      Tools.openWebSite(website);
                  }
              }
              catch (IOException ex) {
                  ex.printStackTrace();
              }
          }
      }
    });
  }

  public void showAd(AdsDto toShow){
     this.setIcon(((ImageIcon)toShow.getIcon()));
     setToolTipText(toShow.getAdLink());
     // Storing the link here makes the next double-click open this ad's site instead of the
     // default.
     setWebsite(toShow.getAdLink());
     this.validate();this.invalidate();this.repaint();
  }
  /**
   * The manager keeps the label in the list for the level it had when it registered; changing the
   * level here does not move it to another list.
   */
  public void setLevel(int level){
    this.level=level;
  }
  public void setWebsite(String website){
    this.website=website;
  }

  public int getLevel(){
    return level;
  }
  public String getWebsite(){
     return this.website;
   }

  public void finalize(){
    AdManager.getInstance().removePlace(this);
  }
}
