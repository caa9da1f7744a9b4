/*
 * Sends each action event on to closeDialog of the TransactionHistoryDialog it holds; the listener
 * only stores that reference and delegates.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TransactionHistoryCloseListener implements ActionListener {
  private TransactionHistoryDialog target;

  TransactionHistoryCloseListener(TransactionHistoryDialog adaptee) {
    target = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    target.closeDialog(e);
  }
}
