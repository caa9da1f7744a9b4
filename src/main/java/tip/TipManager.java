/*
 * Keeps the in-memory list of pending tips and a per-user set of refused tip types, which is
 * stored as a properties file. The lazily created singleton builds the file path from EerayDM's
 * home directory and the login id, then loads the file, creating an empty one if it is absent.
 * addTip ignores a type that is already queued or refused, removeTip drops a tip, and refuse marks
 * a type with the value "false" and rewrites the whole file.
 */
package tip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import pelreVo.EerayDM;

public class TipManager {
/**
 * Type strings; TipDialog compares against the literal "desktoptip", which equals desktopTip.
 */
public static String desktopTip = "desktoptip";
public static String bookmarkTip = "bookmarktip";
public static String imTip = "IMtip";
public static String historyTip = "historytip";
public static String resourceTip = "resourcetip";
public static String whiteBoardTip = "whiteBoardtip";
public static String editBoardTip = "editBoardtip";
public static String quanoTecTip = "magicBoardtip";
public static String messageHistoryTip = "messagehistorytip";

public static String whiteBoardTipUrlPanel = "whiteBoardtipurlpanel";
public static String desktopTipUrlPanel = "desktoptipurlpanel";
public static String bookmarkTipUrlPanel = "bookmarktipurlpanel";
public static String imTipUrlPanel = "IMtipurlpanel";
public static String historyTipUrlPanel = "historytipurlpanel";
public static String resourceTipUrlPanel = "resourcetipurlpanel";
public static String messageHistoryPanel = "messagehistorypanel";

public static String desktopTipContent = "desktoptipcontent";
public static String bookmarkTipContent = "bookmarktipcontent";
public static String imTipContent = "IMtipcontentcontent";
public static String historyTipContent = "historytipcontent";
public static String resourceTipContent = "resourcetipcontent";
public static String whiteBoardTipContent = "whiteBoardtipcontent";
public static String messageHistoryTipContent = "messagehistorytipContent";
/**
 * Pending tips in insertion order; TipScheduler picks from it in turn by index.
 */
private Vector tips = new  Vector();;
/**
 * Refused types mapped to "false", loaded from and saved to filePath.
 */
private Properties properties =new Properties();;
String filePath =null;
private static TipManager instance =  null;
 private String contentKey;
  private boolean enabled;

/**
 * The login id is read once, so the path and refusals belong to whoever is logged in when
 * getInstance first runs; any failure is printed and leaves the lists empty.
 */
public TipManager() {
    try {
        String userId = EerayDM.getDM().getLoginId();
        filePath =EerayDM.homeDirName + File.separator +
                userId + File.separator + "refusing.pro";
        load(userId);
        init();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Created on first use and reused afterwards, so the user captured at creation stays in place.
   */
  public static TipManager getInstance(){
  if(instance == null){
    instance  = new TipManager();
    }
    return instance;
  }

    /**
     * Reads the file at getFilePath(). A missing file is created empty and the refusals are
     * cleared; otherwise its entries are added into properties.
     */
    public void load(String userId) {
        String tipName = getFilePath();
                File i = new File(tipName);
                if(!i.exists()){
                    try {
                        i.createNewFile();
                    } catch (IOException ex) {
                      ex.printStackTrace();
                    }
                    properties.clear();
                }
                else{
                try {
                  FileInputStream fins = new FileInputStream(i);
                  try {
                    properties.load(fins);
                  } finally {
                    fins.close();
                  }
               }
                    catch (FileNotFoundException ex) {
                      ex.printStackTrace();
                    } catch (IOException ex) {
                      ex.printStackTrace();
                    }

                }
    }


  public void save(){
    String filePath= getFilePath();
    try {
        File f = new File(filePath);
        if(!f.exists())
            f.createNewFile();
      FileOutputStream fos =new FileOutputStream(f);
      try {
        // Writes every refusal, not just the newest one; the comment string becomes the file's
        // header line.
        properties.store(fos, "被拒绝的提示信息");
      } finally {
        fos.close();
      }
    }
    catch (FileNotFoundException ex) {
      ex.printStackTrace();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
  }


   public String getFilePath(){
      return filePath;
   }

   /**
    * At most one queued tip per type: a second tip with the same type, or one whose type is
    * refused, is dropped.
    */
   public void addTip(TipInfo tip) {
     if (findTip(tip.getType()) != null)
       return;
     if(isRefused(tip.getType()))
       return;
     this.tips.add(tip);
   }

  /**
   * TipInfo keeps Object's equals, so only that same instance is removed.
   */
  public void removeTip(TipInfo tip) {
    this.tips.remove(tip);
  }

  public void refuse(String type){
   // Refusing a type again keeps its entry as it is but still rewrites the file.
   if(!isRefused(type))
       properties.setProperty(type,"false");
   save();
  }


  public TipInfo findTip(String tipType) {
    if (this.tips == null || tipType == null) {
      return null;
    }
    // Returns the first tip whose type equals tipType, or null when none matches or tipType is
    // null.
    for (int i =0; i <size(); i++) {
      TipInfo tip = getTip(i);
      if (tipType.equals(tip.getType())) {
        return tip;
      }
    }
    return null;
  }

  public boolean containsTip(String tipType) {
    if (this.tips == null || tipType == null) {
      return false;
    }
    for (int i = 0; i < size(); i++) {
      TipInfo tip = getTip(i);
      if (tipType.equals(tip.getType())) {
        return true;
      }
    }
    return false;
  }
  /**
   * 判断一个提示是否被拒绝了
   * @param pt String
   * @return boolean
   */
  public boolean isRefused(String pt){
    // Only the value "false", in any letter case, counts as refused; a missing key or another
    // value such as "true" does not.
    if(properties.size() ==0)
    return false;
      if(
        properties.getProperty(pt)==null){
        return false;
    }
    if(properties.getProperty(pt).equalsIgnoreCase("false"))
    return true;
    return false;

  }
  public TipInfo getTip(int index) {
    return (TipInfo) this.tips.elementAt(index);
  }

  public int size() {
    return tips.size();
  }

  /**
   * Returns the live Vector, so a caller's changes alter the rotation directly.
   */
  public Vector getTips() {
    return tips;
  }

  public Properties getProperties() {
    return properties;
  }

  public String getContentKey() {
    return contentKey;
  }

  public boolean isEnabled() {
    return enabled;
  }
  private void init() throws Exception {
  }
  public void setTips(Vector tips) {
    this.tips = tips;
  }
  public void setProperties(Properties properties) {
    this.properties = properties;
  }

  public void setContentKey(String contentKey) {
    this.contentKey = contentKey;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

}
