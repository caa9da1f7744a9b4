/*
 * Background thread that fetches a serialized list of ad image names from a fixed server address,
 * records which files are already in ./adImage, and then starts a download for each listed name.
 * If the URL cannot be built or the connection cannot be opened, the thread ends early. Failures
 * while reading the list are logged and leave the server list empty.
 */
package ads;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import util.AppLog;

public class AdListUpdater extends Thread {

  /**
   * File names found in ./adImage, filled once per run.
   */
  Vector localFiles =new Vector();
  /**
   * Starts empty, so a failed fetch leaves nothing to download.
   */
  Vector serverAds = new Vector();

  public AdListUpdater() {
  }

  public void run()
  {
    InputStream in = null;
    ByteArrayOutputStream out = null;

    URL url = null;
    try
    {
      url = new URL("http://www.adserver.example/updateadimagelist");
    }
    catch (MalformedURLException e)
    {
      AppLog.error(e.getMessage());
      System.out.println("error in building url");
      return;
    }

    URLConnection urlconn = null;
    try
    {
      urlconn = url.openConnection();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      AppLog.error(e.getMessage());
      return;
    }

    ObjectInputStream reader = null;

    try
    {
      in = urlconn.getInputStream();
      reader = new ObjectInputStream(in) {
        // Only Vector, String and Object arrays may be deserialized. Vector's elements are
        // serialized through an Object array, so a list of name strings passes, and any other
        // class stops the read with InvalidClassException.
        protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
          String name = desc.getName();
          if (!name.equals("java.util.Vector") && !name.equals("java.lang.String")
              && !name.equals("[Ljava.lang.Object;")) {
            throw new InvalidClassException(name, "unexpected class in ad list");
          }
          return super.resolveClass(desc);
        }

        // Dynamic proxy classes are refused outright.
        protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
          throw new InvalidClassException("proxy", "unexpected class in ad list");
        }
      };
      serverAds = (Vector) reader.readObject();
      reader.close();
    }
    catch (ClassNotFoundException e)
    {
      AppLog.error(e.getMessage());
    }
    catch (IOException e)
    {
      AppLog.error(e.getMessage());
    }
    finally
    {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          AppLog.error(e.getMessage());
        }
      }
    }
    File adDir = new File("./adImage/");
    if(!adDir.exists()){
      adDir.mkdirs();
    }
    File[] adFiles = adDir.listFiles();
    AppLog.debug("image jar files count="+adFiles.length);
    for(int i=0;i<adFiles.length;i++){
      String fileName = adFiles[i].getName();
      this.localFiles.add(fileName);
    }
   for(int i=0;i<serverAds.size();i++) {
     boolean found = false;
     for(int j=0;j<localFiles.size();j++) {
       if(serverAds.elementAt(i).equals(localFiles.elementAt(j))) {
        found=true;
       }
     }
     // Each entry is cast to String, so a nested Vector or array, which the class filter admits,
     // would throw ClassCastException here and end the thread.
     AdImageDownloader adimd = new AdImageDownloader((String)serverAds.elementAt(i));
     adimd.download();
    }


  }



}
