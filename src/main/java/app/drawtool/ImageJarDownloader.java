/*
 * Downloads one image jar from the gallery server into the gallery folder of the working
 * directory, where Gallery later opens it. The jar name is sent as a query parameter and reused as
 * the local file name. The response body is streamed to disk in chunks. Any IOException is
 * printed, and a partly written file is removed.
 */
package app.drawtool;

import util.AppLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class ImageJarDownloader {
	String jarName = null;
	public ImageJarDownloader(String jarName){
		this.jarName = jarName;
	}
	public void download(){
		try {
			// 连接到服务器，并且得到服务器上的文件
			URL url = new URL("http://www.gallery-host.example/downloadimagejar?jarName="+jarName);
			URLConnection conn = url.openConnection();
	 
			String fileDName;
			FileOutputStream outFile = null;
			String fileName = "." + File.separator + "gallery";
			File dirs = new File(fileName);
			if (dirs.exists() == false) dirs.mkdirs();
			fileDName = fileName + File.separator + jarName;
			File file = new File(fileDName);
			// Canonical paths reject names that leave the folder: "../x.jar" resolves beside
			// gallery rather than inside it, so nothing is read or written.
			if (!isInside(dirs, file)) {
				throw new IOException("Invalid jar name: " + jarName);
			}
			BufferedInputStream in = null;
			boolean done = false;
			try {
				in = new BufferedInputStream(conn.getInputStream());
				outFile = new FileOutputStream(file);
				// 1024 << 3 gives 8192 bytes per read.
				int size = 1024 << 3;
				byte[] buf = new byte[size];
				int len = size;
				while (true) {
					len = in.read(buf, 0, size);
					AppLog.debug("got buffers from server: len=" +len + " buf = "+buf);
					if (len == -1) break;
				  outFile.write(buf, 0, len);
				}
				outFile.flush();
				outFile.close();
				done = true;
			} finally {
				try {
					if (in != null) in.close();
				} finally {
					// done is set only after flush and close succeed. Otherwise the output is
					// closed and the incomplete file deleted, so a broken download leaves no
					// truncated jar for Gallery to read.
					if (!done) {
						if (outFile != null) {
							try {
								outFile.close();
							} catch (IOException ignored) {
							}
							file.delete();
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}
}
