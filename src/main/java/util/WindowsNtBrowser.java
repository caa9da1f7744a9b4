/*
 * Same as its parent, but runs commands through "cmd.exe /c".
 */
package util;

public class WindowsNtBrowser extends WindowsBrowser {

    private static final String cmdPrefix = "cmd.exe /c ";

    public WindowsNtBrowser() {
	super(cmdPrefix);
    }
}
// vim:sw=4:ts=8
