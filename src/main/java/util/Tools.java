/*
 * Static helpers used across the client, sharing only a logger. parser turns IM contact strings
 * into an IMtip array sorted by priority, and getPoints extracts the straight-line vertices of a
 * path. The two center methods place windows on screen. copyAsMBFile, copyFile and deleteDir
 * manage files on disk, and sendEmail sends mail through JavaMail. runCommand, openFolder and
 * launchFile each start a background thread that rejects paths with shell-special characters, runs
 * the Browser picked by BrowserFinder and drains its output to the debug log. openWebSite does the
 * same work on the caller's thread, and printMemStatsAndGC logs JVM memory figures and then
 * requests a collection.
 */
package util;

import bookmark.IMtip;

import editor.EditorWindow;

import i18n.I18nClient;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import quanoTec.QuanoTec;

import pelreVo.EerayDM;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import whiteBoard.BoardFrame;

public class Tools {
	
    /**
     * Shared by every helper here, including the launcher threads, to report what they ran and any
     * child process output.
     */
    static Log log = LogFactory.getLog(Tools.class);

    /**
     * Pairs the n-th address in imIds with the n-th priority in imPriorities, and gives it as type
     * the n-th bit set in imMark. Returns null when imMark is 0. A priority that is not an integer
     * throws NumberFormatException.
     */
    public static IMtip[] parser(int imMark, String imIds, String imPriorities){
        if(imMark == 0) return null;
        String[] address = imIds.split(",");
        String[] priority = imPriorities.split(",");

        Vector<IMtip> mt = new Vector();

        int jj = -1;
        for (int ii = 0; ii < address.length; ii ++) {
            // advance jj to the next bit set in imMark
            for(jj++; (1 << jj) != (imMark&(1 << jj)); jj++);
            IMtip b = new IMtip();
            b.setType(jj);
            b.setAddress(address[ii]);
            b.setPriority(Integer.parseInt(priority[ii]));
            mt.add(b);
        }

        IMtip[] im = mt.toArray(new IMtip[mt.size()]);
        // Sorts by ascending priority, so with priorities "2,1" the result is b then a. The lowest
        // priority number comes first.
        Arrays.sort(im, new Comparator(){
          public int compare(Object p1, Object p2){
              return (((IMtip)p1).getPriority() > ((IMtip)p2).getPriority()) ? 1 : -1;
          }
        });
        return im;
    }


    // 一个路径path本质上就是一条轨迹线，线上的顶点PathIterator可以以为类型SEG_MOVETO、 SEG_LINETO、 SEG_QUADTO、SEG_CUBICTO来遍历,
    // getPathIterator(AffineTransform)方法可以根据传进来的AffineTransform对象帮着应对轨迹的缩放、平移、翻转以及旋转等窘况,
    // 若不须要应对以上所说的窘况,则传入一个一般的仿射变换AffineTransform对象,如new AffineTransform的getPathIterator(new AffineTransform).

    public static Vector getPoints(GeneralPath path) {

        // An identity transform returns coordinates unchanged, as the notes above describe.
        PathIterator iter = path.getPathIterator(new AffineTransform());
        float[] temp = new float[6];                //注意：存纵横坐标

        Vector<Point2D> points = new Vector();
        for (;;) {
          // Only the end points of MOVETO and LINETO segments are collected, from temp[0] and
          // temp[1]. Quadratic and cubic segments are skipped, so curves contribute no points.
          if(iter.currentSegment(temp) == PathIterator.SEG_MOVETO) {
            points.add(new Point2D.Float(temp[0], temp[1]));
          }
          else if(iter.currentSegment(temp) == PathIterator.SEG_LINETO) {
            points.add(new Point2D.Float(temp[0], temp[1]));
          }
          else if(iter.currentSegment(temp) == PathIterator.SEG_CLOSE) {
            // Stops at the first SEG_CLOSE, so points of any subpath after it are not returned.
            break;
          }
          iter.next();
          if (iter.isDone()) {
            break;
          }
        }
        return points;
    }

