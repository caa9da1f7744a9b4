package app.drawtool;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * The galleries of a folder: one Gallery for each jar in it, in name order. A missing folder
 * holds none.
 */
public class GalleryDirectory {
	Vector galleries = new Vector();

	public GalleryDirectory(String dir) {
		String[] names = new File(dir).list();
		if (names == null)
			return;
		Arrays.sort(names);
		for (int i = 0; i < names.length; i++) {
			if (names[i].toLowerCase().endsWith(".jar"))
				galleries.add(new Gallery(names[i]));
		}
	}

	public int getCount() {
		return galleries.size();
	}

	public Gallery getGallery(int index) {
		return (Gallery) galleries.elementAt(index);
	}
}
