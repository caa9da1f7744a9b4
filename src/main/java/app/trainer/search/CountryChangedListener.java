/*
 * Relays each action event it receives to the owning search dialog's onCountryChanged method,
 * unchanged.
 */
package app.trainer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CountryChangedListener implements ActionListener {
  TrainerSearchDialog owner;

  CountryChangedListener(TrainerSearchDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.onCountryChanged(e);
  }
}