  /**
   * Clamps the size to the screen only for the arithmetic, so the location is never negative. The
   * window itself is not resized. On a 1280x1024 screen, a 640x480 window goes to (320, 272).
   */
  public static void center(Window w){
      Dimension u = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension d = w.getSize();
      if(d.height > u.height){d.height = u.height;}
      if(d.width > u.width){d.width = u.width;}
      w.setLocation((u.width - d.width)/2, (u.height - d.height)/2);
    }

  /**
   * Copies file into the board's working directory under the same name and returns the new path.
   * QuanoTec boards use their base path, and any other BoardFrame is cast to EditorWindow for its
   * files directory.
   */
  public static String copyAsMBFile(BoardFrame bf, File file ) throws FileNotFoundException,IOException{
      String fn = file.getName();
      String dir = "";
      if(bf instanceof QuanoTec){
    	  dir = ((QuanoTec)bf).getBasePath();
      }
      else {
          dir = ((EditorWindow)bf).getFilesDir();
      }
      String mbfn = dir + File.separator + fn;

      File fdir = new File(dir);
      // A missing directory is created with all parents. If creation fails, a warning is shown and
      // null is returned, so callers must handle null.
      if (!fdir.exists()) {
	  if(!fdir.mkdirs()){
	      Object[] options = { I18nClient.getDM().getKey("Ok")};

	      JOptionPane.showOptionDialog(EerayDM.getDM().getMainFrame(),
		  I18nClient.getDM().getKey("ErrorToCreateDirectory")+dir,
		  I18nClient.getDM().getKey("SaveFileError"),
		  JOptionPane.OK_OPTION, JOptionPane.WARNING_MESSAGE,
		  null, options, options[0]);
	      return null;
	  }
      }

      copyFile(file, new File(mbfn) );
      return mbfn;
  }

  public static void copyFile(File fin, File fout) throws FileNotFoundException,IOException{
      // Comparing canonical files catches the same file reached by different paths. Without this
      // check, opening the output would truncate the source before it is read.
      if(fin.getCanonicalFile().equals(fout.getCanonicalFile())){ return; }// same file, nothing to copy

      long avb = 16384; fin.length();
      // Copies in 16 KiB blocks, so memory use does not grow with file size.
      byte[] oneBlock = new byte[(int)avb];
      FileInputStream in = new FileInputStream(fin);
      try {
        // The output is opened only after the input opened, so a missing source throws before any
        // destination file is created. The nested finally blocks close both streams even if a read
        // or write fails.
        FileOutputStream out = new FileOutputStream(fout);
        try {
          int length;
          while((length = in.read(oneBlock)) != -1) {
            out.write(oneBlock, 0, length);
          }
          out.flush();
        } finally {
          out.close();
        }
      } finally {
        in.close();
      }
  }


  /**
   * Deletes a directory tree and returns whether the top directory itself was removed. It returns
   * false if the canonical path cannot be resolved.
   */
  public static boolean deleteDir(File dir) {
      File c;
      try {
          c = dir.getCanonicalFile();
      } catch (IOException ioe) {
          return false;
      }

      try{
          File[] children = c.listFiles();
          if (children != null){
              for (int i = 0; i < children.length; i++) {
                  File f = children[i];
                  // a non-empty directory cannot be deleted directly, so empty it recursively
                  if (!f.delete() && f.isDirectory()) {
                      // The recursive call empties the subdirectory and then removes it through
                      // its own final delete.
                      deleteDir(f);
                  }
              }
          }
      }
      catch(Exception e){
          // Exceptions from listing or deleting children are only logged, and the final delete
          // still runs and decides the result.
          log.info("Delete dir catched exception:" + e.getMessage());
      }

      return dir.delete();
  }

  /**
   * Same centering as the Window overload. It is chosen at compile time when the argument's static
   * type is JDialog.
   */
  public static void center(JDialog w){
      Dimension u = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension d = w.getSize();
      if(d.height > u.height){
        d.height = u.height;
      }
      if(d.width > u.width){
        d.width = u.width;
      }
      w.setLocation((u.width - d.width)/2, (u.height - d.height)/2);
    }
  
