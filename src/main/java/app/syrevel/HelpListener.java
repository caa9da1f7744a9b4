/*
 * Sends every action event to onHelp on the SyreVelSearchDialog given to the constructor, passing
 * the event along unchanged.
 */
package app.syrevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener implements ActionListener {
  private SyreVelSearchDialog panel;

  HelpListener(SyreVelSearchDialog panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.onHelp(e);
  }
}
