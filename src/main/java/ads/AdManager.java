/*
 * Keeps the ad slots and the ads to show, each grouped into four lists by level, and rotates the
 * ads through the slots. run syncs the local ads folder with today's ads from the remote service:
 * it downloads missing images, deletes stale ones, builds icons, and starts a timer that gives
 * each slot its next ad every ten seconds. Slots register through addPlace on the shared instance
 * returned by getInstance.
 */
package ads;

import eeray.generated.AdsDto;

import java.io.File;
import java.rmi.RemoteException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;

import pelreVo.ServiceStubRegistry;

public class AdManager extends Thread {
  /**
   * The index is level minus one, so only levels 1 to 4 are accepted.
   */
  Vector[] placesByLevel = new Vector[4];
  Vector[] adsByLevel = new Vector[4];
  int adCount = 0;
  Timer timer = null;
  static AdManager instance=null;
  /**
   * One rotation position per level, shared by every slot of that level.
   */
  int[] rotationIndices = new int[4];

  public AdManager() {
    placesByLevel[0] = new Vector();
    placesByLevel[1] = new Vector();
    placesByLevel[2] = new Vector();
    placesByLevel[3] = new Vector();

    adsByLevel[0] = new Vector();
    adsByLevel[1] = new Vector();
    adsByLevel[2] = new Vector();
    adsByLevel[3] = new Vector();
    rotationIndices[0]=0;
    rotationIndices[1]=0;
    rotationIndices[2]=0;
    rotationIndices[3]=0;
  }

  public static AdManager getInstance(){
    if(instance==null){
      instance=new AdManager();
    }
    return instance;
  }

  public void run() {
    //update list
    try {
      Vector localAds = listLocalAds();

      AdsDto[] ads = ServiceStubRegistry.getInstance().getAdsManage2().findTodayAds();
      adCount = ads.length;

      //download
      for (int i = 0; i < adCount; i++) {
        AdsDto ad = ads[i];
        String name = ad.getAdName();

        // Images already on disk are matched by file name and skipped.
        if(localAds!=null && localAds.contains(name)){
            continue;
        }
        AdImageDownloader adDwn = new AdImageDownloader(ad.getAdName());
        adDwn.download();
      }

      String dirPath = System.getProperty("user.dir") + "/ads/";
      //不存在的移动,要被清理
      for(int i=0; i<localAds.size(); i++){
        boolean isDel = true;
        for(int j=0; j<ads.length; j++){
          if(localAds.elementAt(i).equals(ads[j].getAdName())){
            isDel = false;
            break;
          }
        }
        // A local file is deleted when no ad in today's list has its name, so the folder ends up
        // holding only today's images.
        if(isDel){
          new File(dirPath+localAds.elementAt(i)).delete();
        }
      }

      //build
      String fullDir = System.getProperty("user.dir") + "/ads";
      for (int i = 0; i < ads.length; i++) {
        ads[i].setIcon(new ImageIcon(fullDir + File.separator + ads[i].getAdName()));
        // Each ad is filed under its level minus one, where RotateTask picks it up.
        this.adsByLevel[ads[i].getLevel() - 1].add(ads[i]);
      }
      timer = new Timer();
      // The first rotation runs at once, then every 10000 ms on the timer's own thread.
      timer.schedule(new RotateTask(), 0, 10000);
    } catch (RemoteException ex) {
      ex.printStackTrace();
    }

  }

  public Vector listLocalAds() {
     Vector localAds = new Vector();
     File advertDir = new File(System.getProperty("user.dir") + "/ads");
     File[] adFiles = advertDir.listFiles();
     //考虑首次安装后,该目录null,返回
     if(adFiles==null){
       return localAds;
     }
     for (int i = 0; i < adFiles.length; i++) {
       localAds.add(adFiles[i].getName());
     }
     return localAds;
   }

  public void addPlace(AdLabel place){
    System.out.println("add new places in level:"+place.getLevel());
    placesByLevel[place.getLevel()-1].add(place);
    System.out.println("new total places in level "+place.getLevel()+":"+placesByLevel[place.getLevel()-1].size());
  }
  public void removePlace(AdLabel place){
    placesByLevel[place.getLevel()-1].remove(place);
  }

  class RotateTask extends TimerTask {
    public void run(){
      for(int i=0;i <4;i++){
        int siz = adsByLevel[i].size();
        if (siz == 0) {
          for (int j = 0; j < placesByLevel[i].size(); j++) {
            AdLabel place = (AdLabel)placesByLevel[i].elementAt(j);
          }
        }
        else{
           for (int j = 0; j < placesByLevel[i].size(); j++) {
            AdLabel place = (AdLabel)placesByLevel[i].elementAt(j);

            // The index advances once per slot, not once per tick: with three ads and two slots
            // starting at 0, the first tick shows ads 1 and 2, and the next shows ads 0 and 1.
            rotationIndices[i] =  ++rotationIndices[i] % siz;
            place.showAd(((AdsDto)adsByLevel[i].elementAt(rotationIndices[i])));
          }
        }
      }
    }
  }

  //stop time and related task.
  public void stopTimer(){
    // Only valid after run has created the timer; before that the field is null.
    this.timer.cancel();
  }
}
