/*
 * Action listener that passes Open button presses to FileOpenDialog.onOpen, which accepts only a
 * selected file.
 */
package editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenListener implements ActionListener
{
  FileOpenDialog dialog;

  OpenListener(FileOpenDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    dialog.onOpen(e);
  }
}
