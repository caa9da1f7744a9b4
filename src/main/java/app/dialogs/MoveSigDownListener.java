/*
 * Hands every action event to moveSigDown on the UpdateSelfInfoDialog supplied at construction,
 * with no checks of its own.
 */
package app.dialogs;

import java.awt.event.ActionEvent;

class MoveSigDownListener
    implements java.awt.event.ActionListener {
  private UpdateSelfInfoDialog target;
  MoveSigDownListener(UpdateSelfInfoDialog adaptee) {
    target = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    target.moveSigDown(e);
  }
}