    public static void sendEmail(java.lang.String aSmtpHost,java.lang.String aTo,java.lang.String aFrom, 
				 java.lang.String aSubject,java.lang.String aBody, String aFile) {
    	Properties props = new Properties();
    	// The server may be given as host:port.
    	props.put("mail.smtp.host", aSmtpHost.split(":")[0]);
    	if (aSmtpHost.indexOf(':') > 0) props.put("mail.smtp.port", aSmtpHost.split(":")[1]);
    	// No authenticator is given, so only servers that accept unauthenticated sending will
    	// work.
    	Session session = Session.getInstance(props, null);
    	try {
	    MimeMessage message = new MimeMessage(session);
	    message.setFrom( new InternetAddress(aFrom));
	    InternetAddress[] address = { new InternetAddress(aTo)};
	    message.setRecipients( Message.RecipientType.TO, address);
	    message.setSubject(aSubject);
	    message.setSentDate(new Date());
	    MimeBodyPart body= new MimeBodyPart();
	    body.setText(aBody);
	    Multipart multi=new MimeMultipart();
	    multi.addBodyPart(body);
	    if(aFile!=null){
		MimeBodyPart file = new MimeBodyPart();
		// The aFile string itself becomes the text/plain content of a second body part. No file is
		// read from disk here.
		file.setContent(aFile, "text/plain");
		multi.addBodyPart(file);
	    }
	    message.setContent(multi);
	    Transport.send(message);
    	}
    	catch (SendFailedException ex) {
	    // SendFailedException is a subclass of MessagingException, so it must be caught first.
	    // Failures are logged, not rethrown, and callers cannot tell whether the mail was sent.
	    AppLog.info("in EerayDM.sendEmail(): send email failed:"+ex);
    	}
    	catch (MessagingException ex) {
	    ex.printStackTrace();
	    Exception nextEx = null;
	    // Nested exceptions often hold the real transport error, so that cause is printed too.
	    if ((nextEx = ex.getNextException()) != null) {
		nextEx.printStackTrace();
	    }
    	}
    }

    public static void runCommand(final String command) {

    	(new Thread(command) {
            public void run() {

		try{
		    log.info("About to run this command\ufffd\ufffdcmd /c \"" + command + "\"");
                    
                    // Rejects any command containing &, (, ), ^ or a double quote, which the
                    // Windows command shell treats specially. The user sees a localized message,
                    // and nothing is run.
                    Pattern p = Pattern.compile("[&()^\"]");
                    Matcher m = p.matcher(command);
                    if (m.find()) {
                        JOptionPane.showMessageDialog(
                            new Frame(), 
                            I18nClient.getDM().getKey("FilePathContainsCharactersCannotLaunch"), "", -1);
                        return;
                    }
                                    		    
                    Browser browser = BrowserFinder.getBrowser(); 
                    if(browser == null) return;
                    Process process;
                    if (browser instanceof WindowsNtBrowser || browser instanceof WindowsBrowser) {
                        // Windows and Mac receive the command wrapped in double quotes so paths
                        // with spaces stay one argument. Unix receives it unquoted, and unknown
                        // browser types run nothing.
                        process = browser.execute("\"" + command + "\"");
                    } 
                    else if(browser instanceof UnixBrowser) {
                        process = browser.execute(command);
                    }
                    else if(browser instanceof MacBrowser) {
                        process = browser.execute("\"" + command + "\"");
                    }
                    else {
                    	return;
                    	}
                    if(process == null) return;
                    BufferedReader stdInput = new BufferedReader(new 
                                InputStreamReader(process.getInputStream()));
                                
                    String s;
                    // Reading stdout until it ends keeps the child from blocking on a full pipe.
                    // Each line goes to the debug log.
                    while ((s = stdInput.readLine()) != null) {
                    	log.debug(s);
                    }
                    stdInput.close();
                }
                catch(IOException ex) {
                	ex.printStackTrace(System.err);
                }
            }
        }).start();
    }

