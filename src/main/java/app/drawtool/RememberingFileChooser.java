/*
 * File chooser that opens in a directory remembered in a static field shared by all instances.
 * Reading a non-null selected file updates that field.
 */
package app.drawtool;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

public class RememberingFileChooser extends JFileChooser
{

  private static String lastDirectory = "";

  public RememberingFileChooser()
  {
    super(lastDirectory);
  }

  @Override
  public File getSelectedFile()
  {
    File f = super.getSelectedFile();
    if (f != null)
    {
      // The selected file's full path is stored, not its parent, and only if it exists.
      rememberDirectory(f.getPath());
    }
    return f;
  }

  public static void rememberDirectory(String lastDirectory)
  {
    // A null, empty or nonexistent path falls back to the user's home directory, so a call never
    // leaves lastDirectory empty.
    if (lastDirectory == null || lastDirectory.length() == 0)
    {
      RememberingFileChooser.lastDirectory =
          FileSystemView.getFileSystemView().getHomeDirectory().
          getAbsolutePath();
    }
    else
    {
      File dir = new File(lastDirectory);
      if (!dir.exists())
      {
        RememberingFileChooser.lastDirectory =
            FileSystemView.getFileSystemView().getHomeDirectory().
            getAbsolutePath();
      }
      else
      {
        RememberingFileChooser.lastDirectory = lastDirectory;
      }
    }
  }

  public static String getLastDirectory()
  {
    return RememberingFileChooser.lastDirectory;
  }
}
