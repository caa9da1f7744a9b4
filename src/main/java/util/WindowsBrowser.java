/*
 * Puts a shell prefix ("command.com /c" unless the constructor gives another) in front of each
 * command before DefaultBrowser runs it. useExplorer adds "explorer " to that base prefix and
 * useDefaultShell restores it. openUrl ignores the prefix and passes the URL to rundll32's
 * FileProtocolHandler as a separate argument.
 */
package util;

import java.io.IOException;
import java.net.URL;

import org.apache.log4j.Logger;

public class WindowsBrowser extends DefaultBrowser {

    private static final String defaultPrefix = "command.com /c  ";
    private static final String rundll32Command = "rundll32";
    private static final String rundll32Handler = "url.dll,FileProtocolHandler";

    static final Logger logger = Logger.getLogger(WindowsBrowser.class);
    private String prefix = defaultPrefix;
    private String defaultPrefixBackup = defaultPrefix;

    public WindowsBrowser() {
	this(null);
    }

    public WindowsBrowser(String pfx) {
	prefix = pfx != null ? pfx : defaultPrefix;
	// Kept so that useExplorer always builds from the base prefix: calling it twice still gives a
	// single "explorer ".
	defaultPrefixBackup = prefix;
    }

    public Process execute(String command) {
	return super.execute(getPrefix() + command);
    }

    public int executeAndWait(String command) {
	return super.executeAndWait(getPrefix() + command);
    }

    public Process openUrl(URL url) {
	String urlStr = url.toString();

	if( url.getAuthority() == null ||
		url.getAuthority().trim().length() == 0 )
	    if( url.getProtocol().equals("file") ) {
		if( !urlStr.startsWith("file://")
			&& url.getFile().startsWith("/") ) {
		    logger.warn
			("warning -- illegal file url " + urlStr +
			 " trying to create a legal one" );
		    urlStr = "file://" + url.getFile();
		    logger.info("new patched URL is " + urlStr);
		}
	    }
	
	try {
	    return Runtime.getRuntime().exec(
		    new String[] { rundll32Command, rundll32Handler, urlStr });
	} catch (IOException iex) {
	    logger.error("could not open url " + urlStr, iex);
	    return null;
	}
    }


    protected String getPrefix() {
	return prefix;
    }

    public void useExplorer() {
	prefix = defaultPrefixBackup + "explorer ";
    }

    public void useDefaultShell() {
	prefix = defaultPrefixBackup;
    }
}
// vim:sw=4:ts=8