    public static void openFolder(final String folder) {
        (new Thread(folder) {
            public void run() {
                try{
                    Pattern p = Pattern.compile("[&()^\"]");
                    Matcher m = p.matcher(folder);
                    if (m.find()) {
                        JOptionPane.showMessageDialog(
                            new Frame(), 
                            I18nClient.getDM().getKey("FilePathContainsCharactersCannotLaunch"), "", -1);
                        return;
                    }
                            
                    log.info("About to run this command\ufffd\ufffdcmd /c \" %SystemRoot%\\explorer.exe " + folder + "\"");
                    
                    Browser browser = BrowserFinder.getBrowser(); 
                    if(browser == null) return;
                    Process process;
                    if (browser instanceof WindowsNtBrowser || browser instanceof WindowsBrowser) {
                       // On Windows the folder is opened with explorer. Other platforms pass the
                       // folder to the browser as runCommand does.
                       process = browser.execute("explorer " + "\"" + folder +"\"");
                    }
                    else if(browser instanceof UnixBrowser) {
                       process = browser.execute(folder);
                    }
                    else if(browser instanceof MacBrowser) {
                       process = browser.execute("\"" + folder + "\"");
                    }
                    else {
                    	return;
                    }
                    if(process == null) return;
                    BufferedReader stdInput = new BufferedReader(new 
                                InputStreamReader(process.getInputStream()));
                                
                    String s;
                    while ((s = stdInput.readLine()) != null) {
                        log.debug(s);
                    }
                    stdInput.close();
                }
                catch(IOException ex) {
                    ex.printStackTrace(System.err);
                }
            }
        }).start();
    }
    
    public static void launchFile(final String file) {
        (new Thread(file) {
            public void run() {
                try{
                    // Unlike the two methods above, launchFile quotes the file path the same way
                    // on every platform, with no branch per browser type.
                    log.info("About to launch this file\ufffd\ufffd" + file);

                    Pattern pattern = Pattern.compile("[&()^\"]");
                    Matcher m = pattern.matcher(file);
                    if (m.find()) {
                        JOptionPane.showMessageDialog(
                            new Frame(), 
                            I18nClient.getDM().getKey("FilePathContainsCharactersCannotLaunch"), "", -1);
                        return;
                    }
                              
                    Browser browser = BrowserFinder.getBrowser(); 
                    if(browser == null) return;
                    Process p = browser.execute("\"" + file + "\"");
                    if(p == null) return;
                    BufferedReader stdInput = new BufferedReader(new 
                                InputStreamReader(p.getInputStream()));
                                                    
                    String s;
                    while ((s = stdInput.readLine()) != null) {
                        log.debug(s);
                    }
                    stdInput.close();
                }
                catch(IOException ex) {
                    ex.printStackTrace(System.err);
                }
            }
        }).start();
    }
    
    /**
     * Runs on the caller's thread and does not read the child's output. A null url or no available
     * browser does nothing.
     */
    public static void openWebSite(String url) throws IOException {
        if (url == null) return;
        // Percent-encoding double quotes keeps the URL from ending the quoted argument built
        // below.
        url = url.replace("\"", "%22");
        
        Browser browser = BrowserFinder.getBrowser(); 
        if(browser == null) return;
        if (browser instanceof WindowsNtBrowser || browser instanceof WindowsBrowser) {
            browser.execute("explorer \"" + url + "\"");
        } 
        else if(browser instanceof UnixBrowser) {
            browser.execute(url);
        } 
        else if(browser instanceof MacBrowser) {
            browser.execute("\"" + url + "\"");
        }
    }

    public static void printMemStatsAndGC() {
        Runtime rt = Runtime.getRuntime();

        log.info ("Avail Processors:"+rt.availableProcessors());
        log.info ("Total Memory:"+rt.totalMemory());
        log.info ("Maxm Memory:"+rt.maxMemory());
        log.info ("Free Memory:"+rt.freeMemory());

        // The figures are logged before gc, so they show memory use before any collection. gc only
        // requests one.
        rt.gc();
    }
}
