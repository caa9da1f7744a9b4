package bookmark;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import pelreVo.EerayDM;
import pelreVo.QuanoTecManager;

/**
 * The history tab's missed-call panel: the calls that were cancelled or timed out before anyone
 * answered (QuanoTecManager's call records, MagicCallSummary each). HistoryPanel.updatePanelSize
 * shows it while there are records; Clear drops them and hides it.
 */
class ChatContact extends JPanel implements ActionListener {
	static ChatContact instance = null;
	JList callList = new JList();
	JButton clearButton = new JButton(I18nClient.getDM().getKey("Clear"));

	static ChatContact getInstance() {
		if (instance == null) {
			instance = new ChatContact();
		}
		return instance;
	}

	ChatContact() {
		setLayout(new BorderLayout());
		setBorder(new TitledBorder(I18nClient.getDM().getKey("hasNewEvent")));
		clearButton.addActionListener(this);
		add(new JScrollPane(callList), BorderLayout.CENTER);
		add(clearButton, BorderLayout.EAST);
		setVisible(false);
	}

	void showPanel() {
		callList.setListData(QuanoTecManager.getInstance().getCallRecords());
		setPreferredSize(new Dimension(400, 110));
		setVisible(true);
	}

	void hidePanel() {
		setVisible(false);
	}

	public void actionPerformed(ActionEvent e) {
		QuanoTecManager.getInstance().clearCallRecords();
		EerayDM.getDM().getMainFrame().getHistoryPanel().updatePanelSize();
	}
}
