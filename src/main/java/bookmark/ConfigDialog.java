package bookmark;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

import pelreVo.EerayDM;

/**
 * The Configure button's dialog: chooses which IM columns the contact table shows. Status,
 * nickname and group always stay, since BookmarkPanel.refreshColumns sizes those three. An
 * unchecked column leaves the view only (BookmarkPanel.removeColumnByName); checking it again
 * brings it back. The unchecked names are kept in <dataDir><loginId>.cfg, and each refresh of the
 * table (BookmarkPanel.refreshLocalizedText) hides them again.
 */
class ConfigDialog extends JDialog implements ActionListener {
	BookmarkPanel panel = BookmarkList.getBM().getPanel();
	Vector checkBoxes = new Vector();
	JButton okButton = new JButton(I18nClient.getDM().getKey("Ok"));
	JButton cancelButton = new JButton(I18nClient.getDM().getKey("Cancel"));

	public ConfigDialog() {
		super(EerayDM.getDM().getMainFrame(), I18nClient.getDM().getKey("configure"), false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		Font font = I18nClient.getDM().getFont();
		JPanel columnPanel = new JPanel(new GridLayout(0, 1));
		TableModel model = panel.getTable().getModel();
		for (int i = 3; i < model.getColumnCount(); i++) {
			String name = model.getColumnName(i);
			JCheckBox box = new JCheckBox(name, isShown(name));
			box.setFont(font);
			checkBoxes.add(box);
			columnPanel.add(box);
		}
		okButton.setFont(font);
		okButton.setActionCommand("ok");
		okButton.addActionListener(this);
		cancelButton.setFont(font);
		cancelButton.addActionListener(this);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		getContentPane().add(columnPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
	}

	boolean isShown(String name) {
		for (int i = 0; i < panel.getTable().getColumnCount(); i++) {
			if (name.equals(panel.getTable().getColumnName(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Ok saves the unchecked names, then rebuilds every column from the model, which removes them.
	 */
	public void actionPerformed(ActionEvent e) {
		if ("ok".equals(e.getActionCommand())) {
			Vector hidden = new Vector();
			for (int i = 0; i < checkBoxes.size(); i++) {
				JCheckBox box = (JCheckBox) checkBoxes.elementAt(i);
				if (!box.isSelected()) {
					hidden.add(box.getText());
				}
			}
			try {
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(settingsFile()));
				out.writeObject(hidden);
				out.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			panel.refreshLocalizedText();
		}
		dispose();
	}

	static File settingsFile() {
		return new File(EerayDM.getDM().getDataDir() + EerayDM.getDM().getLoginId() + ".cfg");
	}

	/**
	 * Removes the saved hidden columns that the table shows; nothing when none were saved.
	 */
	static void hideColumns(BookmarkPanel panel) {
		Vector hidden;
		FileInputStream fileIn = null;
		try {
			fileIn = new FileInputStream(settingsFile());
			ObjectInputStream in = new ObjectInputStream(fileIn);
			hidden = (Vector) in.readObject();
			in.close();
		} catch (Exception ex) {
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException closeEx) {
				}
			}
			return;
		}
		for (int i = panel.getTable().getColumnCount() - 1; i >= 0; i--) {
			if (hidden.contains(panel.getTable().getColumnName(i))) {
				panel.removeColumnByName(panel.getTable().getColumnName(i));
			}
		}
	}
}
