package editor;

import java.io.File;
import java.io.FileFilter;

/**
 * Lets FileOpenDialog list the board files (.igf) under MyResources and the folders that may
 * hold them; hidden entries stay out of the tree.
 */
public class VisibleFileFilter implements FileFilter
{
  public boolean accept(File f)
  {
    if (f.isHidden())
      return false;
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".igf");
  }
}
