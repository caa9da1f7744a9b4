/*
 * Lets the logged-in user edit the instant-messenger ids stored on their user record and rank the
 * messengers by priority. One PeerRow per supported IM type holds an id field and a start/stop
 * button. Each row's document listener adds or removes its IM name in priorityList, the vector
 * shown by priorityJList. The move buttons reorder that vector, reset reloads it from the user,
 * and submit encodes the rows and the ranking onto the user and sends the record to the user
 * manager. The no-argument constructor also starts a timer that runs a status task every second
 * until dispose.
 */
package bookmark;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.UserDto;

import i18n.I18nClient;

import im.IM;
import im.IMManager;
import im.IMServerInfo;
import im.MessengerInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Timer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import pelreVo.EerayDM;

import util.Tools;

public class IMInfoDialog extends JDialog {
	/**
	 * IM names in ranking order; an entry's index is the priority that submit stores for that row,
	 * and this same vector backs priorityJList.
	 */
	Vector priorityList = new Vector();
	/**
	 * PeerRow objects in the same order as imTypes, filled by buildPeerRows; until then the vector
	 * is empty and loops over it do nothing.
	 */
	Vector peerRows = new Vector();
	int mark = 0;
	String userId = null;
	String userName = null;
	UserDto user = null;
	 JPanel contentPanel = new whiteBoard.BackgroundImagePanel("bgimages/bg.jpg");
	 XYLayout contentLayout = new XYLayout();
	 JPanel listPanel = new JPanel();
	 XYLayout listLayout = new XYLayout();
	 JScrollPane listScroll = new JScrollPane();
	 JList priorityJList = new JList();
	 JButton moveUpButton = new JButton();
	 JButton moveDownButton = new JButton();
	 JButton resetButton = new JButton();
	 JButton submitButton = new JButton();
	 JButton closeButton = new JButton();
	 JLabel styleLabel = new JLabel();
	 JLabel imIdLabel = new JLabel();
	 JLabel priorityLabel = new JLabel();
	 XYLayout headerLayout = new XYLayout();
	 JPanel headerPanel = new JPanel();
	 JPanel peerListPanel = new JPanel();
	 VerticalFlowLayout peerLayout = new VerticalFlowLayout();
	 JLabel messageLabel = new JLabel();
	 /**
	  * Read at construction; buildLayout retries after an auto-login when it is null, and rows and
	  * timer are created only when it is non-null.
	  */
	 IMServerInfo[] imTypes = im.IMManager.getInstance().getSupportedIMs();
	 /**
	  * Parsed IM entries from the user record; PeerRow's constructor reads it to prefill its id,
	  * so it must be set before buildPeerRows runs.
	  */
	 IMtip tips[] = null;
	 BorderLayout borderLayout = new BorderLayout();

	/**
	 * Created only by the no-argument constructor when IM types exist, otherwise null.
	 */
	Timer refreshTimer;

