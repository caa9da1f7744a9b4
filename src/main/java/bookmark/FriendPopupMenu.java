package bookmark;

import i18n.I18nClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Right-click menu of the contact table, acting on the selected rows: a group text message (a
 * MagicCall marked as a message) or an IM chat window per contact.
 */
class FriendPopupMenu extends JPopupMenu implements ActionListener {
	BookmarkPanel owner;
	JMenuItem messageItem = new JMenuItem(I18nClient.getDM().getKey("SendMessage"));
	JMenuItem chatItem = new JMenuItem(I18nClient.getDM().getKey("Chat"));

	public FriendPopupMenu(BookmarkPanel owner) {
		this.owner = owner;
		messageItem.setActionCommand("message");
		messageItem.addActionListener(this);
		chatItem.setActionCommand("chat");
		chatItem.addActionListener(this);
		add(messageItem);
		add(chatItem);
	}

	public void actionPerformed(ActionEvent e) {
		setVisible(false);
		if (e.getActionCommand().equals("message")) {
			owner.sendMessage();
		}
		if (e.getActionCommand().equals("chat")) {
			owner.openChatWindows();
		}
	}
}
