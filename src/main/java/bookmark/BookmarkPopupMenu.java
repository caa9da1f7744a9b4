/*
 * Builds the right-click menu for a HistoryPanel entry and sends each choice back to that panel.
 * Every item gets an action command and this menu as its listener. actionPerformed then uses the
 * source item's command to pick the panel method to call, and hides the menu after any choice.
 */
package bookmark;

import i18n.I18nClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import pelreVo.EerayDM;

class BookmarkPopupMenu extends JPopupMenu implements ActionListener {
	HistoryPanel owner;
	JMenuItem lookItem =
		new JMenuItem(I18nClient.getDM().getKey("Look"));
	JMenuItem exportItem =
		new JMenuItem(I18nClient.getDM().getKey("Export"));
	JMenuItem replayItem =
		new JMenuItem(I18nClient.getDM().getKey("Replay"));
	JMenuItem printItem =
		new JMenuItem(I18nClient.getDM().getKey("Print"));
	JMenuItem resumeItem = new JMenuItem(I18nClient.getDM().getKey("ResumeMB"));

	public BookmarkPopupMenu(HistoryPanel owner) {
		this.owner = owner;
		lookItem.setActionCommand("look");
		lookItem.addActionListener(this);
		exportItem.setActionCommand("export");
		exportItem.addActionListener(this);
		replayItem.setActionCommand("replay");
		replayItem.addActionListener(this);
		printItem.setActionCommand("print");
		printItem.addActionListener(this);
		resumeItem.setActionCommand("resumeMB");
		resumeItem.addActionListener(this);
		add(exportItem);
		add(replayItem);
		add(printItem);
		// The resume item appears only when a user is logged in at the moment the menu is built.
		if (EerayDM.getDM().getCurrentUser() != null) {
			add(resumeItem);
		}
		add(lookItem);
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		// Each command is matched on its own, so exactly one owner method runs per item.
		JMenuItem menu = (JMenuItem) e.getSource();
		if (menu.getActionCommand().equals("look")) {
			owner.openSelectedFolder(e);
		}
		if (menu.getActionCommand().equals("export")) {
			owner.replaySelected(e);
		}
		if (menu.getActionCommand().equals("replay")) {
			owner.openSelected(e);
		}
		if (menu.getActionCommand().equals("print")) {
			owner.printSelected(e);
		}
		if (menu.getActionCommand().equals("resumeMB")) {
			owner.resumeSelected(e);
		}
		// The menu is hidden whichever item was chosen, including after an owner method returns.
		this.setVisible(false);
		try {
			this.finalize();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
