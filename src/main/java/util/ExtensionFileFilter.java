package util;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 * This is a generic file filter. To use it, instantiate it setting the
 * extension string (e.g. "gif", or "jpg") or use an array of strings in order
 * to filter more then one extension. You may also add a description in order to
 * show that text in the file dialog.
 */

public class ExtensionFileFilter extends FileFilter {

	private Hashtable extensions = null;
	private String description = null;
	private String cachedDescription = null;
	private boolean useExtensionsInDescription = true;
	private static String typeUnknownText = "Type Unknown";
	static private String hiddenFileText = "Hidden File";

	/**
	 * Creates a file filter.
	 */
	public ExtensionFileFilter() {
		extensions = new Hashtable();
	}

	/**
	 * Creates a file filter for the specified extension.
	 * <code>filter = new ExensionFileFilter( &quot;jpg&quot;);</code>
	 */
	public ExtensionFileFilter(String extension) {
		this(extension, null);
	}

	/**
	 * Creates a file filter for the specified extension and description.
	 * <code>filter = new ExensionFileFilter( &quot;jpg&quot;,&quot;JPEG images&quot;);</code>
	 */
	public ExtensionFileFilter(String extension, String description) {
		this();
		if (extension != null)
			addExtension(extension);
		if (description != null)
			setDescription(description);
	}

	/**
	 * Creates a file filter for the specified extensions.
	 * <code>filter = new ExensionFileFilter( String {"gif", "jpg"} ) ;</code>
	 */
	public ExtensionFileFilter(String[] filters) {
		this(filters, null);
	}

	/**
	 * Creates a file filter for the specified extensions and description.
	 * <code>filter = new ExensionFileFilter( new String{"gif", "jpg"} ,"JPEG & GIF Images")</code>
	 */
	public ExtensionFileFilter(String[] filters, String description) {
		this();
		for (int i = 0; i < filters.length; i++) {
			// add filters one by one
			addExtension(filters[i]);
		}
		if (description != null)
			setDescription(description);
	}

	/**
	 * Whether the given file should be included in file chooser panels. If the
	 * file points to a directory then it will pass (so that the user can
	 * navigate into the directory). Otherwise, it will pass if the extension is
	 * known to this filter.
	 */
	public boolean accept(File f) {
		if (f != null) {
			if (f.isDirectory()) {
				return true;
			}
			if (getExtension(f) != null
					&& (extensions.get(getExtension(f))) != null) {
				return true;
				// filter passed
			}
		}
		return false;
	}

	/**
	 * Return the file extension only (w/o the dot).
	 * 
	 * @param f
	 * @return String The file extension of the given file.
	 */
	public String getExtension(File f) {
		if (f != null) {
			String filename = f.getName();
			int i = filename.lastIndexOf('.');
			if (i > 0 && i < filename.length() - 1) {
				return filename.substring(i + 1).toLowerCase();
			}
			;
		}
		return null;
	}

	/**
	 * Adds a filetype (filter) to the list. The extension is the part of the
	 * filename which is after the period. Extension testing is case
	 * insensitive.
	 * 
	 * @param extension
	 *            The extension (without the leading dot) to add.
	 */
	public void addExtension(String extension) {
		if (extensions == null) {
			extensions = new Hashtable(5);
		}
		extensions.put(extension.toLowerCase(), this);
		cachedDescription = null;
	}

	/**
	 * Returns the human readable description of this filter. The semantics
	 * depends on the flag: useExtensionsInDescription. true: when no
	 * description is set then a description is generated. When a real
	 * description is specified then uses it followed by the extensions. false:
	 * we act like the FileFilter. When a description is set then it is returned
	 * and ignores any extensions. Otherwise, a generated description is
	 * returned.
	 */
	public String getDescription() {
		if (cachedDescription == null) {
			if (description == null || isExtensionsInDescription()) {
				cachedDescription = (description == null) ? "(" : description
						+ " (";
				Enumeration enumExt = extensions.keys();
				if (enumExt.hasMoreElements()) {
					cachedDescription += ("." + (String) enumExt.nextElement());
					while (enumExt.hasMoreElements()) {
						cachedDescription += (", ." + (String) enumExt
								.nextElement());
					}
				}
				cachedDescription += ")";
			} else {
				cachedDescription = description;
			}
		}
		return cachedDescription;
	}

	/**
	 * Set the file filter's description text.
	 * 
	 * @param s
	 *            Set's the description text to s.
	 */
	public void setDescription(String s) {
		description = s;
		cachedDescription = null;
	}

	/**
	 * Determine whether the extension (.jpg, .gif, etc) should be shown in the
	 * description. If this isn't called the default is true.
	 * @param b true: show the extensions.
	 */
	public void setExtensionsInDescription(boolean b) {
		useExtensionsInDescription = b;
		cachedDescription = null;
	}
	
	/**
	 * 
	 * @return true: show the extensions within the description.
	 */
	public boolean isExtensionsInDescription() {
		return useExtensionsInDescription;
	}
}
// vim:sw=8:ts=8:ai:cindent
