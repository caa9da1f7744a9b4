package bookmark;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import pelreVo.EerayDM;

/**
 * Edits the contact groups, which are the bookmarks' reserved field (the Group column of the
 * contact table). The list shows every contact with its group; choosing a group selects its
 * members. Modal: BookmarkPanel saves the list and refreshes the table once it closes.
 */
class GroupManagerDialog extends JDialog {
	Vector bookmarks = BookmarkList.getBM().getBookmarks();
	JComboBox groupCombo = new JComboBox(BookmarkList.getBM().getNetNames());
	JList contactList = new JList();
	JLabel groupLabel = new JLabel(I18nClient.getDM().getKey("Group"));
	JButton addGroupButton = new JButton(I18nClient.getDM().getKey("Add"));
	JButton deleteGroupButton = new JButton(I18nClient.getDM().getKey("Delete"));
	JButton clearGroupButton = new JButton(I18nClient.getDM().getKey("Clear"));
	JButton addToGroupButton = new JButton(I18nClient.getDM().getKey("AddToGroup"));
	JButton addAllButton = new JButton(I18nClient.getDM().getKey("AddAllToGroup"));
	JButton closeButton = new JButton(I18nClient.getDM().getKey("Close"));

	public GroupManagerDialog() {
		super(EerayDM.getDM().getMainFrame(), I18nClient.getDM().getKey("ModifyGroup"), true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		Font font = I18nClient.getDM().getFont();
		JButton[] buttons = {addGroupButton, deleteGroupButton, clearGroupButton,
				addToGroupButton, addAllButton, closeButton};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setFont(font);
		}
		groupLabel.setFont(font);
		groupCombo.setFont(font);
		contactList.setFont(font);
		groupCombo.removeItem(""); // the contacts in no group
		groupCombo.addActionListener(new GroupSelectedListener(this));
		addGroupButton.addActionListener(new AddGroupRelay(this));
		deleteGroupButton.addActionListener(new DeleteGroupRelay(this));
		clearGroupButton.addActionListener(new ClearGroupListener(this));
		addToGroupButton.addActionListener(new AddToGroupRelay(this));
		addAllButton.addActionListener(new AddAllToGroupRelay(this));
		closeButton.addActionListener(new GroupManagerCloseListener(this));

		JPanel groupPanel = new JPanel();
		groupPanel.add(groupLabel);
		groupPanel.add(groupCombo);
		groupPanel.add(addGroupButton);
		groupPanel.add(deleteGroupButton);
		groupPanel.add(clearGroupButton);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(addToGroupButton);
		buttonPanel.add(addAllButton);
		buttonPanel.add(closeButton);
		JScrollPane listScroll = new JScrollPane(contactList);
		listScroll.setPreferredSize(new Dimension(300, 250));
		getContentPane().add(groupPanel, BorderLayout.NORTH);
		getContentPane().add(listScroll, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		showContacts();
		pack();
	}

	/**
	 * Lists the contacts in bookmark order, so list index i is bookmark i, and selects the members
	 * of the chosen group.
	 */
	void showContacts() {
		String group = (String) groupCombo.getSelectedItem();
		Vector rows = new Vector();
		for (int i = 0; i < bookmarks.size(); i++) {
			BookmarkDto dto = (BookmarkDto) bookmarks.elementAt(i);
			String reserved = dto.getReserved();
			if (reserved == null || reserved.length() == 0) {
				rows.add(dto.getDisplayName());
			} else {
				rows.add(dto.getDisplayName() + " (" + reserved + ")");
			}
		}
		contactList.setListData(rows);
		for (int i = 0; i < bookmarks.size(); i++) {
			if (group != null && group.equals(((BookmarkDto) bookmarks.elementAt(i)).getReserved())) {
				contactList.addSelectionInterval(i, i);
			}
		}
	}

	/**
	 * Puts the contact in the chosen group; nothing happens while no group is chosen.
	 */
	void setGroup(BookmarkDto dto) {
		String group = (String) groupCombo.getSelectedItem();
		if (group != null) {
			dto.setReserved(group);
		}
	}

	/**
	 * Takes every member out of the chosen group.
	 */
	void emptyGroup() {
		String group = (String) groupCombo.getSelectedItem();
		for (int i = 0; i < bookmarks.size(); i++) {
			BookmarkDto dto = (BookmarkDto) bookmarks.elementAt(i);
			if (group != null && group.equals(dto.getReserved())) {
				dto.setReserved("");
			}
		}
	}

	public void onGroupSelected(ActionEvent e) {
		showContacts();
	}

	/**
	 * Asks for a name and chooses that group, adding it to the list when it is new.
	 */
	public void onAddGroup(ActionEvent e) {
		String name = JOptionPane.showInputDialog(this, I18nClient.getDM().getKey("Group"));
		if (name == null || name.trim().length() == 0) {
			return;
		}
		name = name.trim();
		if (((DefaultComboBoxModel) groupCombo.getModel()).getIndexOf(name) == -1) {
			groupCombo.addItem(name);
		}
		groupCombo.setSelectedItem(name);
	}

	public void onDeleteGroup(ActionEvent e) {
		Object group = groupCombo.getSelectedItem();
		if (group == null) {
			return;
		}
		emptyGroup();
		groupCombo.removeItem(group);
		showContacts();
	}

	public void onClearGroup(ActionEvent e) {
		emptyGroup();
		showContacts();
	}

	public void onAddToGroup(ActionEvent e) {
		int[] rows = contactList.getSelectedIndices();
		for (int i = 0; i < rows.length; i++) {
			setGroup((BookmarkDto) bookmarks.elementAt(rows[i]));
		}
		showContacts();
	}

	public void onAddAllToGroup(ActionEvent e) {
		for (int i = 0; i < bookmarks.size(); i++) {
			setGroup((BookmarkDto) bookmarks.elementAt(i));
		}
		showContacts();
	}

	public void onClose(ActionEvent e) {
		dispose();
	}
}
