/*
 * Starts the client. It builds its home paths, loads proxy settings, makes sure only one copy
 * runs, sets up image caching and the look and feel, then either logs in automatically or shows
 * the login dialog. A second launch finds the lock taken, sends its arguments as one line to the
 * first copy's localhost port and exits. The first copy listens on that port and passes each
 * received command to processCommand. The StudentApp thread serves only as a shutdown hook that
 * logs out every IM connection and releases the lock.
 */
package pelreVo;

import com.tonicsystems.license.LicenseManager;

import im.IMManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.imageio.ImageIO;
import javax.swing.UIManager;

import util.AppLog;
import util.Tools;

public class StudentApp extends Thread
{

    public static void main(String[] args)
    {
        // Each path is built from the one before it, so the order matters: the home directory goes
        // under user.home, then the user directory, log file and JXTA home go inside it.
        EerayDM.startupDir = System.getProperty("user.home");
        EerayDM.homeDirName = EerayDM.startupDir+File.separator+EerayDM.homeDirName;
        EerayDM.userHomeDir = EerayDM.homeDirName + File.separator + EerayDM.userHomeDir;
        EerayDM.logFileName = EerayDM.homeDirName + File.separator + "eerayMB.log";
        EerayDM.jxtaHome = EerayDM.homeDirName +File.separator+".jxta";
        System.setProperty("JXTA_HOME",EerayDM.jxtaHome);
        LicenseManager.setLicense("XXXX-XXXX-XXXX-XXXX");

        //load proxy settings
        loadProxyConfig();
        // acquireLock throws when another copy holds the lock; that copy is then reached through
        // its command socket instead of starting a new one.
        try{
            pelreVo.SingleInstanceLock.acquireLock();
        }catch(Exception e){
            // another instance is running: hand the arguments over to it
            try{
                // Each argument is followed by a space, so {"-a", "x"} is sent as "-a x ", and the
                // receiver trims it to "-a x". If nothing listens on the port, the IOException is
                // printed.
                Socket s = new Socket("localhost",EerayDM.defaultPort);
                PrintWriter out = new PrintWriter(s.getOutputStream());
                String cmd = "";
                for(int i=0;i<args.length;i++)
                    cmd += args[i]+" ";
                out.println(cmd);
                out.flush();
                s.close();
            }catch(UnknownHostException uhe){
                uhe.printStackTrace();
            }catch(IOException ioe){
                ioe.printStackTrace();
            }
            // This launch ends here whether or not the hand-over succeeded.
            return;
        }
         // ImageIO caches streams in a folder under the home directory, which is created if
         // missing.
         ImageIO.setUseCache(true);
         File cacheDir = new File(EerayDM.homeDirName+File.separator+"imageCacheTmp");
         if(!cacheDir.exists())
             cacheDir.mkdirs();
        ImageIO.setCacheDirectory(cacheDir);
        try
        {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            EerayDM.getDM().logSystemInfo();
            EerayDM.getDM().initLocalData();
            // With auto-login, the credentials held by ServiceStubRegistry are tried. A failed
            // login falls back to the same login dialog that is shown when auto-login is off.
            if(EerayDM.getDM().isAutoLogin()){
	           if(EerayDM.getDM().login2(ServiceStubRegistry.getInstance().getUserName(),ServiceStubRegistry.getInstance().getPassword()))
	               EerayDM.getDM().goOnline();
               else{
            	   LoginDialog p = new LoginDialog();
            	   p.toFront();
                   Tools.center(p);
                   p.setVisible(true);
               }
            }else{
               LoginDialog p = new LoginDialog();
               p.toFront();
               Tools.center(p);
               p.setVisible(true);
            }
            final StudentApp app = new StudentApp();
            // The hook is registered only if the setup above did not throw; its run logs out and
            // releases the lock when the JVM exits.
            Runtime.getRuntime().addShutdownHook(app);
        }catch(Exception e){
           AppLog.debug("error:"+e.getMessage());
           e.printStackTrace(System.err);
        }
        // receive commands passed on by later started instances
        ServerSocket serverSocket = null;
        try{
            // The socket is bound to localhost only, with a backlog of 50, on the same port that
            // later launches connect to. If binding fails, main returns without a command
            // listener.
            serverSocket = new ServerSocket(EerayDM.getDM().defaultPort, 50, InetAddress.getByName("localhost"));
        }catch(IOException ioe){
            AppLog.debug("error:"+ioe.getMessage());
            return;
        }
        boolean ws = true;
        // Each connection is read to the end of the stream, and its lines are joined with no
        // separator before trimming, so "a" and "b" arrive as "ab". An IOException drops that
        // connection and the loop keeps accepting.
        while(ws){
            String cmd = "";
            Socket socket = null;
            try{
                socket = serverSocket.accept();
                BufferedReader input = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                String tmp = null;
                while( (tmp = input.readLine() ) != null ){
                    cmd+=tmp;
                }
                EerayDM.getDM().processCommand(cmd.trim());
                socket.close();
            }catch(IOException ioe){
            }
        }
        IMManager.getInstance().logoutAll();
        AppLog.debug("Destroy");
        try{
            SingleInstanceLock.releaseLock();
        }catch(Exception e){

        }
    }
    /**
     * Reads proxy.cfg from the data directory: the host, port, user name and password strings,
     * then the use-proxy and configured flags, in that fixed order, so the writer must use the
     * same order. Returns null when the file is missing or cannot be read; main uses it only for
     * the system properties it sets.
     */
    public static ProxySettings loadProxyConfig(){
        String cfg = EerayDM.getDM().getDataDir()+"proxy.cfg";
        ProxySettings pxs = new ProxySettings();
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try{
            File f = new File(cfg);
            if(!f.exists())
                return null;
            fis = new FileInputStream(f);
            ois = new ObjectInputStream(fis);
            pxs.setHost(ois.readUTF());
            pxs.setPort(ois.readUTF());
            pxs.setUsername(ois.readUTF());
            pxs.setPassword(ois.readUTF());
            pxs.setUseProxy(ois.readBoolean());
            pxs.setConfigured(ois.readBoolean());
            ois.close();
            fis.close();
            // Only a configured setting touches system properties: host and port always, and the
            // credentials only when use-proxy is also set.
            if(pxs.isConfigured()){
                System.setProperty("http.proxyHost",pxs.getHost());
                System.setProperty("http.proxyPort",pxs.getPort());
                if(pxs.isUseProxy()){
                    System.setProperty("jxta.proxy.user",pxs.getUsername());
                    System.setProperty("jxta.proxy.password",pxs.getPassword());
                }
            }
            return pxs;
        }catch(FileNotFoundException fnfe){

        }catch(IOException ioe){
            AppLog.debug("error:"+ioe.getMessage());
        }finally{
            // Also runs after the normal close above, and closes the streams when reading failed
            // partway through.
            try{
                if(ois != null)
                    ois.close();
                if(fis != null)
                    fis.close();
            }catch(IOException ioe){
            }
        }
        return null;
    }
    @Override
    public void run(){
        IMManager.getInstance().logoutAll();
        AppLog.debug("Destroy");
        try{
            SingleInstanceLock.releaseLock();
        }catch(Exception e){

        }
        System.out.println("StudentApp exit...");
    }
}
