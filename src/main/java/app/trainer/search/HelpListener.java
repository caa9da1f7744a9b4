/*
 * Forwards every action event to showHelp on the owning TrainerSearchDialog supplied at
 * construction, passing the event through.
 */
package app.trainer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener implements ActionListener {
  private TrainerSearchDialog owner;

  HelpListener(TrainerSearchDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.showHelp(e);
  }
}
