/*
 * Keeps up to MAX_SIZE ImageIcons, keyed by file path or URL, in most-recently-used order and
 * evicts the least recently used one on overflow. keyOrder holds the recency list with the newest
 * key first, and cache holds the icons; loadImage changes both together. get and loadImage move a
 * hit to the front, and a miss fetches through fetchImage. fetchImage loads a file path directly
 * or parses a URL; when a jar URL is malformed, it asks ImageJarDownloader for the jar named in
 * it. The static downloading table records jars whose download is in progress.
 */
package whiteBoard;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;

import javax.swing.ImageIcon;

import app.drawtool.ImageJarDownloader;
import util.AppLog;
import util.Tools;

public class ImageCache
{
    /**
     * Source selectors for fetchImage and loadImage; with any other value fetchImage returns null
     * and nothing is cached.
     */
    public static int URL_SOURCE = 0x01;
    public static int FILE_SOURCE = 0x02;

    static ImageCache instance = null;
    static int MAX_SIZE = 10;

    LinkedList keyOrder = new LinkedList();
    HashMap cache = new HashMap(MAX_SIZE);
    /**
     * Static, so it is shared with static fetchImage; a second request for a jar already listed
     * returns null. Hashtable.contains tests values, which equal the keys here.
     */
    static Hashtable downloading = new Hashtable();

    public void clear()
    {
    	AppLog.debug("----Clear ImageCache!");
        keyOrder.clear();
        cache.clear();
        downloading.clear();
    }

    public void refreshFile(String key)
    {
    	AppLog.debug("----Refreshing file: "+key);
        // Only an image that is already cached is reloaded from disk, and its place in the recency
        // order is unchanged. A null fetch keeps the old icon.
        if (!keyOrder.contains(key))
            return;
        ImageIcon temp = fetchImage(FILE_SOURCE, key);
        if (temp != null)
            cache.put(key, temp);
    }

    /**
     * Lazily creates the single shared instance on the first call.
     */
    public static ImageCache getInstance()
    {
        if (instance == null)
            instance = new ImageCache();
        return instance;
    }

    public ImageIcon get(String key)
    {
        if (keyOrder.contains(key))
        {
            keyOrder.remove(key);
            keyOrder.addFirst(key);
            return (ImageIcon)cache.get(key);
        }
        // A miss loads from the file system; if the fetch returns null, cache has no entry and get
        // returns null.
        loadImage(FILE_SOURCE, key);
        return (ImageIcon)cache.get(key);
    }

    public void loadImage(int type, String key)
    {
        if (keyOrder.contains(key))
        {
            // make the requested key first key
            keyOrder.remove(key);
            keyOrder.addFirst(key);
            return;
        }
        ImageIcon temp = fetchImage(type, key);
        if (temp == null)
        {
            return;
        }
        // With MAX_SIZE 10, the eleventh distinct key removes the last key in keyOrder, the least
        // recently used, together with its icon, then inserts the new key at the front.
        if (keyOrder.size() < MAX_SIZE)
        {
            keyOrder.addFirst(key);
            cache.put(key, temp);
            return;
        }
        String tempKey = (String)keyOrder.removeLast();
        cache.remove(tempKey);
        keyOrder.addFirst(key);
        cache.put(key, temp);
    }


    public static ImageIcon fetchImage(int type, String key)
    {
        if(type == URL_SOURCE)
        {
            URL url = null;
            try
            {
                url = new URL(key);
                // A URL that parses is loaded as is; only a syntax error leads to the download
                // path below.
                return new ImageIcon(url);
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace(System.err);
                AppLog.error(e.getMessage());
                // The jar name is the text between the last "/" and the last "!". For example,
                // "jar:file:/a/b/img.jar!/x.gif" gives "img.jar".
                if (key.lastIndexOf("!") < 0)
                    return null;
                String beginUrl = key.substring(0,key.lastIndexOf("!"));
                String jarName = beginUrl.substring(beginUrl.lastIndexOf("/")+1);
                if(downloading.contains(jarName))
                {
                    return null;
                }
                else
                {
                	downloading.put(jarName,jarName);
                    //如果本地少该JAR包，则到服务器下载。
                	ImageJarDownloader downloader = new ImageJarDownloader(jarName);
                    // download() is called on this thread, and the name is removed as soon as it
                    // returns, so a later request for the same jar can start again.
                    downloader.download();
                    AppLog.debug("download ImageJar finished!");
                    downloading.remove(jarName);
                    // key could not be parsed as a URL above, so there is nothing to load
                    return null;
                }
            }
        }
        else if(type == FILE_SOURCE)
        {
        	Tools.printMemStatsAndGC();
            // ImageIcon waits for the file to load, and a missing file still yields a non-null
            // icon with no image, which loadImage will cache.
            return new ImageIcon(key);
        }
        else
        {
            return null;
        }
    }
}
