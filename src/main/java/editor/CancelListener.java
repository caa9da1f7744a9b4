/*
 * Action listener that passes Cancel button presses to FileOpenDialog.onCancel, which hides the
 * dialog without confirming.
 */
package editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
  FileOpenDialog dialog;

  CancelListener(FileOpenDialog dialog)
  {
    this.dialog=dialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    dialog.onCancel(e);
  }
}
