/*
 * Relays each action event it receives to the owning search dialog's onProvinceChanged method,
 * unchanged.
 */
package app.trainer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProvinceChangedListener implements ActionListener {
  TrainerSearchDialog owner;

  ProvinceChangedListener(TrainerSearchDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.onProvinceChanged(e);
  }
}
