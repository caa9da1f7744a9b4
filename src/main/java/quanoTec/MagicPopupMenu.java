/*
 * Context menu for a QuanoTec owner. Add is always present, and Delete and Recall are added only
 * when isLook is false. Choosing an item dispatches on its action command to the owner's onAdd,
 * onDelete or onRecall, then hides the menu.
 */
package quanoTec;

import i18n.I18nClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class MagicPopupMenu extends JPopupMenu implements ActionListener {
  QuanoTec owner;
  JMenuItem addItem = new JMenuItem(I18nClient.getDM().getKey("Add"));
  JMenuItem deleteItem = new JMenuItem(I18nClient.getDM().getKey("Delete"));
  JMenuItem recallItem = new JMenuItem(I18nClient.getDM().getKey("Recall"));

  public MagicPopupMenu(QuanoTec owner, boolean isLook) {
    super();
    this.owner = owner;
    addItem.setActionCommand("add");
    addItem.addActionListener(this);
    // Delete and Recall are added before Add, so they appear above it.
    if (!isLook) {
      deleteItem.setActionCommand("delete");
      deleteItem.addActionListener(this);
      recallItem.setActionCommand("recall");
      recallItem.addActionListener(this);
      super.add(deleteItem);
      super.add(recallItem);
    }
    super.add(addItem);
  }

  public void actionPerformed(java.awt.event.ActionEvent ev) {
    JMenuItem menu = (JMenuItem) ev.getSource();
    if (menu.getActionCommand().equals("add")) {
      owner.onAdd();
    }
    if (menu.getActionCommand().equals("delete")) {
      // Passes the owner's selectedItem as it stands at click time.
      owner.onDelete(owner.selectedItem);
    }
    if (menu.getActionCommand().equals("recall")) {
      owner.onRecall();
    }
    this.setVisible(false);
    try {
      this.finalize();
    }
    catch (Throwable ex) {
      ex.printStackTrace();
    }
  }
}
