/*
 * Passes every action event to printSelected on the HistoryPanel given at construction, which it
 * keeps in the list field.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintSelectedListener implements ActionListener {
  private HistoryPanel list;

  PrintSelectedListener(HistoryPanel list) {
    this.list = list;
  }

  public void actionPerformed(ActionEvent ae) {
    list.printSelected(ae);
  }
}
