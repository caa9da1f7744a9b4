package util;

import java.util.HashMap;
import java.util.Map;

/**
 * This class exists to hide the various classNames and initialisation
 * procedures from the various browser objects.
 *
 */
public class BrowserFinder {

    private static final String osName =
	System.getProperties().getProperty("os.name");
    private static final Browser fallbackBrowser = new DefaultBrowser();
    private static Map browsersByOs = null;

    static {
	browsersByOs = new HashMap();

	// Windows
	WindowsBrowser win = new WindowsBrowser();
	browsersByOs.put("Windows 95", win);
	browsersByOs.put("Windows 98", win);

	// Windows NT
	WindowsNtBrowser winnt = new WindowsNtBrowser();
	browsersByOs.put("Windows NT", winnt);
	browsersByOs.put("Windows 2000", winnt);
	browsersByOs.put("Windows XP", winnt);
    
	// UNIX familly
	UnixBrowser unix = new UnixBrowser();
	browsersByOs.put("Linux", unix);	
	browsersByOs.put("SunOS", unix);	
    
	// Mac arena
	MacBrowser mac = new MacBrowser();
	browsersByOs.put("Mac OS X", mac);	
    }

    public static Browser getBrowser() {
	return
	    browsersByOs.containsKey(osName)
	    ? (Browser)browsersByOs.get(osName)
	    : fallbackBrowser;
    }
}
// vim:sw=4:ts=8
