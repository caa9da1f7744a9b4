/*
 * A right-click menu for the chat tree panel with four items: export, chat, call and delete.
 * actionPerformed compares each item's action command to choose what to run against the panel's
 * current selection. Export and delete work through the MessageHistory singleton, while chat and
 * call go back to the panel's own methods.
 */
package chat;

import i18n.I18nClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import pelreVo.EerayDM;

/**
 * This Class will do actions after the menu occurs.
 */
class ContactPopupMenu extends JPopupMenu implements ActionListener {

	ChatTreePanel panel;

	JMenuItem exportItem = new JMenuItem(I18nClient.getDM().getKey("Export"));

	JMenuItem chatItem = new JMenuItem(I18nClient.getDM().getKey("Chat"));

	JMenuItem magicCallItem = new JMenuItem(I18nClient.getDM().getKey(
			"MagicCall"));

	JMenuItem deleteItem = new JMenuItem(I18nClient.getDM().getKey(
			"DeleteToolTip"));

	public ContactPopupMenu(ChatTreePanel panel) {
		this.panel = panel;

		exportItem.setActionCommand("Export");
		exportItem.addActionListener(this);

		chatItem.setActionCommand("Chat");
		chatItem.addActionListener(this);

		// The call item's command is "IG", and actionPerformed matches on that fixed string.
		// Labels come from I18nClient and change with language, but commands do not.
		magicCallItem.setActionCommand("IG");
		magicCallItem.addActionListener(this);

		deleteItem.setActionCommand("delete");
		deleteItem.addActionListener(this);

		add(exportItem);
		add(chatItem);
		add(magicCallItem);
		add(deleteItem);
	}

	public void actionPerformed(ActionEvent e) {
		JMenuItem source = (JMenuItem) e.getSource();

		if (source.getActionCommand().equals("Export")) {
			Vector selectedItems = panel.getSelectedEntries();
			if (selectedItems == null)
				return;

			if (selectedItems.size() > 0) {
				for (int i = 0; i < selectedItems.size(); i++) {
					// Each selected entry is cast to HistoryEntry. Its packet is mapped to a chat
					// key, and that key names the history being exported.
					HistoryEntry tmp = (HistoryEntry) selectedItems.elementAt(i);
					String title = MessageHistory.getInstance().getChatKey(
							tmp.getItem());
					MessageHistory.getInstance().exportHistory(title,
							EerayDM.getDM().getMainFrame());
				}
			}
		}

		if (source.getActionCommand().equals("Chat")) {
			panel.openSelectedEntries();
		}

		if (source.getActionCommand().equals("IG")) {
			panel.callSelected();
		}

		if (source.getActionCommand().equals("delete")) {
			// Delete passes the whole selection to MessageHistory in one call rather than entry by
			// entry.
			MessageHistory.getInstance().removeRecords(panel.getSelectedEntries());
		}

		setVisible(false);
		try {
			this.finalize();
		} catch (Throwable e1) {
			e1.printStackTrace();
		}

	}
}
