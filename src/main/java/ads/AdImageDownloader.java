/*
 * Fetches one ad image by name from the web service and saves it in the ads folder under the
 * working directory. The name is set through the one-argument constructor and read by download.
 * download streams the response to disk in fixed-size chunks and prints any I/O failure instead of
 * rethrowing it.
 */
package ads;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import util.AppLog;

public class AdImageDownloader  {
    String adName=null;

    public AdImageDownloader()  {
        try {
            init();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public AdImageDownloader(String adName){
        this.adName=adName ;
    }


    public void download() {
        InputStream in = null;
        ByteArrayOutputStream out = null;

        try {
            URL url = new URL(pelreVo.EerayDM.getDM().getWebServiceBaseUrl() + "downloadadimage?adImageName=" + this.adName);
            URLConnection urlconn = url.openConnection();

            String adDirPath = System.getProperty("user.dir") + "/ads";
            File adDir = new File(adDirPath);
            // Creating the folder before opening the output stream stops the first download after
            // installation from failing on a missing directory.
            if(!adDir.exists()){
                adDir.mkdirs();
            }
            BufferedInputStream in1 = new BufferedInputStream(urlconn.getInputStream());
            // Only the last path component of the name is used, so a name like img/a.png is saved
            // as ads/a.png inside the ads folder.
            String localFileName = adDirPath + File.separator +  new File(this.adName).getName();
            File localFile = new File(localFileName);
            try (BufferedInputStream in1Res = in1; FileOutputStream file1 = new FileOutputStream(localFile)) {
            int BUFFERSIZE = 8192;
            byte buf[] = new byte[BUFFERSIZE];
            int len = BUFFERSIZE;
            while (true) {
                len = in1.read(buf, 0, BUFFERSIZE);
                AppLog.debug("got buffers from server: len="+len + " buf = "+buf);
                // read returns -1 at end of stream, which ends the copy; any other count is
                // written exactly as received.
                if (len == -1) {
                    file1.flush();
                    break;
                }
                file1.write(buf, 0, len);
            }
            in1.close();
            file1.close();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {

    }
}
