/*
 * Runs on its own thread and compares the image jars in ./gallery with a version list fetched from
 * an update server. It reads a serialized Hashtable of file name to version, reads the first line
 * of each local jar's meta entry, and downloads each listed jar whose local version is missing or
 * differs, ignoring case. Errors are logged; if the server URL cannot be built or opened, the
 * check ends early.
 */
package app.drawtool;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

import util.AppLog;

public class ImageJarChecker extends Thread{
  /**
   * Maps each gallery file name to the first line of its meta entry.
   */
  Hashtable localMeta=new Hashtable();
  /**
   * Maps a remote jar name to its version. It stays empty if the fetch fails, and then nothing is
   * downloaded.
   */
  Hashtable remoteVersions=new Hashtable();
  public ImageJarChecker() {
  }
  public void run(){
    AppLog.debug("Starting image jar version checking...");
    URL url=null;
    URLConnection urlConnection=null;
    URL metaURL=null;
    try {
      url=new URL("http://www.imagejar-updates.example/autoupdateimagejar");
    } catch (MalformedURLException ex) {
      AppLog.error(ex.getMessage());
      System.out.println("error in building url");
      return;
    }
    try {
      urlConnection=url.openConnection();
    } catch (IOException ex1) {
      ex1.printStackTrace();
      AppLog.error(ex1.getMessage());
      return;
    }
    InputStream in=null;
    try{
      in=urlConnection.getInputStream();
      ObjectInputStream ois=new ObjectInputStream(in){
        // Only Hashtable and String may be resolved. Any other class in the stream raises
        // InvalidClassException, which the IOException handler logs.
        protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException{
          String name=desc.getName();
          if(!name.equals(Hashtable.class.getName())&&!name.equals(String.class.getName())){
            throw new InvalidClassException(name, "Unexpected class in version list");
          }
          return super.resolveClass(desc);
        }
      };
      remoteVersions=(Hashtable)ois.readObject();
      ois.close();
    }catch(java.lang.ClassNotFoundException ce){
      AppLog.error(ce.getMessage());
    }catch(java.io.IOException ie){
      AppLog.error(ie.getMessage());
    }finally{
      if(in!=null){
        try{ in.close(); }catch(IOException e){ AppLog.error(e.getMessage()); }
      }
    }

    // The gallery directory is created if it is missing, so listFiles reads a directory.
    File f = new File("./gallery/");
    if (!f.exists()) {
      f.mkdirs();
    }
    File[] files=f.listFiles();
    AppLog.debug("image jar files count="+files.length);
    for (int i = 0; i < files.length; i++) {
      String fileName=files[i].getName();
      metaURL=null;
      try {
        metaURL = new URL(
            "jar:file:" + System.getProperty("user.dir") + "/gallery/" +
            fileName + "!/" + "meta");
      } catch (MalformedURLException ex1) {
        AppLog.error(ex1.getMessage());
        // A malformed jar URL ends the whole run, downloads included.
        return;
      }
      InputStream is = null;
      try{
        is = metaURL.openStream();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        // Only the first line is kept. A jar without a meta entry is logged and left out of
        // localMeta, so it counts as out of date if the server lists it.
        String version=br.readLine();
        localMeta.put(fileName,version);
        isr.close();
        is.close();
      }catch(IOException io){
        AppLog.error(io.getMessage());
      }finally{
        if(is!=null){
          try{
            is.close();
          }catch(IOException ce){
            AppLog.error(ce.getMessage());
          }
        }
      }
    }
    Enumeration enu=this.remoteVersions.keys();
    while(enu.hasMoreElements()){
      String fileName=(String)enu.nextElement();
      String version=(String)this.localMeta.get(fileName);
      // Example: a local "1.2" against a remote "1.2" is skipped, and against "1.3" it is
      // downloaded. A listed name with no local jar gives null, so it is downloaded too.
      if(version==null||!version.equalsIgnoreCase((String)this.remoteVersions.get(fileName))){
        AppLog.debug("Downloading Image jar:"+fileName);
        ImageJarDownloader downloader=new ImageJarDownloader(fileName);
        downloader.download();
      }
    }
  }
}
