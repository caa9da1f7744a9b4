/*
 * Wraps a File so that list views show only its name.
 */
package bookmark;

import java.io.File;

class FileItem {
	public File file;

	public FileItem(File _file) {
		file = _file;
	}

	public String toString() {
		return file.getName();
	}
}