	public IMInfoDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		// Exceptions from layout, such as a malformed icon URL, are printed and the dialog is
		// still returned, possibly only partly built.
		try {
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			buildLayout();
			loadUserInfo();
			pack();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public IMInfoDialog() {
		// The chained constructor builds the layout and loads the user while no rows exist yet, so
		// that first load touches no row.
		this(EerayDM.getDM().getMainFrame(), I18nClient.getDM().getKey("IMInfoDialog"), false);
		tips = Tools.parser(user.getImMark(), user.getImIDs(), user.getImPriority());
		if (imTypes != null) {
			buildPeerRows();
			// the rows filled the priority list in row order; it is filled again in stored order
			loadUserInfo();
			refreshTimer = new Timer();
			refreshTimer.schedule(new PeerStatusRefreshTask(this), 0, 1000);
		}
	}

	private void buildLayout() throws Exception {
		// With no IM types, one auto-login is tried; if types are still missing the content pane
		// is left empty.
		if (imTypes == null) {
			IMManager.getInstance().autoLogin();
			imTypes = IMManager.getInstance().getSupportedIMs();
			if (imTypes == null)
				return;
		}
		contentPanel.setLayout(contentLayout);
		contentLayout.setWidth(583);
		// The height grows 50 px per IM type under the list's 35 px header, e.g. 3 types give
		// 100 + 35 + 150 = 285. The buttons below sit at y = 65 + 35 + 50n, 250 for 3 types.
		contentLayout.setHeight(100 + 35 + 50 * imTypes.length);
		Font font = I18nClient.getDM().getFont();
		listPanel.setOpaque(false);
		listPanel.setLayout(listLayout);
		listScroll.setBorder(javax.swing.BorderFactory.createLineBorder(Color.black));
		moveUpButton.setFont(font);
		moveUpButton.addActionListener(new ImMoveUpListener(this));

		String dirPath = System.getProperty("user.dir");

		// Icons come from a jar in the working directory, e.g. <user.dir>/eerayQuanoTecBase.jar
		// with entry pelreVo/buttons/up.gif.
		ImageIcon sigleUp = new ImageIcon(new URL("jar:file:" + dirPath + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/" + "up.gif"));
		ImageIcon sigleDown = new ImageIcon(new URL("jar:file:" + dirPath + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/" + "down.gif"));
		moveUpButton.setIcon(sigleUp);

		moveDownButton.setFont(font);
		moveDownButton.setIcon(sigleDown);
		moveDownButton.addActionListener(new InfoDialogMoveDownListener(this));
		resetButton.setFont(font);
		resetButton.setToolTipText("");
		resetButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
		resetButton.setText(I18nClient.getDM().getKey("Reset"));
		resetButton.addActionListener(new InfoDialogReloadListener(this));
		submitButton.setFont(font);
		submitButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
		submitButton.setText(I18nClient.getDM().getKey("Submit"));
		submitButton.addActionListener(new IMInfoSubmitForwarder(this));
		closeButton.setFont(font);
		closeButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
		closeButton.setText(I18nClient.getDM().getKey("Close"));
		closeButton.addActionListener(new CloseButtonListener(this));
		priorityLabel.setFont(font);
		priorityLabel.setText(I18nClient.getDM().getKey("PRI"));
		priorityJList.setBorder(null);
		peerListPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		peerListPanel.setLayout(peerLayout);
		peerListPanel.setOpaque(false);
		priorityJList.setFont(font);
		styleLabel.setFont(font);
		styleLabel.setText(I18nClient.getDM().getKey("IMStyle"));
		imIdLabel.setText("IMID");
		imIdLabel.setFont(font);
		headerLayout.setWidth(325);
		headerLayout.setHeight(25);
		headerPanel.setLayout(headerLayout);
		messageLabel.setText(I18nClient.getDM().getKey("IMMessage"));
		messageLabel.setFont(font);
		getContentPane().setLayout(borderLayout);
		headerPanel.add(styleLabel, new XYConstraints(16, 8, -1, -1));
		headerPanel.add(imIdLabel, new XYConstraints(142, 8, 75, -1));
		listPanel.add(moveDownButton, new XYConstraints(509, 152, 41, 44));
		listPanel.add(moveUpButton, new XYConstraints(509, 95, 41, 44));
		listPanel.add(listScroll, new XYConstraints(371, 28, 126, 250));
		listScroll.getViewport().add(priorityJList);
		headerPanel.setOpaque(false);
		peerListPanel.add(headerPanel);
		// Both panels size to the rows: a 35 px header plus 50 px per type, with the list panel 65
		// px taller than the peer panel.
		contentPanel.add(listPanel, new XYConstraints(26, 23, 572, 65 + (35 + 50 * imTypes.length)));
		listPanel.add(peerListPanel, new XYConstraints(18, 28, 338, 35 + 50 * imTypes.length));
		listPanel.add(messageLabel, new XYConstraints(10, 3, 75, -1));
		listPanel.add(priorityLabel, new XYConstraints(372, 5, -1, -1));
		contentPanel.add(resetButton, new XYConstraints(159, 65 + (35 + 50 * imTypes.length), 91, -1));
		contentPanel.add(closeButton, new XYConstraints(374, 65 + (35 + 50 * imTypes.length), 91, -1));
		contentPanel.add(submitButton, new XYConstraints(267, 65 + (35 + 50 * imTypes.length), 91, -1));
		getContentPane().add(contentPanel, java.awt.BorderLayout.CENTER);
	}

	public void buildPeerRows() {
		// Each new row prefills its id from tips, which fires its listener and appends its name to
		// priorityList in row order.
		for (int i = 0; i < imTypes.length; i++) {
			PeerRow row = new PeerRow(imTypes[i]);
			peerListPanel.add(row);
			peerRows.add(row);
		}
	}

	public void refreshPeerStatus() {
		// Each row checks again whether a messenger of its type is available and relabels its
		// button.
		for (int i = 0; i < peerRows.size(); i++) {
			PeerRow row = (PeerRow) peerRows.elementAt(i);
			row.refreshButton();
		}
	}

	public void moveUp(java.awt.event.ActionEvent e) {
		//check if the index > 0 and then perform move otherwise do nothing
		int index = priorityJList.getSelectedIndex();
		if (index <= 0)
			return;
		// The value above is read by moving the selection up first; e.g. [A, B, C] with B selected
		// becomes [B, A, C] with B selected at index 0.
		String newHere = (String) priorityJList.getSelectedValue();
		priorityJList.setSelectedIndex(index - 1);
		String forDown = (String) priorityJList.getSelectedValue();
		priorityList.set(index, forDown);
		priorityList.set(index - 1, newHere);
		// The data is reset from the vector so the swap shows, then the moved entry is selected
		// again.
		priorityJList.setListData(priorityList);
		priorityJList.updateUI();
		priorityJList.setSelectedIndex(index - 1);
	}

	public void moveDown(java.awt.event.ActionEvent e) {
		//move only when an entry other than the last one is selected,
		// otherwise do nothing
		int index = priorityJList.getSelectedIndex();
		// -1 means no selection, and the last entry cannot go lower; e.g. [A, B, C] with A
		// selected becomes [B, A, C] with index 1 selected.
		if (index == (priorityList.size() - 1) || index == -1)
			return;
		else {
			String newHere = (String) priorityJList.getSelectedValue();
			priorityJList.setSelectedIndex(index + 1);
			String forUp = (String) priorityJList.getSelectedValue();
			priorityList.set(index, forUp);
			priorityList.set(index + 1, newHere);
			priorityJList.setListData(priorityList);
			priorityJList.updateUI();
			priorityJList.setSelectedIndex(index + 1);
			return;

		}
	}

	public void submit(java.awt.event.ActionEvent e) {
		if (user == null)
			return;
		// Bit n is set for each row of IM type n that has an id; e.g. ids on types 0 and 2 give 1
		// + 4 = 5.
		int mark = 0;
		String ids = "";
		String pri = "";
		boolean isZeroIdEntry = true;
		for (int i = 0; i < peerRows.size(); i++) {
			PeerRow row = (PeerRow) peerRows.elementAt(i);
			if (row.hasId()) {
				int type = row.getImType();
				mark |= (1 << type);
				String id = row.getId();
				ids += (id + ",");
				// The priority is the name's index in priorityList, or -1 if the name is absent;
				// e.g. ranking [X, Y] gives Y the priority 1.
				int priority = priorityList.indexOf(row.getImName());
				System.out.println(row.getImName() + "priority:" + priority);
				pri += priority + ",";
				isZeroIdEntry = false;
			}
		}
		// The trailing comma is cut only when some row had an id, e.g. "a,b," becomes "a,b"; with
		// none, ids and priorities stay empty and mark is 0.
		if (!isZeroIdEntry) {
			ids = ids.substring(0, ids.length() - 1);
			pri = pri.substring(0, pri.length() - 1);
		}
		System.out.println("the submit priority is:" + pri);
		user.setImIDs(ids);
		user.setImMark(mark);
		user.setImPriority(pri);
		// On a RemoteException the trace is printed and the dialog stays open; the new values have
		// already been set on the user object.
		try {
			pelreVo.ServiceStubRegistry.getInstance().getUserManager2().updateUserInfo(user);
			Object[] options = { I18nClient.getDM().getKey("Ok")};
			JOptionPane.showOptionDialog(
				IMInfoDialog.this,
				I18nClient.getDM().getKey("UserInfoUpdated"),
				I18nClient.getDM().getKey("Info"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null,
				options,
				options[0]);
			this.dispose();
		} catch (RemoteException re) {
			re.printStackTrace();
		}
	}

	/**
	 * Without a logged-in user, shows a prompt and disposes the dialog. Every row's id is cleared
	 * first, which empties priorityList through the rows' document listeners; the stored ids are
	 * then set in stored priority order, which refills it in that order.
	 */
	void loadUserInfo() {
		user = EerayDM.getDM().getCurrentUser();
		if (user == null) {
			Object[] options = { I18nClient.getDM().getKey("Ok")};
			JOptionPane.showOptionDialog(
				IMInfoDialog.this,
				I18nClient.getDM().getKey("ModifyInfoNeedToLoginFirst"),
				I18nClient.getDM().getKey("Prompt"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null,
				options,
				options[0]);
			dispose();
			return;
		}

		// Clearing each id fires that row's listener, which drops its name from priorityList.
		for (int k = 0; k < peerRows.size(); k++)
			((PeerRow) peerRows.elementAt(k)).setId("");
		// A zero mark means no stored IMs, so every row stays empty.
		if (user.getImMark() != 0) {
			tips = Tools.parser(user.getImMark(), user.getImIDs(), user.getImPriority());
			for (int i = 0; i < tips.length; i++) {
				int k = 0;
				// Finds the row of this tip's type, and tips with no matching row are skipped.
				// setId's listener usually adds the name already, so the contains check prevents a
				// duplicate.
				for (; k < peerRows.size(); k++) {
					PeerRow row = (PeerRow) peerRows.elementAt(k);
					if (row.getImType() != tips[i].getType())
						continue;
					row.setId(tips[i].getAddress());
					if (!priorityList.contains(row.getImName())) {
						priorityList.add(row.getImName());
					}
					break;
				}
			}
		}
		// Resetting the data pushes the rebuilt vector to the list on screen.
		priorityJList.setListData(priorityList);
		priorityJList.updateUI();
	}

	/**
	 * Reloads ids and ranking from the current user, dropping unsaved edits.
	 */
	public void reload(ActionEvent e) {
		this.loadUserInfo();
	}

	public void closeDialog(java.awt.event.ActionEvent e) {

		dispose();
	}

	/**
	 * The rows' status refresh ends with the dialog.
	 */
	public void dispose() {
		// refreshTimer is null when no timer was started.
		if (refreshTimer != null)
			refreshTimer.cancel();
		super.dispose();
	}

	/**
	 * One editable row per IM type: a name label, an id field, and a toggle whose command
	 * refreshButton sets to start or stop.
	 */
	class PeerRow extends JPanel {
		IMServerInfo imType;
		XYLayout rowLayout = new XYLayout();
		JLabel nameLabel = new JLabel();
		JTextField idField = new JTextField();
		JButton toggleButton = new JButton();
		MessengerInterface messenger = null;

		public PeerRow(IMServerInfo imt) {
			imType = imt;
			Font font = I18nClient.getDM().getFont();
			setOpaque(false);
			setLayout(rowLayout);
			nameLabel.setFont(font);
			idField.setFont(font);
			toggleButton.setFont(font);
			// Any change to the id text brings this IM's entry in the shared priorityList into
			// line with the field.
			idField.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent arg0) {
					update();
				}

				public void removeUpdate(DocumentEvent arg0) {
					update();
				}

				public void changedUpdate(DocumentEvent arg0) {
					update();
				}

				// keeps the priority list in step with the rows that have an id
				void update() {
					String str = idField.getText();
					if (str != null && str.trim().length() > 0) {
						// The name is added only when missing, so repeated edits keep a single
						// entry; a blank id removes it.
						if (!priorityList.contains(imType.getImId())) {
							priorityList.add(imType.getImId());
							priorityJList.setListData(priorityList);
							priorityJList.updateUI();
						}
					} else {
						priorityList.remove(imType.getImId());
						priorityJList.setListData(priorityList);
						priorityJList.updateUI();
					}
				}
			});
			toggleButton.setFont(font);
			rowLayout.setWidth(325);
			rowLayout.setHeight(35);
			add(nameLabel, new XYConstraints(17, 9, -1, -1));
			add(idField, new XYConstraints(90, 7, 132, -1));
			add(toggleButton, new XYConstraints(240, 5, -1, -1));
			nameLabel.setText(imType.getImId());
			// The field takes the address of the first tip whose type matches, and ends empty when
			// none matches.
			if (tips != null) {
				for (int k = 0; k < tips.length; k++) {
					IMtip tip = tips[k];
					if (tip.getType() == imType.getImType()) {
						idField.setText(tip.getAddress());
						break;
					}
					idField.setText("");
				}
			}

			toggleButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Login uses the IM's class name and the trimmed id; on success the field
					// shows the messenger's user name, which syncs priorityList again.
					if (e.getActionCommand().equals("start")) {
						messenger =
							im.IMManager.getInstance().loginIM(imType.getClassName(), idField.getText().trim());
						if (messenger != null) {
							idField.setText(((IM) messenger).getUserName());
						}
					} else if (e.getActionCommand().equals("stop")) {
						// Logout goes to whichever available messenger currently has this row's
						// type.
						messenger = findMessenger(imType.getImType());
						if (messenger != null) {
							messenger.logout();
						}
					}
				}
			});

		}

		/**
		 * Returns the priority of the first tip with this type, or -1 when tips is null or no tip
		 * matches.
		 */
		int lookupTipValue(IMtip[] tips, int type) {
			if (tips == null)
				return -1;
			for (int i = 0; i < tips.length; i++) {
				IMtip tip = tips[i];
				if (tip.getType() == type) {
					return tip.getPriority();
				}
			}
			return -1;
		}

		/**
		 * Scans the manager's available IMs and returns the first one of this type, or null.
		 */
		MessengerInterface findMessenger(int type) {
			Vector imVector = im.IMManager.getInstance().getAvailableIMs();
			for (int i = 0; i < imVector.size(); i++) {

				MessengerInterface m = (MessengerInterface) imVector.elementAt(i);
				if (((IM) m).getImType() == type) {
					return m;
				}
			}
			return null;
		}

		/**
		 * Shows Stop when a messenger of this type is available, otherwise Start, and sets the
		 * matching command.
		 */
		void refreshButton() {
			messenger = findMessenger(imType.getImType());
			if (messenger != null) {
				toggleButton.setText(I18nClient.getDM().getKey("Stop"));
				toggleButton.setActionCommand("stop");
			} else {
				toggleButton.setText(I18nClient.getDM().getKey("Start"));
				toggleButton.setActionCommand("start");
			}
		}

		public void setId(String id) {
			idField.setText(id);
		}

		/**
		 * True only for text that is non-blank after trimming, the same test the listener uses.
		 */
		public boolean hasId() {
			String str = idField.getText();
			if (str == null || str.trim().length() == 0)
				return false;
			else
				return true;
		}

		public String getImName() {
			return imType.getImId();
		}

		public int getImType() {
			return imType.getImType();
		}

		public String getId() {
			return idField.getText();
		}

	}
}
