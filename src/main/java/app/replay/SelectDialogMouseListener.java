/*
 * Passes every mouse click on the replay entry list to ReplaySelectDialog.onDoubleClick, which
 * acts only on double-clicks.
 */
package app.replay;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectDialogMouseListener extends MouseAdapter {
  private ReplaySelectDialog dialog;

  SelectDialogMouseListener(ReplaySelectDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    dialog.onDoubleClick(e);
  }

}
