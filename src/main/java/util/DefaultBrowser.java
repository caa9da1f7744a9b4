/*
 * Runs commands through Runtime.exec and returns null instead of throwing when the launch fails.
 * executeAndWait and executeForOutput both call execute, so a subclass that overrides execute
 * changes what they launch too. openUrl uses the URL text itself as the command.
 */
package util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

class DefaultBrowser implements Browser {

    public Process execute(String command) {
	Process p = null;

	try {
	    p = Runtime.getRuntime().exec(command);
	} catch (IOException iex) {
	    p = null;
	}
	return p;
    }

    public int executeAndWait(String command) {
	Process p = execute(command);

	if (p != null) {
	    try {
		p.waitFor();
	    } catch (InterruptedException iex) {}
	}
	// Returns -1 when the command could not be launched.
	return p != null ? p.exitValue() : -1;
    }

    public BufferedReader executeForOutput(String command) {
	Process p = execute(command);

	if (p != null)
	    try {
		p.exitValue();
	    } catch (IllegalThreadStateException itse) {}

	// Returns a reader on the process's standard output, or null when the launch failed.
	return p != null
	    ? new BufferedReader(new InputStreamReader(p.getInputStream()))
	    : null;
    }

    public Process openUrl(URL url) {
	return execute(url.toString());
    }

    public void useExplorer() {}
    public void useDefaultShell() {}
}
// vim:sw=4:ts=8
