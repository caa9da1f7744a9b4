/*
 * Describes a saved board session: version, start time, title, board, user, owner and participant
 * names. load reads these from a file in a fixed order, and toString builds a one-line summary
 * from them. Participant names are kept as HashMap keys with null values. Java serialization of
 * the object itself uses the default field-based form, which is separate from the stream layout
 * that load reads.
 */
package quanoTec;

import i18n.I18nClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import pelreVo.EerayDM;

public class MagicInfo implements Serializable {
  //version one.
  public final static int KIND_ONE = 1;
  public final static int KIND_TWO = 2;
  private String boardId;
  private String boardName;
  private String ownerName;
  private String userId;
  private HashMap participants;
  private int version;
  private String title;
  /**
   * Defaults to construction time; load replaces it with the stored value.
   */
  private Date startTime = new Date();

  public MagicInfo() {
  }

  /**
   * Produces "HH:mm:ss title;" followed by the translated Participants label and the names joined
   * by commas, such as "...a,b" for participants a and b. Name order follows HashMap iteration.
   * participants must be set before this is called.
   */
  public String toString() {
    String temp = "";
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    temp += (sdf.format(startTime) + " " + title + ";" +
             I18nClient.getDM().getKey("Participants:"));
    Iterator it = participants.keySet().iterator();
    while (it.hasNext()) {
      temp += ( (String) it.next() + ",");
    }
    // Strips only a single trailing comma; with no participants the text ends with the translated
    // label and nothing is cut.
    if (temp.lastIndexOf(",") == temp.length() - 1) {
      return temp.substring(0, temp.lastIndexOf(","));
    }
    else
      return temp;
  }

  /**
   * Expects this order: int version, long start time, then UTF title, board name and user ID, then
   * UTF board ID and owner name, an int count, and that many UTF names. Returns null for a missing
   * file, an I/O error, a version other than KIND_ONE, or a user ID different from the current
   * login ID.
   */
  public static MagicInfo load(File f) {
    MagicInfo mi = new MagicInfo();
    FileInputStream fis = null;

    try {
      fis = new FileInputStream(f);
      // The ObjectInputStream constructor reads and checks a stream header, so a file not written
      // through ObjectOutputStream fails with IOException and load returns null.
      ObjectInputStream ois = new ObjectInputStream(fis);
      mi.setVersion(ois.readInt());
      if (mi.getVersion() == MagicInfo.KIND_ONE) {
        mi.setStartTime(new Date(ois.readLong()));
        mi.setTitle(ois.readUTF());
        mi.setBoardName(ois.readUTF());
        mi.setUserId(ois.readUTF());
        // a saved board is only loaded for the user who saved it
        if (!EerayDM.getDM().getLoginId().equals(mi.getUserId())) {
          ois.close();
          fis.close();
          return null;
        }
        mi.setBoardId(ois.readUTF());
        mi.setOwnerName(ois.readUTF());
        HashMap hm = new HashMap();
        // A zero or negative count skips the loop and leaves an empty participant map.
        int par_nr = ois.readInt();
        for (int i = 0; i < par_nr; i++) {
          hm.put(ois.readUTF(), null);
        }
        mi.setParticipants(hm);
        ois.close();
        fis.close();
        return mi;
      }
      else {
        ois.close();
        fis.close();
        return null;
      }
    }
    catch (FileNotFoundException ex) {
      return null;
    }
    catch (IOException ex1) {
      return null;
    }
    finally {
      // Runs on every path; closing an already closed FileInputStream has no effect, so this
      // matters only when an exception skipped the explicit close.
      if (fis != null) {
        try {
          fis.close();
        }
        catch (IOException ex2) {
        }
      }
    }
  }

  public void setBoardId(String s) {
    boardId = s;
  }

  public void setBoardName(String s) {
    boardName = s;
  }

  public void setOwnerName(String s) {
    ownerName = s;
  }

  public void setUserId(String s) {
    userId = s;
  }

  public void setVersion(int n) {
    version = n;
  }

  public void setParticipants(HashMap h) {
    participants = h;
  }

  public void setTitle(String s) {
    title = s;
  }

  public void setStartTime(Date dt) {
    startTime = dt;
  }

  public String getBoardId() {
    return boardId;
  }

  public String getBoardName() {
    return boardName;
  }

  public String getOwnerName() {
    return ownerName;
  }

  public String getUserId() {
    return userId;
  }

  public int getVersion() {
    return version;
  }

  public HashMap getParticipants() {
    return participants;
  }

  public String getTitle() {
    return title;
  }

  public Date getStartTime() {
    return startTime;
  }
  /**
   * Delegates to default field serialization; load does not pass through here.
   */
  private void readObject(ObjectInputStream stream) throws IOException,
      ClassNotFoundException {
    stream.defaultReadObject();
  }

  private void writeObject(ObjectOutputStream stream) throws IOException {
    stream.defaultWriteObject();
  }
}
