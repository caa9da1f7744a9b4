/*
 * A one-item popup for a chat window that exports the history named by the title given at
 * construction. The chat window is passed to MessageHistory.exportHistory, and the menu hides
 * itself after the item runs.
 */
package chat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * This Class will do actions after the menu occurs.
 */
class ExportPopupMenu extends JPopupMenu implements ActionListener {

	ChatFrame chatWindow;

	String exportName = "";

	JMenuItem exportItem = new JMenuItem("Export");

	public ExportPopupMenu(ChatFrame chatWindow, String title) {

		this.exportName = title;
		this.chatWindow = chatWindow;

		exportItem.setActionCommand("Export");
		exportItem.addActionListener(this);

		add(exportItem);

	}

	public void actionPerformed(ActionEvent e) {
		if (((JMenuItem) e.getSource()).getActionCommand().equals("Export")) {
			MessageHistory.getInstance().exportHistory(exportName, chatWindow);
		}
		setVisible(false);

		try {
			this.finalize();
		} catch (Throwable e1) {
			e1.printStackTrace();
		}

	}
}
