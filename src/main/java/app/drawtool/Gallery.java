/*
 * Reads a gallery description from the meta entry inside gallery/<jarName> under the working
 * directory. The first line is kept as header and the second holds the caption and subtitle. Every
 * later line becomes a GalleryItem whose URL points at an entry in the same jar. URL and read
 * errors are logged, and items keep whatever was parsed before the failure.
 */
package app.drawtool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import util.AppLog;

public class Gallery {
	Vector items = new Vector();
	String subtitle;
	String caption;
	String jarName;
	String header;
	public Gallery(String url){
		jarName = url;
		InputStream is = null;
		try {
			is = new URL("jar:file:" + System.getProperty("user.dir")
					+ "/gallery/" + jarName + "!/" + "meta")
					.openStream();
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader buffer = new BufferedReader(reader);
			header = buffer.readLine();// first line
			String sec = buffer.readLine();
			// The second line must exist and contain a comma; otherwise split or result[1] throws
			// an unchecked exception that escapes the constructor.
			String[] result = sec.split(",");
			caption = result[0];
			subtitle = result[1];
			
			String line;
			while((line = buffer.readLine())!=null){
				GalleryItem item = new GalleryItem();
				// Each line needs path,name,description. split cuts at every comma, so
				// "a.png,Sun,Bright, warm" gives the description "Bright" and the rest is dropped.
				String[] its = line.split(",");
				item.setUrl("jar:file:" + System.getProperty("user.dir")
						+ "/gallery/" + jarName + "!/" + its[0]);
				item.setName(its[1]);
				item.setDescription(its[2]);
				items.add(item);
			}
		} catch (MalformedURLException e) {
			AppLog.error(e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			AppLog.error(e.getMessage());
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					AppLog.error(e.getMessage());
				}
			}
		}
	}
	public String getSubtitle(){return subtitle;}
	public String getCaption(){return caption;}
	public Vector getItems(){return items;}
	public int getItemCount(){return items.size();}
	public GalleryItem getItem(int position){
		return (GalleryItem)items.elementAt(position);
	}
}
