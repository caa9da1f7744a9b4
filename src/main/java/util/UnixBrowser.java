/*
 * Tries firefox, then mozilla. For each, it first asks a running instance to open the target with
 * "-remote openurl(...)". If that call fails or prints "No running", it starts the browser
 * directly with the target. It returns the first process counted as running, or null when every
 * direct start failed.
 */
package util;

import java.io.IOException;
import java.io.InputStream;

public class UnixBrowser extends DefaultBrowser {

    private static final String[] browserNames = { "firefox", "mozilla", };
    private static final String noRunningMessage = "No running";

    public Process execute(String command) {
	Process p = null;
	ProcessWatcher pw = null;
	boolean run = false;

	for(int i = 0; i < browserNames.length && !run; ++i) {
	    // try first to remote control the browser
	    try {
		p = Runtime.getRuntime().exec(
			remoteOpenArgs(browserNames[i], command));
		pw = new ProcessWatcher(p);
		// Explicitely close stdin
		p.getOutputStream().close();
	    } catch (IOException iex) {}
	    if (pw != null)
		run = pw.getOutput().indexOf(noRunningMessage) < 0;
	    if (!run) {
		// try then to start the browser
		try {
		    p = Runtime.getRuntime().exec(
			    plainArgs(browserNames[i], command));
		    pw = new ProcessWatcher(p);
		    // Explicitely close stdin
		    p.getOutputStream().close();
		} catch (IOException iex) {
		    p = null;
		    pw = null;
		}
		// A direct start counts as success once the process launches, without waiting for it to
		// exit.
		if (pw != null)
		    run = true;
	    }
	}
	return p;
    }

    private String[] remoteOpenArgs(final String browser, final String url) {
	return new String[] {browser, "-remote", "openurl(" + url + ")"};
    }

    private String[] plainArgs(final String browser, final String url) {
	return new String[] { browser, url };
    }

    public void useExplorer() {
    }

    public void useDefaultShell() {
    }

    /**
     * Gathers a process's stdout and stderr into one buffer through two reader threads.
     * pendingStreams counts the streams still open, and waitForCompletion waits for it to reach
     * zero and then for the process to exit.
     */
    private class ProcessWatcher {
	private Process process = null;
	private StringBuffer output = new StringBuffer();
	private int pendingStreams = 0;

	ProcessWatcher(Process p) {
	    process = p;
	    pendingStreams = 2;
	    new StreamReader(process.getInputStream()).start();
	    new StreamReader(process.getErrorStream()).start();
	}

	String getOutput() {
	    waitForCompletion();
	    return output.toString();
	}

	void append(String text) {
	    output.append(text);
	}

	private synchronized void waitForCompletion() {
	    // Wait for both streams to be drained
	    if (pendingStreams > 0)
		try {
		    while (pendingStreams > 0)
			wait();
		    // Then wait for end of process
		    process.waitFor();
		} catch (InterruptedException iex) {}
	}

	synchronized void streamClosed() {
	    if (--pendingStreams <= 0)
		notify();
	}

	private class StreamReader extends Thread {
	    private InputStream stream = null;

	    StreamReader(InputStream s) {
		stream = s;
	    }
	    public void run() {
		byte[] buffer = new byte[1000];
		int r = -1;

		try {
		    // Each byte becomes one char in the range 0–255, and the loop ends at end of stream.
		    while ((r = stream.read(buffer)) > 0)
			for (int i = 0; i < r; ++i)
			    append(String.valueOf((char)(buffer[i] & 0xff)));
		} catch (IOException ioex) {}

		// This runs even after a read error, so a waiting getOutput is not left blocked.
		streamClosed();
	    }
	}
    }
}
// vim:sw=4:ts=8
