/*
 * Overrides execute to run "open" with the given target. The inherited executeAndWait,
 * executeForOutput and openUrl all go through it, and they get null when the launch fails.
 */
package util;

import java.io.IOException;
import java.text.MessageFormat;

public class MacBrowser extends DefaultBrowser {

    public Process execute(String url) {
	Process p = null;

	try {
	    String command = MessageFormat.format("open {0}", new Object[] { url });
	    p = Runtime.getRuntime().exec(command, null, null);
	} catch (IllegalArgumentException iaex) {
	} catch (IOException ioex) {
	}
	return p;
    }

    public void useExplorer() {}
    public void useDefaultShell() {}
}
// vim:sw=4:ts=8
