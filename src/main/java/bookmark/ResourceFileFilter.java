package bookmark;

import java.io.File;
import java.io.FileFilter;

/**
 * Filter of the resources tree: folders, so the tree can descend into them, and the boards the
 * editor saves (.igf, any case).
 */
public class ResourceFileFilter implements FileFilter {

	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		return file.getName().toLowerCase().endsWith(".igf");
	}
}
