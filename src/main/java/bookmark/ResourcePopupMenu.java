/*
 * Context menu for the resources tree. Each item carries an action command, and the menu itself
 * listens to both items, then calls the owner panel's edit or delete for the selected node.
 */
package bookmark;

import i18n.I18nClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Context menu of the resources tree. A file can be edited or deleted, a folder only deleted.
 */
class ResourcePopupMenu extends JPopupMenu implements ActionListener {
	ResourcePanel owner;
	JMenuItem editItem = new JMenuItem(I18nClient.getDM().getKey("Edit"));
	JMenuItem deleteItem = new JMenuItem(I18nClient.getDM().getKey("Delete"));

	public ResourcePopupMenu(ResourcePanel owner, boolean isFile) {
		this.owner = owner;
		editItem.setActionCommand("edit");
		editItem.addActionListener(this);
		deleteItem.setActionCommand("delete");
		deleteItem.addActionListener(this);
		if (isFile) {
			add(editItem);
		}
		add(deleteItem);
	}

	public void actionPerformed(ActionEvent e) {
		// The menu is hidden first, so it is already gone when the owner's handler runs.
		setVisible(false);
		// Each command is tested on its own, so an event with neither command does nothing.
		if (e.getActionCommand().equals("edit")) {
			owner.editSelected();
		}
		if (e.getActionCommand().equals("delete")) {
			owner.deleteSelected();
		}
	}
}
