/*
 * Tree node payload wrapping a File, shown by its file name.
 */
package editor;

import java.io.File;

class FileNode
{
  public File file;

  public FileNode(File file)
  {
    this.file=file;
  }

  public String toString()
  {
    return file.getName();
  }
}
